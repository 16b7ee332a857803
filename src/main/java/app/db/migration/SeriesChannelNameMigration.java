/*
 * Creates the series_channel_name table, indexed on page_id and target_app_id. runSync opens the
 * shared database, passes it and the app id 1452745045 to DataStore.applyAppId, and always closes
 * it afterwards, handing the work to Work with a background thread pool.
 */
package app.db.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import async.Work;
import database.AppDatabase;
import database.DatabaseManager;
import log.ErrorLog;
import scheduling.ThreadPools;
import store.DataStore;

public class SeriesChannelNameMigration {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(page_id INTEGER DEFAULT 0,target_app_id INTEGER DEFAULT 0,name_text TEXT DEFAULT '')");
        // page_id leads this index, so a lookup by target_app_id alone cannot use it.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    /**
     * The value that subscribe returns is not kept, which is the warning the CheckResult
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    public static void runSync() {
        Work.create(emitter -> {
            // This runs before the try, so if openDatabase throws, closeDatabase is skipped and
            // the exception leaves the lambda. Once the database is open, the finally block closes
            // it even when applyAppId fails.
            AppDatabase db = DatabaseManager.getInstance().openDatabase();
            try {
                int currentAppId = 1452745045;
                DataStore.applyAppId(db, currentAppId);
            } catch (Exception e) {
                // Exceptions from applyAppId are reported here and not rethrown.
                ErrorLog.report(e);
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        })
                .runOn(ThreadPools.background())
                .subscribe(() -> {

                }, ErrorLog::report);
    }

}
