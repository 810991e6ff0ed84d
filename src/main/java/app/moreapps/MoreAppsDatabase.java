/*
 * SQLite helper for one More_Apps table in the "PhotoCollage.db" file, with one row per listed app
 * in five text columns keyed by Assignapp_ID. insertApp adds rows one at a time, getAllApps reads
 * them back as AppItem objects and countApps counts them. The table is created on first open. It
 * is dropped and recreated when the schema version rises above 1, which discards stored rows.
 */
package app.moreapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.AppItem;

public class MoreAppsDatabase extends SQLiteOpenHelper {
    /**
     * These name, type and SQL fields describe the table in parallel arrays, one entry per table;
     * columnNames follows the column order of createTableSql.
     */
    public String[][] columnNameGroups;
    public String[] columnNames;
    public String[][] columnTypeGroups;
    public String[] columnTypes;
    public String createTableSql;
    public String[] createSqlStatements;
    public String[] tableNames;

    public MoreAppsDatabase(Context context) {
        // Version 1; raising it makes onUpgrade run on the next open.
        super(context, "PhotoCollage.db", (SQLiteDatabase.CursorFactory) null, 1);
        this.tableNames = new String[]{"More_Apps"};
        this.columnNames = new String[]{"Assignapp_ID", "Assignapp_Package", "App_Name", "App_Icon", "Description"};
        this.columnTypes = new String[]{" TEXT", " TEXT", " TEXT", " TEXT", " TEXT"};
        this.createTableSql = "CREATE TABLE IF NOT EXISTS More_Apps(Assignapp_ID text primary key, Assignapp_Package text, App_Name text, App_Icon text, Description text);";
        this.createSqlStatements = new String[]{this.createTableSql};
        this.columnNameGroups = new String[][]{this.columnNames};
        this.columnTypeGroups = new String[][]{this.columnTypes};
    }

    public ArrayList<AppItem> getAllApps() {
        ArrayList<AppItem> AppArray = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Columns are read by position, so indexes 0 to 4 rely on SELECT * returning the CREATE
        // TABLE order: ID, package, name, icon, description.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM More_Apps", (String[]) null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                AppItem appItem = new AppItem();
                appItem.appId = cursor.getString(0);
                appItem.packageName = cursor.getString(1);
                appItem.appName = cursor.getString(2);
                appItem.iconName = cursor.getString(3);
                appItem.description = cursor.getString(4);
                AppArray.add(appItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return AppArray;
    }

    public int countApps() {
        String countQuery = "SELECT Assignapp_ID FROM More_Apps";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, (String[]) null);
        // The cursor's row count equals the number of rows in the table, because the query has no
        // filter.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void insertApp(AppItem appItem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Assignapp_ID", appItem.appId);
        values.put("Assignapp_Package", appItem.packageName);
        values.put("App_Name", appItem.appName);
        values.put("App_Icon", appItem.iconName);
        values.put("Description", appItem.description);
        // Assignapp_ID is the primary key, so inserting an existing ID adds no row; insert then
        // returns -1 instead of throwing.
        db.insert("More_Apps", (String) null, values);
        // The connection is closed after each insert; the next getWritableDatabase or
        // getReadableDatabase call opens it again.
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS More_Apps");
        db.execSQL(this.createTableSql);
    }
}
