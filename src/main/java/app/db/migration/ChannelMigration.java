/*
 * Defines the channel table two ways: as full CREATE TABLE text, and as ALTER steps that each
 * append a group of columns to an older table. Private builders supply the same CREATE text to
 * both the Android and the SQLCipher database types, so both schemas match. The CREATE text
 * already holds every column that any add method appends, so the add methods suit only tables made
 * with an older layout; on a table from createTableAndIndex each would fail on a duplicate column.
 * Only the org/image and style steps have SQLCipher versions.
 */
package app.db.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class ChannelMigration {

    /**
     * The table has to exist before the index that refers to its columns. If the table is already
     * there, the first execSQL throws and the index is never tried.
     */
    public static void createTableAndIndex(SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Runs the same statements as createTableAndIndex. The separate method exists because
     * SQLCipher's SQLiteDatabase is a different type from Android's.
     */
    public static void createTableAndIndexCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Every column defaults to 0 or '', so an insert does not need to list them all. Columns sit
     * in a different order here than the add methods append them, so a fresh table and an upgraded
     * one match by name but not by position.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel("
                + "channel_id INTEGER DEFAULT 0,"
                + "channel_company INTEGER DEFAULT 0,"
                + "channel_app_id INTEGER DEFAULT 0,"
                + "channel_app_identifier TEXT DEFAULT '',"
                + "channel_company_identifier TEXT DEFAULT '',"
                + "channel_name TEXT DEFAULT '',"
                + "channel_show_type INTEGER DEFAULT 0,"
                + "channel_show_in_client INTEGER DEFAULT 0,"
                + "channel_type INTEGER DEFAULT 0,"
                + "channel_order INTEGER DEFAULT 0,"
                + "channel_series_id TEXT DEFAULT '',"
                + "channel_location INTEGER DEFAULT 0,"
                + "channel_identifier TEXT DEFAULT '',"
                + "channel_page_line_count INTEGER DEFAULT 0,"
                + "channel_second_name TEXT DEFAULT '',"
                + "channel_inside_split INTEGER DEFAULT 0,"
                + "channel_top_split_phone INTEGER DEFAULT 0,"
                + "channel_top_split_pad INTEGER DEFAULT 0,"
                + "channel_top_split_pad_land INTEGER DEFAULT 0,"
                + "channel_inside_split_phone INTEGER DEFAULT 0,"
                + "channel_inside_split_pad INTEGER DEFAULT 0,"
                + "channel_inside_split_pad_land INTEGER DEFAULT 0,"
                + "view_count INTEGER DEFAULT 0,"
                + "view_count_status INTEGER DEFAULT 0,"
                + "channel_show_style INTEGER DEFAULT 0,"
                + "in_page INTEGER DEFAULT 0,"
                + "top_split INTEGER DEFAULT 0,"
                + "model_pc INTEGER DEFAULT 0,"
                + "model_phone INTEGER DEFAULT 0,"
                + "color_phone INTEGER DEFAULT 0,"
                + "picture_position INTEGER DEFAULT 0,"
                + "logo_phone TEXT DEFAULT '',"
                + "channel_org_id INTEGER DEFAULT 0,"
                + "channel_bg_img TEXT DEFAULT '',"
                + "channel_logo TEXT DEFAULT '',"
                + "channel_bg_color INTEGER DEFAULT 0,"
                + "channel_view_style INTEGER DEFAULT 0,"
                + "channel_cover_radius INTEGER DEFAULT 0,"
                + "channel_slide_style INTEGER DEFAULT 0,"
                + "channel_json TEXT DEFAULT '')";
    }

    /**
     * Keyed on location, then order, then id. A filter on channel_location, alone or with
     * channel_order, can use the index; a filter on channel_id alone cannot.
     */
    private static String channelIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    public static void addPageLineCountColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * The six ALTERs apply one by one. If one fails partway, the earlier columns stay, and a rerun
     * then fails on the first of them.
     */
    public static void addPageLayoutColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    public static void addPicturePositionColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * Same statements as addOrgAndImageColumnsCipher. A column added to either method should be
     * added to the other, or the two database types will diverge.
     */
    public static void addOrgAndImageColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Kept in step with addStyleColumnsCipher, which issues identical statements against a
     * SQLCipher database.
     */
    public static void addStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    public static void addSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * Existing rows read '' rather than NULL in channel_json until data is written.
     */
    public static void addJsonColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT ''");
    }

    public static void addInsideSplitAndViewColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    public static void addOrgAndImageColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * appId becomes the default of channel_app_identifier, sysId that of
     * channel_company_identifier, and sysCompanyId that of channel_company. Both strings share a
     * type, so passing them in swapped order still compiles. channel_app_id always defaults to
     * 1452745045, and text defaults are quoted by sqlEscapeString.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db,
                                               String appId,
                                               String sysId,
                                               int sysCompanyId) {
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER " +
                " DEFAULT " + sysCompanyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT " +
                " DEFAULT " + DatabaseUtils.sqlEscapeString(sysId));
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER " +
                " DEFAULT " + 1452745045);
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT " +
                " DEFAULT " + DatabaseUtils.sqlEscapeString(appId));
    }

    public static void addStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

}
