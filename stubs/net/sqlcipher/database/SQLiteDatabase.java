package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteDatabase, whose real package ships only as an Android AAR with
 * native libraries built for devices: it neither compiles nor loads here. This one runs each
 * statement on Android's own SQLite database, unencrypted, and has only the members the project
 * calls.
 */
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

}
