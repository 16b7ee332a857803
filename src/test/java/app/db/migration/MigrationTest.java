/*
 * Builds each table twice on in-memory SQLite databases, once through the full create method and
 * once from an older schema through the add steps in order, then compares the two. Column names
 * are compared as sets, index names as a sorted comma list, and sample rows as '|'-joined values,
 * all read through the helpers at the end. A row inserted before the add steps shows what each new
 * column gives rows that already existed.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each table's create route and upgrade route, on a real SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /**
     * The older channel schema, with nine columns; the nine add steps must bring it to the 40
     * columns the create method makes.
     */
    private static final String OLD_CHANNEL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0,"
            + "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,"
            + "channel_show_in_client INTEGER DEFAULT 0,channel_type INTEGER DEFAULT 0,"
            + "channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',"
            + "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    /**
     * fresh takes the create route and upgraded the add-step route, except in the cipher test,
     * where both start from OLD_CHANNEL.
     */
    private SQLiteDatabase fresh;
    private SQLiteDatabase upgraded;

    @Before
    public void open() {
        // create(null) opens an in-memory database, so each test starts from two empty databases
        // and close discards them.
        fresh = SQLiteDatabase.create(null);
        upgraded = SQLiteDatabase.create(null);
    }

    @After
    public void close() {
        fresh.close();
        upgraded.close();
    }

    @Test
    public void categoryRoutesEndAlike() {
        CategoryMigration.createTableWithCompanyAndApp(fresh);
        CategoryMigration.createTable(upgraded);
        // The row exists before the add steps, so the values read at the end are those the added
        // columns give old rows.
        upgraded.execSQL("INSERT INTO category_new(category_id) VALUES (1)");
        CategoryMigration.addCoverPadAndPhoneColumns(upgraded);
        // Category app id reads 1452745045 in the row below, a number that none of these arguments
        // carries.
        CategoryMigration.addCompanyAndAppColumns(upgraded, 7, "com.example.app", "sys id-1");

        assertEquals(13, columns(fresh, "category_new").size());
        assertEquals(columns(fresh, "category_new"), columns(upgraded, "category_new"));
        assertEquals("tbl_category_new_id_ci_or", index(fresh, "category_new"));
        // The value after 'sys id-1' is empty because category_cover_pad holds an empty string; a
        // NULL there would print as 'null'.
        assertEquals("7|com.example.app|1452745045|sys id-1|", row(upgraded, "SELECT category_company_id,"
                + "category_company_identifier,category_app_id,category_app_identifier,category_cover_pad FROM category_new"));
    }

    @Test
    public void categoryChildRoutesEndAlike() {
        CategoryChildMigration.createTableWithAppIds(fresh);
        CategoryChildMigration.createTable(upgraded);
        upgraded.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (1)");
        CategoryChildMigration.addCompanyAndAppColumns(upgraded, 7, "com.example.app", "sys id-1");

        assertEquals(columns(fresh, "category_child_new"), columns(upgraded, "category_child_new"));
        assertEquals("tbl_category_child_new_id_ci_pi_or", index(fresh, "category_child_new"));
        // The arguments map onto company and app columns just as in the category test.
        assertEquals("7|com.example.app|1452745045|sys id-1", row(upgraded, "SELECT category_child_company_id,"
                + "category_child_company_identifier,category_child_app_id,category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void channelAddStepsReachTheCreatedSchema() {
        ChannelMigration.createTableAndIndex(fresh);
        upgraded.execSQL(OLD_CHANNEL);
        upgraded.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        // The add steps run in this order, each adding columns to the table OLD_CHANNEL made.
        ChannelMigration.addPageLineCountColumn(upgraded);
        ChannelMigration.addPageLayoutColumns(upgraded);
        ChannelMigration.addPicturePositionColumn(upgraded);
        ChannelMigration.addOrgAndImageColumns(upgraded);
        ChannelMigration.addStyleColumns(upgraded);
        ChannelMigration.addSplitColumns(upgraded);
        ChannelMigration.addJsonColumn(upgraded);
        ChannelMigration.addInsideSplitAndViewColumns(upgraded);
        // Here the identifiers come first and the number last; the row shows channel_company 7,
        // channel_company_identifier 'sys id-1' and channel_app_identifier 'com.example.app'.
        ChannelMigration.addCompanyAndAppColumns(upgraded, "com.example.app", "sys id-1", 7);

        assertEquals(40, columns(fresh, "channel").size());
        assertEquals(columns(fresh, "channel"), columns(upgraded, "channel"));
        assertEquals("tbl_channel_l_o_ci", index(fresh, "channel"));
        assertEquals("7|sys id-1|1452745045|com.example.app", row(upgraded, "SELECT channel_company,"
                + "channel_company_identifier,channel_app_id,channel_app_identifier FROM channel"));
    }

    @Test
    public void channelCipherStepsMatchTheirPlainTwins() {
        // plain and encrypted take the create route; fresh and upgraded take two add steps,
        // upgraded directly and fresh through the net.sqlcipher wrapper.
        SQLiteDatabase plain = SQLiteDatabase.create(null);
        SQLiteDatabase encrypted = SQLiteDatabase.create(null);
        ChannelMigration.createTableAndIndex(plain);
        // The wrapper passes each execSQL to the Android database it wraps, so the schema can be
        // read back from encrypted.
        ChannelMigration.createTableAndIndexCipher(new net.sqlcipher.database.SQLiteDatabase(encrypted));
        upgraded.execSQL(OLD_CHANNEL);
        fresh.execSQL(OLD_CHANNEL);
        ChannelMigration.addOrgAndImageColumns(upgraded);
        ChannelMigration.addStyleColumns(upgraded);
        net.sqlcipher.database.SQLiteDatabase cipher = new net.sqlcipher.database.SQLiteDatabase(fresh);
        ChannelMigration.addOrgAndImageColumnsCipher(cipher);
        ChannelMigration.addStyleColumnsCipher(cipher);

        // tableInfo compares name, type and default in column order, stricter than columns, so
        // each cipher method must match its plain twin exactly.
        assertEquals(tableInfo(plain), tableInfo(encrypted));
        assertEquals("tbl_channel_l_o_ci", index(encrypted, "channel"));
        assertEquals(tableInfo(upgraded), tableInfo(fresh));
        plain.close();
        encrypted.close();
    }

    @Test
    public void relWebUrlSeriesRoutesEndAlike() {
        RelWebUrlSeriesMigration.createTableWithAppIdAndStatus(fresh);
        fresh.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        RelWebUrlSeriesMigration.createTable(upgraded);
        upgraded.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        // The row inserted before this step reads 0 for app_id and series_secondary_status, while
        // the created table gives new rows 1452745045; columns compares names only, so this
        // passes.
        RelWebUrlSeriesMigration.addAppIdAndStatusColumns(upgraded);

        assertEquals(columns(fresh, "rel_web_url_series"), columns(upgraded, "rel_web_url_series"));
        assertEquals("tbl_rel_web_url_series_id_ty_or_st_si", index(fresh, "rel_web_url_series"));
        assertEquals("1452745045", row(fresh, "SELECT app_id FROM rel_web_url_series"));
        assertEquals("0|0", row(upgraded, "SELECT app_id,series_secondary_status FROM rel_web_url_series"));
    }

    @Test
    public void seriesAddStepsReachTheCreatedSchema() {
        SeriesMigration.createTable(fresh);
        // The older series schema has 15 columns and one index; the add steps below bring it to
        // the created 22.
        upgraded.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)");
        upgraded.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        upgraded.execSQL("INSERT INTO series(series_id) VALUES (1)");
        SeriesMigration.addValidPeriodColumn(upgraded);
        SeriesMigration.addSecondaryStatusColumn(upgraded);
        SeriesMigration.addCoverShowStatusColumn(upgraded);
        SeriesMigration.addIntroAndPageIdColumns(upgraded);
        // This step must follow addIntroAndPageIdColumns: the last test shows it throws on a
        // series table lacking the column it indexes.
        SeriesMigration.createPageIdIndex(upgraded);
        SeriesMigration.addShortNameColumn(upgraded);
        SeriesMigration.addAppIdColumn(upgraded);

        assertEquals(22, columns(fresh, "series").size());
        assertEquals(columns(fresh, "series"), columns(upgraded, "series"));
        // Names sort alphabetically, so tbl_series_pi lists before tbl_series_si, the index the
        // older schema created above.
        assertEquals("tbl_series_pi,tbl_series_si", index(fresh, "series"));
        assertEquals(index(fresh, "series"), index(upgraded, "series"));
        // Unlike the rel_web_url_series step, addAppIdColumn gives the existing row 1452745045
        // rather than 0.
        assertEquals("1452745045", row(upgraded, "SELECT series_app_id FROM series"));
    }

    @Test
    public void seriesChannelNameTable() {
        SeriesChannelNameMigration.createTable(fresh);

        assertEquals(Set.of("page_id", "target_app_id", "name_text"), columns(fresh, "series_channel_name"));
        assertEquals("tbl_series_channel_name_pi_tai", index(fresh, "series_channel_name"));
    }

    @Test
    public void stepsFailOnARepeatedOrMissingName() {
        SeriesMigration.createTable(fresh);
        // Re-adding an existing column, re-creating the table and indexing a missing column each
        // make SQLite throw; the steps do not check first.
        assertThrows(SQLiteException.class, () -> SeriesMigration.addValidPeriodColumn(fresh));
        assertThrows(SQLiteException.class, () -> SeriesMigration.createTable(fresh));
        upgraded.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0)");
        assertThrows(SQLiteException.class, () -> SeriesMigration.createPageIdIndex(upgraded));
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    /** Name, type and default of each channel column, in order. */
    private static List<String> tableInfo(SQLiteDatabase db) {
        List<String> info = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(channel)", null)) {
            while (c.moveToNext()) {
                // Indexes 1, 2 and 4 are table_info's name, type and dflt_value; the column id,
                // not-null flag and primary key flag are left out.
                info.add(c.getString(1) + " " + c.getString(2) + " " + c.getString(4));
            }
        }
        return info;
    }

    private static String index(SQLiteDatabase db, String table) {
        // Sorting inside the subquery fixes group_concat's order; a table with no index yields
        // NULL, and row's StringBuilder would throw on it.
        return row(db, "SELECT group_concat(name) FROM (SELECT name FROM sqlite_master"
                + " WHERE type = 'index' AND tbl_name = ? ORDER BY name)", table);
    }

    /** The first row of the query, its values joined by '|'. */
    private static String row(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            // An empty result fails the test here instead of reading past the end.
            assertTrue(c.moveToFirst());
            StringBuilder values = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) {
                // A NULL after the first value is appended as the text 'null'.
                values.append('|').append(c.getString(i));
            }
            return values.toString();
        }
    }

}
