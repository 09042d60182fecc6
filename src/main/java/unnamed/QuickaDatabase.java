/*
 * Shared access to a prebuilt SQLite database shipped as a raw resource: opening copies the
 * resource into the app's data directory and opens the copy directly, so the region, bank and
 * packet tables come from the bundled file. Every query method is synchronized on the instance and
 * first falls back to getReadableDatabase or getWritableDatabase when the field is null or closed.
 * Most region and packet queries return open Cursors that the caller must close, while the city,
 * region-name and bank methods read rows into objects and close their own cursors. The packet save
 * methods look a row up first and then either insert it or update it.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.gartenix.business.model.Bank;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QuickaDatabase extends SQLiteOpenHelper {

	/**
	 * Set once by getInstance. closeInstance closes it but leaves the reference in place, so later
	 * getInstance calls return the same object.
	 */
	private static QuickaDatabase instance;

	/**
	 * Holds the database opened from the copied file. It is null after a failed copy or open,
	 * which sends each query to the helper's fallback.
	 */
	private SQLiteDatabase database;
	private File databaseFile = null;

	private final int bufferSize = 1024;

	private Context context;

	/**
	 * Static, so it resets only when the process restarts. The first open in each process
	 * therefore overwrites the file, replacing anything written to the copy in an earlier process
	 * with the bundled contents.
	 */
	private static boolean needsCopy = true;

	private static final int DATABASE_VERSION = 1;

	public static final String PACKAGE_NAME = "com.gartenix.quicka";
	public static final String DATABASE_NAME = "gartenix_open_quicka.db";
	private static final String PACKET_TABLE = "packet_list";
	private static final String REGION_TABLE = "region";
	private static final String BANK_TABLE = "kk_bank";
	/**
	 * Environment.getDataDirectory() normally yields "/data", so this becomes
	 * "/data/data/com.gartenix.quicka". FileOutputStream does not create missing directories, so
	 * this directory must already exist for the copy to succeed.
	 */
	public static final String DATA_PATH = "/data" + Environment.getDataDirectory()
	.getAbsolutePath() + "/" + PACKAGE_NAME;

	/**
	 * Opening in the constructor means the first getInstance call performs the resource copy on
	 * the calling thread.
	 */
	protected QuickaDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		openDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	/**
	 * Synchronized on the class, so concurrent first calls build only one instance. The context
	 * from that first call is kept for all later resource lookups.
	 */
	public static synchronized QuickaDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new QuickaDatabase(context);
		}
		return instance;
	}

	public static synchronized void closeInstance() {
		if (instance != null) {
			instance.close();
		}
	}

	public static String getDataPath() {
		return DATA_PATH;
	}

	public void openDatabase() {
		// The app's own data directory: DATA_PATH on a device, wherever the host keeps it otherwise.
		String databaseFileName = context.getApplicationInfo().dataDir + "/" + DATABASE_NAME;
		database = copyAndOpenDatabase(databaseFileName);
	}

	private SQLiteDatabase copyAndOpenDatabase(String databaseFileName) {
		SQLiteDatabase result = null;
		try {
			databaseFile = new File(databaseFileName);
			// The bundled database is copied over once per process start
			if (databaseFile.exists() == false || needsCopy) {

				// Streams the resource in bufferSize-byte chunks; read returns -1 at the end of
				// the stream, which ends the loop.
				InputStream open = context.getResources().openRawResource(R.raw.gartenix_open_quicka);
				FileOutputStream out = new FileOutputStream(databaseFileName);
				byte[] buffer = new byte[bufferSize];
				int l = 0;
				if (open != null) {
					while ((l = open.read(buffer)) > 0) {
						out.write(buffer, 0, l);
						out.flush();
					}
				}
				out.close();
				open.close();
				// Set only after a complete copy. If the copy throws, the flag stays true and the
				// next open tries again.
				needsCopy = false;
			}

			// The file is opened directly rather than through this helper, so onCreate and
			// onUpgrade are not invoked for it and DATABASE_VERSION has no effect on it.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFileName, null);
			result = database;
		} catch (Exception e) {
			Log.e("quicka", "exception " + e.toString());
		}
		return result;
	}

	/**
	 * Empty: the tables used here come from the copied resource file, which is opened without this
	 * helper.
	 */
	public void onCreate(SQLiteDatabase db) {
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Each method holds the instance lock for its query only; a returned Cursor is read after the
	 * lock is released.
	 */
	synchronized public Cursor queryPacketByIdAndNamespace(int packetId, String namespace) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// packetId is spliced in as an int while namespace is bound; String.valueOf turns a null
		// namespace into the text "null".
		return database.query(PACKET_TABLE, null, "id=" + packetId + " and namespace=?", new String[]{String.valueOf(namespace)}, null,
				null, null);
	}

	synchronized public Cursor queryPacketByIdTypeAndNamespace(int packetId, int type, String namespace) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(PACKET_TABLE, null, "id=" + packetId + " and type=" + type + " and namespace=?", new String[]{String.valueOf(namespace)}, null,
				null, null);
	}

	synchronized public Cursor queryPacketsByTypeAndNamespace(int type, String namespace) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// The key here is type plus namespace, so the result can hold many rows with different
		// ids.
		return database.query(PACKET_TABLE, null, "type=" + type + " and namespace=?", new String[]{String.valueOf(namespace)}, null, null, null, null);
	}

	synchronized public Cursor queryPacketsByNamespace(String namespace) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(PACKET_TABLE, null, " namespace=?", new String[]{String.valueOf(namespace)}, null, null, null, null);
	}

	synchronized public Cursor queryPacketsByTypeActionAndPage(int type,int action, String namespace, int page) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// Pages are 1-based with 20 rows each: page 1 gives the limit "0,20", and page 3 gives
		// "40,20", skipping 40 rows.
		return database.query(PACKET_TABLE, null, "type="+type+" and action="+action+" and namespace=?", new String[]{String.valueOf(namespace)}, null, null, null, (page - 1) * 20 + "," + 20);
	}

	synchronized public Cursor queryPacketsByNamespaceAndAction(String namespace, int action) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(PACKET_TABLE, null, "namespace=? and action="+action, new String[]{String.valueOf(namespace)}, null, null, null);
	}

	synchronized public Cursor queryPacketRowsByNamespace(String namespace) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(PACKET_TABLE, null, "namespace=?", new String[]{String.valueOf(namespace)}, null, null, null);
	}

	synchronized public Cursor queryPacketsByNamespaceActionAndName(String namespace, int action, String name) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// The name is wrapped in % for a substring match: "abc" matches any name containing abc,
		// and % or _ inside the name act as wildcards.
		String selection = "namespace=? and action=" + action + " and name LIKE ? ";
		return database.query(PACKET_TABLE, null, selection, new String[]{String.valueOf(namespace), "%" + name + "%"}, null, null, null);
	}

	synchronized public Cursor queryAllRegions() {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(REGION_TABLE, null, null, null, null, null, null);
	}

	synchronized public Cursor queryTopRegions() {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// Top-level regions are the rows whose parent is id 1.
		return database.query(REGION_TABLE, null, "parent_id=1", null, null, null, null);
	}

	synchronized public Cursor queryRegionsByParentId(int parent_id) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(REGION_TABLE, null, "parent_id=" + parent_id, null, null, null, null);
	}

	synchronized public Cursor queryDeepRegions() {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// Returns the same deep level as queryCities, but without an ORDER BY, so the row order is
		// unspecified.
		return database.rawQuery("select * from " + REGION_TABLE + " where deep='2'", null);
	}

	/**
	 * Cities (deep 2) in pinyin order, for the city picker.
	 */
	synchronized public List<CityInfo> queryCities() {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		List<CityInfo> list = new ArrayList<CityInfo>();
		// Ordered by the pinyin column, so the names sort by romanization rather than by character
		// code.
		Cursor cursor = database.query(REGION_TABLE, null, "deep=?", new String[]{"2"}, null, null, RegionColumns.PINYIN);
		while (cursor.moveToNext()) {
			list.add(readCity(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * The first city whose name starts with the given name (the map reports "广州市" for "广州").
	 */
	synchronized public CityInfo queryCityByName(String name) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// Matches an exact name, or any stored name that is a prefix of the argument, because ?
		// like name || '%' makes the stored name the pattern. For example, an argument of
		// "Springfield City" matches a stored "Springfield".
		Cursor cursor = database.query(REGION_TABLE, null, "deep=? and (name=? or ? like name || '%')", new String[]{"2", name, name}, null, null, null);
		// With no match the caller still gets a CityInfo that carries the input name, id "0" and a
		// null pinyin, rather than null.
		CityInfo city = cursor.moveToFirst() ? readCity(cursor) : new CityInfo(name, "0", null);
		cursor.close();
		return city;
	}

	synchronized public String queryRegionNameById(String id) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		Cursor cursor = database.query(REGION_TABLE, new String[]{RegionColumns.NAME}, "id=?", new String[]{id}, null, null, null);
		// An unknown id yields the empty string rather than null.
		String name = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return name;
	}

	private CityInfo readCity(Cursor cursor) {
		return new CityInfo(cursor.getString(cursor.getColumnIndexOrThrow(RegionColumns.NAME)),
				cursor.getString(cursor.getColumnIndexOrThrow(RegionColumns.ID)),
				cursor.getString(cursor.getColumnIndexOrThrow(RegionColumns.PINYIN)));
	}

	synchronized public List<Bank> queryAllBanks() {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		// Banks are returned in the order of the sort column.
		Cursor cursor = database.query(BANK_TABLE, null, null, null, null, null, "sort");
		List<Bank> list = new ArrayList<Bank>();
		// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
		// the list stays empty.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			list.add(readBank(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}


	synchronized public Bank queryBankById(int id) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		Cursor cursor = database.query(BANK_TABLE, null, "id="+id, null, null, null, null);
		// An unknown id returns a blank Bank rather than null.
		Bank bank = new Bank();
		if(cursor.moveToFirst()) {
			bank = readBank(cursor);
		}
		cursor.close();
		return bank;
	}

	private Bank readBank(Cursor cursor) {
		Bank bank = new Bank();
		// All columns are read before any setter runs, so a read failure is only printed and
		// returns a Bank with no fields set.
		try {
			int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			int is_car = cursor.getInt(cursor.getColumnIndexOrThrow("is_car"));
			int is_house = cursor.getInt(cursor.getColumnIndexOrThrow("is_house"));
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			String icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
			String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
			String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
			String timestamp_update = cursor.getString(cursor.getColumnIndexOrThrow("timestamp_update"));
			// The icon column holds a mipmap resource name in this package; getIdentifier returns
			// 0 when no such resource exists.
			int icon_resource = context.getResources().getIdentifier(icon, "mipmap", context.getPackageName());
			bank.setId(id);
			bank.setName(name);
			bank.setIcon(icon);
			bank.setUrl(url);
			bank.setTimestamp(timestamp);
			bank.setIconId(icon_resource);
			bank.setIsCard(is_car);
			bank.setIsHouse(is_house);
			bank.setTimestampUpdate(timestamp_update);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return bank;
	}

	synchronized public Cursor queryChildRegions(int parentId) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(REGION_TABLE, null, "parent_id=" + parentId, null, null, null, null);
	}

	synchronized public Cursor queryRegionById(int regionId) {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database.query(REGION_TABLE, null, "id=" + regionId, null, null, null, null);
	}

	synchronized public void insertPacket(int id, String name, String namespace, int action, String json_string, String timestamp) {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put(PacketColumns.ID, id);
		// A null or empty name is replaced by the namespace.
		if (TextUtils.isEmpty(name)) {
			values.put(PacketColumns.NAME, namespace);
		} else {
			values.put(PacketColumns.NAME, name);
		}
		values.put(PacketColumns.ACTION, action);
		values.put(PacketColumns.NAMESPACE, namespace);
		values.put(PacketColumns.JSON_STRING, json_string);
		values.put(PacketColumns.TIMESTAMP, timestamp);
		// Rows inserted here always get type 0; insertPacketOfType stores other types.
		values.put(PacketColumns.TYPE, 0);
		database.insert(PACKET_TABLE, null, values);
	}

	synchronized public void savePacket(int id, int type, String name, String namespace, int action, String json_string, String timestamp) {
		// A null name becomes "" here, and insertPacketOfType's isEmpty check then swaps in the
		// namespace.
		if(name==null){
			name = "";
		}
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put(PacketColumns.JSON_STRING, json_string);
		values.put(PacketColumns.TIMESTAMP, timestamp);
		values.put(PacketColumns.TYPE, type);
		// The lookup key is id, type and namespace, and the nested synchronized call reenters the
		// same monitor without blocking. An existing row is rewritten only when its JSON text
		// differs, so an identical save leaves the stored timestamp unchanged.
		Cursor cursor = queryPacketByIdTypeAndNamespace(id,type, namespace);
		cursor.moveToFirst();
		// No matching row leaves the cursor after the last row, which selects the insert branch.
		if (cursor.isAfterLast()) {
			insertPacketOfType(id, type, name, namespace, action, json_string, timestamp);
		} else {
			String json_string_last = cursor.getString(cursor.getColumnIndexOrThrow(PacketColumns.JSON_STRING));
			if (!json_string.equals(json_string_last)) {
				database.update(PACKET_TABLE, values, "id=" + id + " and type="+type+" and namespace=?", new String[]{String.valueOf(namespace)});
			}
		}
		cursor.close();
	}

	/**
	 * Inserts with no existence check; the save methods perform that check before calling it.
	 */
	synchronized public void insertPacketOfType(int id, int type, String name, String namespace, int action, String json_string, String timestamp) {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put(PacketColumns.ID, id);
		if (TextUtils.isEmpty(name)) {
			values.put(PacketColumns.NAME, namespace);
		} else {
			values.put(PacketColumns.NAME, name);
		}
		values.put(PacketColumns.ACTION, action);
		values.put(PacketColumns.TYPE, type);
		values.put(PacketColumns.NAMESPACE, namespace);
		values.put(PacketColumns.JSON_STRING, json_string);
		values.put(PacketColumns.TIMESTAMP, timestamp);
		database.insert(PACKET_TABLE, null, values);
	}

	synchronized public void savePacketByNamespace(int id, String name, String namespace, int action, String json_string, String timestamp) {
		if (name == null) {
			name = namespace;
		}
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put(PacketColumns.JSON_STRING, json_string);
		values.put(PacketColumns.TIMESTAMP, timestamp);
		// Matches on id and namespace across all types. The update leaves type unchanged, while a
		// new row gets type 0 through insertPacket.
		Cursor cursor = queryPacketByIdAndNamespace(id, namespace);
		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			insertPacket(id, name, namespace, action, json_string, timestamp);
		} else {
			String json_string_last = cursor.getString(cursor.getColumnIndexOrThrow(PacketColumns.JSON_STRING));
			if (!json_string.equals(json_string_last)) {
				database.update(PACKET_TABLE, values, "id=" + id + " and namespace=?", new String[]{String.valueOf(namespace)});
			}
		}
		cursor.close();
	}

	/**
	 * Removes every packet row in all namespaces; the region and bank tables are not touched.
	 */
	synchronized public void deleteAllPackets() {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		database.delete(PACKET_TABLE, null, null);
	}

	synchronized public void deletePacketsByNamespace(String namespace) {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		database.delete(PACKET_TABLE, "namespace=?", new String[]{String.valueOf(namespace)});
	}

	synchronized public void deletePacketsByTypeAndAction(int type, int action, String namespace) {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		// Uses the same type, action and namespace filter as queryPacketsByTypeActionAndPage,
		// without paging.
		database.delete(PACKET_TABLE, "type="+type+" and action="+action+" and namespace=?", new String[]{String.valueOf(namespace)});
	}

	/**
	 * Column names for the region table. The _ID and _COUNT names inherited from BaseColumns are
	 * not used by these queries, which use id.
	 */
	public static class RegionColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String PARENT_ID = "parent_id";
		public static final String NAME = "name";
		public static final String PINYIN = "pinyin";
		public static final String TIMESTAMP = "timestamp";
	}

	public static class PacketColumns implements BaseColumns {
		public static final String ID = "id";
		// 路由
		public static final String ACTION = "action";
		//套餐名
		public static final String NAME = "name";
		//类目（地区和套餐）
		public static final String NAMESPACE = "namespace";
		//请求类型（post，get, delete）
		public static final String TYPE = "type";
		/**
		 * Holds the payload text that the save methods compare before deciding whether to update a
		 * row.
		 */
		public static final String JSON_STRING = "json_string";
		public static final String TIMESTAMP = "timestamp";
		//分类
		public static final String CATEGORY = "category";
	}

	public static class UserColumns implements BaseColumns {
		public static final String ID       = "id";
		public static final String AUTO_LOGIN      = "auto_login";
		public static final String PASSWORD       = "password";
		public static final String NAME       = "name";
		public static final String TIMESTAMP = "timestamp";
		public static final String TIMESTAMP_UPDATE = "timestamp_update";
	}

}
