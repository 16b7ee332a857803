package database;

import android.content.Context;

/**
 * Shares one AppDatabase across the app. Every openDatabase must be matched by a closeDatabase;
 * the database is closed when the last open is closed.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final AppDatabase database;
    private int openCount;

    private DatabaseManager(AppDatabase database) {
        this.database = database;
    }

    /**
     * Called once by the app, with its Context, before any getInstance.
     */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(new AppDatabase(context));
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager.initializeInstance was not called");
        }
        return instance;
    }

    /**
     * The first open creates the database and its tables if it does not exist yet.
     */
    public synchronized AppDatabase openDatabase() {
        if (openCount++ == 0) {
            database.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            database.close();
        }
    }

}
