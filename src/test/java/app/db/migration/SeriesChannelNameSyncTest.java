/*
 * Runs SeriesChannelNameMigration.runSync against the app database that DatabaseManager shares.
 * Each test seeds or breaks the table through one open and close, queues runSync on the shared
 * background executor, waits by queueing a latch behind it, then checks the rows, the ErrorLog
 * entries and that runSync left the open count balanced.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import database.DatabaseManager;
import log.ErrorLog;
import scheduling.ThreadPools;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameSyncTest {

    private DatabaseManager manager;

    @Before
    public void setUp() {
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        manager = DatabaseManager.getInstance();
    }

    @Test
    public void runSyncTiesUnsetRowsToTheApp() throws InterruptedException {
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        // These two rows take target_app_id 0, the column default, so runSync should tie them; the
        // row with 99 already belongs to another app.
        db.execSQL("INSERT INTO series_channel_name(page_id) VALUES (1),(2)");
        db.execSQL("INSERT INTO series_channel_name(page_id,target_app_id) VALUES (3,99)");
        // Closing brings the open count back to zero, so assertClosedByLastClose can tell whether
        // runSync left an open unmatched.
        manager.closeDatabase();

        SeriesChannelNameMigration.runSync();
        awaitBackground();

        db = manager.openDatabase().getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT group_concat(target_app_id) FROM"
                + " (SELECT target_app_id FROM series_channel_name ORDER BY page_id)", null)) {
            c.moveToFirst();
            assertEquals("1452745045,1452745045,99", c.getString(0));
        }
        assertClosedByLastClose(db);
        assertTrue(ShadowLog.getLogsForTag(ErrorLog.TAG).isEmpty());
    }

    @Test
    public void runSyncReportsAFailureAndStillCloses() throws InterruptedException {
        // Dropping the table makes runSync's update throw an SQLiteException, which must reach
        // ErrorLog exactly once.
        manager.openDatabase().getWritableDatabase().execSQL("DROP TABLE series_channel_name");
        manager.closeDatabase();

        SeriesChannelNameMigration.runSync();
        awaitBackground();

        assertEquals(1, ShadowLog.getLogsForTag(ErrorLog.TAG).size());
        assertTrue(ShadowLog.getLogsForTag(ErrorLog.TAG).get(0).throwable instanceof SQLiteException);
        assertClosedByLastClose(manager.openDatabase().getWritableDatabase());
    }

    /** The background executor runs in order, so this task ends after runSync's. */
    private static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadPools.background().execute(done::countDown);
        // The ten-second limit fails the test if the background queue never reaches the latch.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Holds only if runSync closed each database it opened. */
    private void assertClosedByLastClose(SQLiteDatabase db) {
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }

}
