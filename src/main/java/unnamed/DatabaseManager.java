/*
 * Shares one writable SQLite database among callers by counting opens: the first openDatabase
 * opens it through the helper, and the closeDatabase that brings the count back to zero closes it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class  DatabaseManager {
	
	private DatabaseManager(){
		
	}
    private AtomicInteger openCount = new AtomicInteger();
	private static DatabaseManager instance ;  
    private static HssDatabaseHelper helper;  
    private SQLiteDatabase database;  
    /**
     * Must run before openDatabase, since it sets the helper; the context is used only on the
     * first call.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
		
    	if (instance == null) {  
			
            synchronized (DatabaseManager.class) {  
            	
                if (instance == null) {  
                	
                    instance = new DatabaseManager();  
                    
                    helper = HssDatabaseHelper.getInstance(context);  
                }  
            }  
        }  
		return instance;
	}
	public synchronized SQLiteDatabase openDatabase() {

		// E.g. open, open gives a count of 2 and one handle; a close leaves 1 and the database
		// open; the next close reaches 0 and closes it.
		if(openCount.incrementAndGet()==1) {

	      database = helper.getWritableDatabase();

	    }

		return  database;

	}
	public synchronized void closeDatabase() {

	      if(openCount.decrementAndGet()  == 0) {

	        database.close();

	      }

	}

}
