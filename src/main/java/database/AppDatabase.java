package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.migration.CategoryChildMigration;
import app.db.migration.CategoryMigration;
import app.db.migration.ChannelMigration;
import app.db.migration.RelWebUrlSeriesMigration;
import app.db.migration.SeriesChannelNameMigration;
import app.db.migration.SeriesMigration;

/**
 * The app's database. A new database gets every table through the full create methods, so the
 * add steps of app.db.migration are for upgrading older databases only.
 */
public class AppDatabase extends SQLiteOpenHelper {

    public static final String NAME = "app.db";
    private static final int VERSION = 1;

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CategoryMigration.createTableWithCompanyAndApp(db);
        CategoryChildMigration.createTableWithAppIds(db);
        ChannelMigration.createTableAndIndex(db);
        RelWebUrlSeriesMigration.createTableWithAppIdAndStatus(db);
        SeriesMigration.createTable(db);
        SeriesChannelNameMigration.createTable(db);
    }

    /**
     * Version 1 is the first, so there is nothing older to upgrade yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
