/*
 * Wraps one writable SQLite database behind a lazily created singleton and turns simple key-value
 * maps into SQL. Queries, updates and deletes build a WHERE clause by appending "?" to each
 * condition key and joining them with " and ", binding the map values as arguments. loadObjects
 * and insertObject map rows to Java objects by reflection, pairing column names with public fields
 * and set/get methods, with DbTables supplying the class for each table and the field to skip.
 * Reads, inserts and updates print and swallow exceptions, returning empty, null or zero results.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 对SQLite类型的数据库进行管理的类，主要包括以下功能：
 * 	<li>数据库查询 query
 * 	<li>数据表插入数据 insert
 * 	<li>更新数据库 update
 *  <li>删除数据库数据
 *
 */
public class DbManager {
	
	private SQLiteDatabase database;
	private DbHelper helper;
	private static DbManager instance;
	AppLogger log = AppLogger.getLogger(DbManager.class);

	
	/**
	 * 构造函数 - 建立数据库
	 * @param context DbHelper的上下文（传递参数）
	 */
	private DbManager(Context context){
		log.debug("DBManager --> Constructor");	
		helper = DbHelper.getInstance(context);
		try {
			database = helper.getWritableDatabase();
		} catch (Exception e) {
			log.debug("getWritableDatabase 异常");	
			e.printStackTrace();
		}
	}
	
	/**
	 * 构建DbManager对象
	 * @param context
	 * @return DbManager 对象实例
	 */
	public static DbManager getInstance(Context context){
		// The first call's context builds the instance; later calls return it and ignore their
		// context.
		if (instance == null)
			instance = new DbManager(context);
		return instance;
	}
	
	/**
	 * 从数据库中查询符合要求的记录
	 * @param tableName 表名
	 * @param columns 要查询的列名数组
	 * @param terms 查询条件，如果为null或size为0则表示无条件限制
	 * @return 查询结果游标Cursor对象
	 */	
	private Cursor query(String tableName, String[] columns, Map<String, String> terms){
		String orderBy = null, having = null, groupBy = null, limit = null;
		String selection = null;//有效的过滤器SQL WHERE语句（不包括WHERE）。
		String[] selectionArgs = null;
		Cursor cursor = null;
		try {
			// Keys are appended verbatim before "?", so each must carry its column and operator.
			// Example: {"modelnumber=": "X", "LIMIT": "1"} gives selection modelnumber=? with
			// argument X and limit 1; the four reserved keys never reach the WHERE clause.
			if (terms != null && terms.size() > 0) {
				StringBuffer where = new StringBuffer("");
				ArrayList<String> args = new ArrayList<String>();
				for (String key : terms.keySet()) {
					if (key.equals("LIMIT")) {
						limit = terms.get(key);
					} else if (key.equals("GROUPBY")) {
						groupBy = terms.get(key);
					} else if (key.equals("HAVING")) {
						having = terms.get(key);
					} else if (key.equals("ORDERBY")) {
						orderBy = terms.get(key);
					} else {
						where.append(where.length() > 0 ? " and " : "").append(key).append("?");
						args.add(terms.get(key));
					}
					
				}
				selection = where.toString();
				if (args.size() > 0) {
					selectionArgs = new String[args.size()];
					args.toArray(selectionArgs);
				}
			}
			// Returns null if building or running the query throws, so callers check for it.
			cursor = database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 从数据库中查询符合要求的手机参数表记录
	 * @param conditions 查询条件，如果为null或size为0则表示无条件限制
	 * @return DbParameter 数据实体对象列表
	 */
	public List<DbParameter> loadParameters(Map<String, String> conditions){
		List<DbParameter> parameters = new ArrayList<DbParameter>();
		// The column names arrive as one comma-joined string, and the getString indices below must
		// follow this order.
		Cursor cursor = query(DbTables.PHONE_PARAMETER_TABLE, new String[]{
				"OSname,decodeprm,headlength,inSampleF,isSoundeffect,lastreading," +
				"modelnumber,oldInSampleF,oldOutSampleF,oldSendspeed,outSampleF," +
				"pausestype,playtime,sendspeed,streamVolume,streamVolumeflags"}, conditions);
		if(cursor != null) {
			try {
				// On an empty cursor moveToFirst leaves it after the last row, so the loop does
				// not run.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					DbParameter p = new DbParameter();
					//参数名数量及顺序 与cursor一致
					p.setOSname(cursor.getString(0));	
					p.setDecodeprm(cursor.getString(1));
					p.setHeadlength(cursor.getString(2));
					p.setInSampleF(cursor.getString(3));
					p.setIsSoundeffect(cursor.getString(4));
					p.setLastreading(cursor.getString(5));	
					p.setModelnumber(cursor.getString(6));
					p.setOldInSampleF(cursor.getString(7));
					p.setOldOutSampleF(cursor.getString(8));
					p.setOldSendspeed(cursor.getString(9));
					p.setOutSampleF(cursor.getString(10));
					p.setPausestype(cursor.getString(11));
					p.setPlaytime(cursor.getString(12));
					p.setSendspeed(cursor.getString(13));
					p.setStreamVolume(cursor.getString(14));	
					p.setStreamVolumeflags(cursor.getString(15));
					parameters.add(p);
					cursor.moveToNext();
				}
			} catch(Exception e){
				e.printStackTrace();
			} finally{
				// Closed in finally so the cursor is released even when mapping fails.
				cursor.close();
			}
		}
		return parameters;
	}
	
	/**
	 * 从数据库中查询符合要求的记录，并把查询结果映射成对应表的java实体对象，对象类相应的类成员变量名必须与数据表列名相同
	 * @param tableName 表名
	 * @param terms 查询条件，如果为null或size为0则表示无条件限制
	 * @return 查询结果映射成java类后的对象列表
	 */
	public List<Object> loadObjects(String tableName, Map<String, String> terms){
		List<Object> objs = new ArrayList<Object>();
		Cursor cursor = query(tableName, new String[]{"*"}, terms);
		if(cursor != null) {
			try {
				// The table needs an entry in DbTables.tableClassNames, and that class needs a
				// public no-argument constructor.
				Class<?> cls = Class.forName(DbTables.tableClassNames.get(tableName));
				Constructor<?> m1 = cls.getConstructor();
				cls.getDeclaredFields();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Object obj = m1.newInstance();
					for(int i =0; i < cursor.getColumnCount(); i++) {
						StringBuffer sb = new StringBuffer("set");
						String colName = cursor.getColumnName(i);
						String value = cursor.getString(i);
						// getField finds only public fields, so every column needs a matching
						// public field; the setter name is built from the column name, e.g.
						// modelnumber becomes setModelnumber.
						Field field = cls.getField(colName);

						sb.append(colName.substring(0, 1).toUpperCase()).append(colName.substring(1));
						if(value == null && field.getType().isPrimitive())
							continue;
						// The field's declared type picks the setter's parameter type and how the
						// string is parsed; anything not float, boolean, int or long is passed as
						// a String.
						if(field.getType().equals(float.class)) {
							cls.getMethod(sb.toString(), float.class).invoke(obj, Float.parseFloat(value));
						} else if(field.getType().equals(boolean.class)) {
							Method setter = cls.getMethod(sb.toString(), boolean.class);
							// Only "0" is false. A NULL value in a boolean or numeric field
							// leaves its default; other errors end loading with the objects built so far.
							if(value.equals("0"))
								setter.invoke(obj, false);
							else
								setter.invoke(obj, true);
						} else if(field.getType().equals(int.class)) {
							cls.getMethod(sb.toString(), int.class).invoke(obj, Integer.parseInt(value));
						} else if(field.getType().equals(long.class)) {
							cls.getMethod(sb.toString(), long.class).invoke(obj, Long.parseLong(value));
						} else {
							cls.getMethod(sb.toString(), String.class).invoke(obj, value);
						}
					}//进入下一字段
					objs.add(obj);
					cursor.moveToNext();
				}//进入下一行
			} catch(Exception e){
				e.printStackTrace();
			} finally{
				cursor.close();
			}
		}
		return objs;
	}
	
	/**
	 * 向数据表中插入记录,并返回记录id
	 * @param tableName 表名
	 * @param dbo 对应表名的对象实例
	 * @return 新增记录所对应的id
	 */
	public long insertObject(String tableName, Object dbo) {
		log.error("开始插入数据++++++++++++++++");
		long id = 0;
		try {
			// Every declared field, private ones included, is written, and each needs a public
			// getter named get plus the capitalised field name.
			Field[] fields = dbo.getClass().getDeclaredFields();
			ContentValues values = new ContentValues();
			Class<?> cls = dbo.getClass();
			Method m1;
			for(Field field : fields) {
				// excludedFields holds one name per table, so at most one field per table is
				// skipped.
				if(DbTables.excludedFields.containsKey(tableName) && 
						DbTables.excludedFields.get(tableName).equals(field.getName()))
					continue;
				StringBuffer sb = new StringBuffer("get");
				sb.append(field.getName().substring(0, 1).toUpperCase()).append(field.getName().substring(1));
				m1 = cls.getMethod(sb.toString());
				if(field.getType().equals(float.class)) {
					values.put(field.getName(), (Float) m1.invoke(dbo));
				} else if(field.getType().equals(boolean.class)) {
					values.put(field.getName(), (Boolean) m1.invoke(dbo));
				} else if(field.getType().equals(int.class)) {
					values.put(field.getName(), (Integer) m1.invoke(dbo));
				} else if(field.getType().equals(long.class)) {
					// long values are stored as long.
					values.put(field.getName(), (Long) m1.invoke(dbo));
				} else {
					values.put(field.getName(), (String) m1.invoke(dbo));
				}
			}
			// Returns the new row id from SQLiteDatabase.insert, which gives -1 when the insert
			// fails; id stays 0 if reflection throws first.
			id = database.insert(tableName, null, values);
			log.debug("数据插入成功---------------------------------------"+id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	/**
	 * 更新数据库记录
	 * @param tableName 表名
	 * @param kv 待更新的字段名 - 值 集合
	 * @param terms 更新条件
	 * @return 更新的记录数
	 */
	public long updateValues(String tableName, Map<String, String> kv, Map<String, String> terms) {
		ContentValues cv = new ContentValues();
		for(Map.Entry<String, String> pair : kv.entrySet()) {
			cv.put(pair.getKey(), pair.getValue());
		}
		return updateRows(tableName, cv, terms);
	}
	/**
	 * 根据条件更新数据库记录
	 * @param tableName 表名
	 * @param cv 带更新的记录值
	 * @param terms 更新条件
	 * @return 更新的记录数
	 */	
	public long updateRows(String tableName, ContentValues cv, Map<String, String> terms) {
		StringBuffer where = null;
		String selection = null;
		String[] selectionArgs = null;
		long rows = 0;
		try {
			// Unlike query, every key becomes a condition and no key is reserved; with no terms
			// selection stays null and every row of the table is updated.
			if(terms != null && terms.size() > 0) {
				where = new StringBuffer("");
				selectionArgs = new String[terms.size()];
				int i = 0;
				for(String key : terms.keySet()) {
					where.append(where.length() > 0 ? " and " : "").append(key).append("?");
					selectionArgs[i] = terms.get(key);
					i++;
				}
				selection = where.toString();
			}
			// Returns the affected row count, or 0 if the update throws.
			rows = database.update(tableName, cv, selection, selectionArgs);
			log.debug("更新数据成功"+rows);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return rows;
	}
	
	/**
	 * 删除数据库记录
	 * @param tableName 表名
	 * @param terms 删除条件
	 */
	public void deleteRows(String tableName, Map<String, String> terms) {
		StringBuffer where = null;
		String selection = null;
		String[] selectionArgs = null;
		// Builds the WHERE clause the same way as updateRows; null or empty terms delete every
		// row, and exceptions here are not caught.
		if(terms != null && terms.size() > 0) {
			where = new StringBuffer("");
			selectionArgs = new String[terms.size()];
			int i = 0;
			for(String key : terms.keySet()) {
				where.append(where.length() > 0 ? " and " : "").append(key).append("?");
				selectionArgs[i] = terms.get(key);
				i++;
			}
			selection = where.toString();
		}
		database.delete(tableName, selection, selectionArgs);
	}

	/**
	 * 关闭数据库连接
	 */
	public void close(){
		log.debug("DBManager --> closeDB");
		// The singleton keeps this closed database object for any later call.
		database.close();
	}
	
	/**
	 * 初始化数据库表并在其中插入数据
	 */
	public void initTables(){
		log.info("初始化的数据表完成 **********************");
		// All seeders share one transaction, so their inserts commit together.
		database.beginTransaction();//事务开始
		PhoneParameterSeeder.insertPhoneParameters(database);
		TableInitializer02.initialize(database);
		TableInitializer03.initialize(database);
		TableInitializer04.initialize(database);
		LgePhoneParameters.insertPhoneParameters(database);
		MeizuPhoneParameters.insertPhoneParameters(database);
		PhoneParameterSeeder2.seedPhoneParameters(database);
		TableInitializer08.initialize(database);
		TableInitializer09.initialize(database);
		TableInitializer10.initialize(database);
		PhoneParameterSeeder3.insertPhoneParameters(database);
		PhoneParameterSeeder4.insertPhoneParameters(database);
		TableInitializer13.initialize(database);
		PhoneParameterSeeder5.seedPhoneParameters(database);
		TableInitializer15.initialize(database);
		// Marking success before endTransaction is what commits; without it endTransaction rolls
		// everything back.
		database.setTransactionSuccessful();
		database.endTransaction();//事务结束
		log.info("初始化的数据完成 **********************");
	}
}
