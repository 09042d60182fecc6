/*
 * Holds the table names and the table-to-class lookups that DbManager's reflection uses.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 数据库各已存在的表及类的映射，以便加载数据时进行映射处理
 *
 */

public final class DbTables {
	/**
	 * 手机参数表
	 */
	public static final String PHONE_PARAMETER_TABLE = "TB_PHONE_PARAMETER";
	
	/**
	 * 版本数据表
	 */
	public static final String VERSION_TABLE = "TB_AISHUAVERSION";
	
	/**
	 * 表对应的java class类名
	 */
	public static Map<String, String> tableClassNames = new HashMap<String, String>(1);
	
	/**
	 * 不需要插入数据库中的类成员变量名称
	 */
	public static Map<String, String> excludedFields = new HashMap<String, String>(1);
	
	static{
		// loadObjects passes these names to Class.forName; no excludedFields entry is added here.
		tableClassNames.put(PHONE_PARAMETER_TABLE, "com.itron.android.db.DBParameter");
		tableClassNames.put(VERSION_TABLE, "com.itron.android.db.AISHUAVersion");
	}
}
