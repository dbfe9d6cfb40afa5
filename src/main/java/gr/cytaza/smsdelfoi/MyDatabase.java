/*
 * Stores rows of three text columns in one SQLite table and reads them back sorted by date. Call
 * openConnection before insertData or getData, since both use the shared db field, and call
 * closeConnection afterwards. updateItem gets its own writable handle instead.
 */
package gr.cytaza.smsdelfoi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "smsdelfoi";
    private static final String DATABASE_NAME = "smsdelfoi_db";
    /**
     * The column named date serves as the row key for updates, but the table declares no key.
     * Duplicate dates can exist, and one update then changes every matching row.
     */
    private static final String ID = "date";
    private static final String CAT_ID = "category";
    private static final String OUT_TIME = "return_date";
    SQLiteDatabase db;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SMSDELFOI_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
                ID + " TEXT, " +
                CAT_ID + " TEXT, " +
                OUT_TIME + " TEXT )";
        db.execSQL(CREATE_SMSDELFOI_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openConnection() {
        this.db = this.getWritableDatabase();
    }

    public void closeConnection() {
        this.db.close();
    }

    public void insertData(String id, String cat_id, String out_time) {
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(CAT_ID, cat_id);
        cv.put(OUT_TIME, out_time);
        db.insert(TABLE_NAME, null, cv);
    }

    public void updateItem(String id, String cat_id, String out_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(CAT_ID, cat_id);
        cv.put(OUT_TIME, out_time);
        // The id is written back into the same date column it is matched on, so that column stays
        // unchanged. If no row has that date, nothing is updated and no row is added.
        db.update(TABLE_NAME, cv, "date=?", new String[]{id});
    }

    public Cursor getData() {
        String sql = "SELECT * FROM " + TABLE_NAME;
        // Dates are stored as TEXT, so this order comes from string comparison.
        sql += " ORDER BY date DESC";
        // The cursor reads through db, so the connection must stay open while the cursor is used.
        return db.rawQuery(sql, null);
    }
}
