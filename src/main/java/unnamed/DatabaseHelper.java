/*
 * Stores plain objects in one private SQLite database by reflection, with one shared instance per
 * process. columns picks the fields to persist and sqlType maps each one to INTEGER, REAL or TEXT.
 * save and findAll both call createTable first, so a table exists before any read or write. save
 * replaces any row with the same id, and findAll runs a DbSelector's clause with bound args and
 * rebuilds each object through value.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local object store: one table per model class, one column per field, the "id" field as
 * the key. Used for the reference items the welcome screen downloads.
 */
public class DatabaseHelper {
    private static final String NAME = "quicka_objects.db";
    private static DatabaseHelper instance;

    private final SQLiteDatabase db;

    private DatabaseHelper(Context context) {
        // Opened through the application context, so the singleton does not keep a reference to
        // whichever activity asked for it first.
        db = context.getApplicationContext().openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public static DatabaseHelper create(Context context) {
        return getInstance(context);
    }

    /**
     * Starts at the class and walks up through each superclass, stopping before Object. It keeps
     * non-static, non-transient fields whose type sqlType maps, so fields such as Date or Short
     * are not stored. setAccessible lets private fields be read and set.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * A null result is how columns drops a field; short, byte and boolean map to INTEGER, but of
     * the wrappers only Integer, Long, Boolean, Float and Double are mapped.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : null;
    }

    public synchronized void createTable(Class<?> type) throws DatabaseException {
        // Names are the simple class and field names in double quotes, for example CREATE TABLE IF
        // NOT EXISTS "Item" ("id" TEXT PRIMARY KEY, "count" INTEGER). A table that already exists
        // is left unchanged.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            // Only a field named exactly id becomes the key; without one, every save adds a new
            // row.
            if (f.getName().equals("id")) {
                sql.append(" PRIMARY KEY");
            }
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DatabaseException("create table " + type.getSimpleName(), e);
        }
    }

    public synchronized void save(Object object) throws DatabaseException {
        createTable(object.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(object.getClass())) {
                Object v = f.get(object);
                if (v instanceof Boolean) {
                    // Stored as 1 or 0 so that value can read it back with getInt != 0.
                    v = ((Boolean) v) ? 1 : 0;
                }
                // Every value is bound as text and SQLite converts it by the column's declared
                // type; a null field stores NULL.
                values.put(f.getName(), v == null ? null : v.toString());
            }
            // CONFLICT_REPLACE makes save an upsert on id: saving an object whose id is already
            // present replaces that row.
            db.insertWithOnConflict('"' + object.getClass().getSimpleName() + '"', null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            throw new DatabaseException("save " + object.getClass().getSimpleName(), e);
        }
    }

    public synchronized <T> List<T> findAll(DbSelector selector) throws DatabaseException {
        List<T> list = new ArrayList<T>();
        createTable(selector.type);
        Cursor cursor = db.query('"' + selector.type.getSimpleName() + '"', null,
                selector.where.length() == 0 ? null : selector.where.toString(),
                selector.args.toArray(new String[0]), null, null, null);
        try {
            List<Field> fields = columns(selector.type);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T object = (T) selector.type.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getName());
                    // Missing and NULL columns are skipped, so those fields keep whatever the
                    // constructor set.
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(object, value(f.getType(), cursor, index));
                    }
                }
                list.add(object);
            }
        } catch (Exception e) {
            throw new DatabaseException("find " + selector.type.getSimpleName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T findFirst(DbSelector selector) throws DatabaseException {
        // No ORDER BY is given, so the first object is the first row SQLite returns; an empty
        // result gives null.
        List<T> list = findAll(selector);
        return list.isEmpty() ? null : list.get(0);
    }

    private static Object value(Class<?> t, Cursor c, int i) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class) {
            return c.getShort(i);
        }
        if (t == byte.class) {
            return (byte) c.getInt(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        return c.getString(i);
    }
}
