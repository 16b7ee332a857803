package store;

import database.AppDatabase;

public class DataStore {

    /**
     * Gives every series_channel_name row that is not yet tied to an app (target_app_id 0, the
     * column's default) the given app id. Rows tied to another app keep theirs.
     */
    public static void applyAppId(AppDatabase db, int appId) {
        db.getWritableDatabase().execSQL("UPDATE series_channel_name SET target_app_id = ? WHERE target_app_id = 0",
                new Object[]{appId});
    }

}
