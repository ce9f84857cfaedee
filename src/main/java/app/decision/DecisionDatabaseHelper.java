/*
 * Creates the single decisions table the first time the database file is opened; schema version 1
 * is the only one, so no migration runs.
 */
package app.decision;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, whose table decisions holds each decision's title, its tree as JSON
 * and its uuid.
 */
public final class DecisionDatabaseHelper extends SQLiteOpenHelper {

    public DecisionDatabaseHelper(Context context) {
        super(context, "decisions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _ID is upper case here, which is why reloadDecisions maps the adapter's "_id" lookup
        // onto it.
        db.execSQL("CREATE TABLE decisions (_ID INTEGER PRIMARY KEY, title TEXT, data TEXT, uuid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
