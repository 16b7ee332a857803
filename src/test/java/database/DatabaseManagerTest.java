/*
 * Checks DatabaseManager's counting on a real AppDatabase: the first open runs onCreate, so all
 * six tables exist; a second open returns the same SQLiteDatabase; and only the close matching the
 * first open closes it.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void firstOpenCreatesEveryTableAndLastCloseClosesIt() {
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        assertSame(db, manager.openDatabase().getWritableDatabase());
        try (Cursor c = db.rawQuery("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master"
                + " WHERE type = 'table' AND name != 'android_metadata' ORDER BY name)", null)) {
            c.moveToFirst();
            assertEquals("category_child_new,category_new,channel,rel_web_url_series,series,series_channel_name",
                    c.getString(0));
        }

        manager.closeDatabase();
        // Two opens and one close leave the count at 1, so the database stays open until the next
        // close.
        assertTrue(db.isOpen());
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }

}
