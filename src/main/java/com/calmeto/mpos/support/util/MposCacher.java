/*
 * Keeps device parameters in one static HashMap in front of the device returned by
 * MposManager.getCurrentMposDevice(). getParamter reads the cache first and asks the device only
 * on a miss, while getParamters always asks the device and leaves the cache untouched. clear
 * empties only the cache, so later reads fall through to the device.
 */
package com.calmeto.mpos.support.util;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 设备参数缓存
 */
public class MposCacher {

	
	private static Map<DeviceParamter, String> cache = new HashMap<DeviceParamter, String>();
	
	/**
	 * 添加参数
	 * <p>需要保存时，保存参数；参数值为null时忽略</p>
	 * @param name 参数名称
	 * @param value 参数值
	 * @param needSave 是否保存
	 */
	public static void addParamter(DeviceParamter name, String value, boolean needSave) {
		
		// Null values are neither cached nor saved; an empty string is cached, but getParamter
		// treats it as a miss.
		if (value != null) {
			cache.put(name, value);
			if (needSave) {
				
				MposManager.getCurrentMposDevice().addParameter(name, value);
			}
		}
		
	}
	
	/**
	 * 添加参数
	 * <p>保存到设备并放入缓存</p>
	 * @param params
	 */
	public static void addParamters(Map<DeviceParamter, String> params) {
		
		// The device is written before the cache, and entries with null values still go into the
		// cache.
		MposManager.getCurrentMposDevice().addParameters(params);
		Iterator<Entry<DeviceParamter, String>> paramerIt = params.entrySet()
				.iterator();
		while (paramerIt.hasNext()) {

			Entry<DeviceParamter, String> paramerEntry = paramerIt.next();
			cache.put(paramerEntry.getKey(), paramerEntry.getValue());
		}
	
	}
	/**
	 * 清除参数缓存
	 */
	public static void clear() {
		
		cache.clear();
	}
	
	/**
	 * 获取参数
	 * <p>优先从缓存获取，缓存未命中则从POS获取</p>
	 * @param name 参数名称
	 * @return 参数值
	 */
	public static String getParamter(DeviceParamter name) {
		
		String value = cache.get(name);
		// Null and empty values both count as misses, and only a non-empty device value is cached,
		// so an empty one is fetched from the device again on every call.
		if (value != null && !value.isEmpty()) {
			
			MposLogger.logI("com.calmeto.mpos.support.util.MposCacher", "deviceParamter : " + name.toString() + " value : " + value);
		} else {
			
			value = MposManager.getCurrentMposDevice().getParameter(name);
			if (value != null && !value.isEmpty()) {
				
				cache.put(name, value);
			}
			MposLogger.logI("com.calmeto.mpos.support.util.MposCacher", "deviceParamter is not from cacher : " + name.toString() + " value : " + value);
		}
		
		return value;
	}
	/**
	 * 获取参数
	 * <p>直接从POS获取</p>
	 * @param names 参数名称
	 * @return 参数名称到参数值的映射
	 */
	public static Map<DeviceParamter, String> getParamters(List<DeviceParamter> names) {
		
		Map<DeviceParamter, String> parameters = new HashMap<DeviceParamter, String>();
			
		return MposManager.getCurrentMposDevice().getParameters(names);
	}
}
