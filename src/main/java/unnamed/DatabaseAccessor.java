/*
 * Base class for typed table access on the shared DatabaseManager. Each helper opens the database,
 * performs one insert, replace, delete, update or raw query, and calls closeDatabase in a finally
 * block, so the close still happens when the operation throws. Subclasses supply the mapping in
 * both directions: toContentValues for writes and readEntity for each cursor row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseAccessor<T>
{
    private DatabaseManager manager;

    public DatabaseAccessor(Context context)
    {
        manager = DatabaseManager.getInstance(context);
    }

    public abstract ContentValues toContentValues(T t);

    public abstract T readEntity(android.database.Cursor cursor);

    public Long insertRow(String table, String nullColumnHack, ContentValues values)
    {
        try
        {
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
            // value is boxed into the Long.
            return manager.openDatabase().insert(table, nullColumnHack, values);
        }
        finally
        {
            manager.closeDatabase();
        }
    }

    public Long insertRow(String table, ContentValues values)
    {
        return insertRow(table, null, values);
    }

    public Long replaceRow(String table, String nullColumnHack, ContentValues values)
    {
        try
        {
            // replace removes any row that conflicts on a unique key and then inserts, returning
            // the row id or -1.
            return manager.openDatabase().replace(table, nullColumnHack, values);
        }
        finally
        {
            manager.closeDatabase();
        }
    }

    public Long replaceRow(String table, ContentValues values)
    {
        return replaceRow(table, null, values);
    }

    public int deleteRows(String table, String whereClause, String[] whereArgs)
    {
        try
        {
            return manager.openDatabase().delete(table, whereClause, whereArgs);
        }
        finally
        {
            manager.closeDatabase();
        }
    }

    public int updateRows(String table, ContentValues values,
                          String whereClause, String[] whereArgs)
    {
        try
        {
            return manager.openDatabase().update(table, values, whereClause, whereArgs);
        }
        finally
        {
            manager.closeDatabase();
        }
    }

    /**
     * Every row is mapped before the cursor and database are closed, so readEntity must copy
     * values out rather than keep the cursor. A query with no rows yields an empty list.
     */
    public List<T> queryRows(String sql, String[] selectionArgs)
    {
        List<T> entites = new ArrayList<T>();
        Cursor cursor = null;
        try
        {
            cursor = manager.openDatabase().rawQuery(sql, selectionArgs);
            while (cursor.moveToNext())
            {
                entites.add(readEntity(cursor));
            }
        }
        finally
        {
            // The cursor is null here only when rawQuery threw before returning one.
            if (cursor != null)
                cursor.close();
            manager.closeDatabase();
        }
        return entites;
    }


    public DatabaseManager getHelper() {
        return manager;
    }
}
