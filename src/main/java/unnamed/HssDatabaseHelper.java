/*
 * Lazily creates one process-wide SQLiteOpenHelper for its own database file. onCreate runs when
 * the file is first created and builds only the bill table. onUpgrade is empty, so raising
 * DATABASE_VERSION without adding upgrade steps leaves the schema as it was.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HssDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 版本号
     */
    private static final int    DATABASE_VERSION = 1;
    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME    = "quicka_hss.db";

    private static HssDatabaseHelper instance= null;

    public HssDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d( "DatabaseHelper", "onCreate(SQLiteDatabase db)------执行数据库建立操作" );
        db.execSQL(BillDao.BillTable.createSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static HssDatabaseHelper getInstance(Context mContext) {
        if(instance == null){
            synchronized (HssDatabaseHelper.class) {
                if(instance == null){
                    // The application context lives as long as the process, so the static instance
                    // holds no Activity.
                    instance = new HssDatabaseHelper(mContext.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
