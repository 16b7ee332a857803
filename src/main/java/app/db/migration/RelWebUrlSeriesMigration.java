/*
 * Creates rel_web_url_series, a table of web_url_id and series_id pairs with order and service
 * fields. It can be built already holding app_id and series_secondary_status, or without them, so
 * that addAppIdAndStatusColumns can append both later. Both create methods share the table and
 * index names, so only one can run per database.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeriesMigration {

    /**
     * Here app_id defaults to 1452745045, so inserts that leave it out get that value.
     */
    public static void createTableWithAppIdAndStatus(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 1452745045)");
        // web_url_id leads the index, so a query must constrain it to use the index at all.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * Rows already in the table read 0 in both new columns, as do later inserts that leave app_id
     * out.
     */
    public static void addAppIdAndStatusColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }

}
