/*
 * Builds and upgrades the SQLite table category_child_new and its lookup index, each static method
 * running DDL on a database the caller passes in. Only one of createTableWithAppIds or createTable
 * can run on a given database, because both use the same table and index names and a plain CREATE
 * fails when either name exists. addCompanyAndAppColumns turns the narrow table from createTable
 * into one with the same four company and app columns, but they are appended at the end and
 * default to the caller's values instead of 0 and ''.
 */
package app.db.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {

    /**
     * Fresh-install form, with the company and app columns placed right after category_child_id.
     * Every column defaults to 0 or '', so an insert that names only some columns still succeeds.
     */
    public static void createTableWithAppIds(SQLiteDatabase db) {
        String sql = "CREATE TABLE category_child_new(category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')";
        db.execSQL(sql);
        // category_child_id leads this composite index, so a filter on it can use the index, while
        // a filter on category_channel_id or category_parent_id alone cannot.
        sql = "CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)";
        db.execSQL(sql);
    }

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE category_child_new(category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')";
        db.execSQL(sql);
        sql = "CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)";
        db.execSQL(sql);
    }

    /**
     * Each ALTER runs as its own statement with no transaction here, so a failure on the third
     * leaves the first two columns in place and a rerun then fails on the duplicate. SQLite gives
     * rows already in the table the new DEFAULT, so they read company and the escaped strings;
     * company 7, for example, is spliced in as "DEFAULT 7".
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int company, String app_identifier, String sys_identifier) {
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER " +
                " DEFAULT " + company);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT " +
                " DEFAULT " + DatabaseUtils.sqlEscapeString(app_identifier));
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER " +
                " DEFAULT " + 1452745045);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT " +
                " DEFAULT " + DatabaseUtils.sqlEscapeString(sys_identifier));
    }

}
