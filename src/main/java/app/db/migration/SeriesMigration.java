/*
 * Creates the series table with indexes on series_id and series_page_id. Single-column ALTER
 * methods bring an older series table up to the same columns. createTable already holds every
 * column the add methods append, so those methods suit only tables from an older layout, where
 * each can run once before failing on a duplicate column.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesMigration {

    public static void createTable(SQLiteDatabase db) {
        // The prices are REAL, so fractional amounts survive. Every column defaults to 0 or '', so
        // partial inserts succeed.
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER DEFAULT 0," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +
                "secondary_status INTEGER DEFAULT 0," +
                "cover_show_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        // Built after the table exists, because it indexes series_page_id.
        createPageIdIndex(db);
    }

    /**
     * On the upgrade path, call this only after addIntroAndPageIdColumns, since the index needs
     * series_page_id. Never call it after createTable, which already builds tbl_series_pi, so a
     * plain CREATE INDEX would fail.
     */
    public static void createPageIdIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void addValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addCoverShowStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    public static void addIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addAppIdColumn(SQLiteDatabase db) {
        // Existing rows, and later inserts that leave series_app_id out, get 1452745045, while a
        // table from createTable defaults this column to 0.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER " + " DEFAULT " + 1452745045);
    }
}
