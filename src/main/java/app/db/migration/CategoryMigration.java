/*
 * Creates and upgrades category_new and its index on category_id, category_channel_id and
 * category_order. createTableWithCompanyAndApp builds the full column set in one step. createTable
 * builds the seven older columns, and addCoverPadAndPhoneColumns and addCompanyAndAppColumns then
 * widen that table by appending columns. Only one create method can run per database, since both
 * reuse the same table and index names.
 */
package app.db.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {

    /**
     * All thirteen columns default to 0 or '', including the company and app columns, which the
     * upgrade path fills with caller-supplied defaults instead.
     */
    public static void createTableWithCompanyAndApp(SQLiteDatabase db) {
        String sql = "CREATE TABLE category_new(category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," +
                "category_company_identifier TEXT DEFAULT ''," +
                "category_app_id INTEGER DEFAULT 0," +
                "category_app_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''," +
                "category_cover_pad TEXT DEFAULT ''," +
                "category_cover_phone TEXT DEFAULT '')";
        db.execSQL(sql);
        sql = "CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)";
        db.execSQL(sql);
    }

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE category_new(category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')";
        db.execSQL(sql);
        sql = "CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)";
        db.execSQL(sql);
    }

    /**
     * Run at most once per table. A second run fails because SQLite rejects adding a column that
     * already exists.
     */
    public static void addCoverPadAndPhoneColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    /**
     * The int default is spliced in as a literal, so company 12 gives "DEFAULT 12". Text defaults
     * go through sqlEscapeString, which wraps them in single quotes and doubles any embedded
     * quote, so a'b becomes 'a''b'. Rows already present take these values.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int company, String app_identifier, String sys_identifier) {
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER " +
                " DEFAULT " + company);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT " +
                " DEFAULT " + DatabaseUtils.sqlEscapeString(app_identifier));
        // This default is the fixed number 1452745045, whatever arguments are passed.
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER " +
                " DEFAULT " + 1452745045);
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT " +
                " DEFAULT " + DatabaseUtils.sqlEscapeString(sys_identifier));
    }

}
