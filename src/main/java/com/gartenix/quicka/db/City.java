package com.gartenix.quicka.db;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CityParcelCreator;

/**
 * A region looked up by code, with its province, city and district names (CityLoader).
 */
public class City implements Parcelable {
	public static final Parcelable.Creator<City> CREATOR = new CityParcelCreator();

	private int code;
	private String name;
	private String provinceName;
	private String cityName;
	private int id;
	private int provinceId;
	private int cityId;
	private int districtId;
	private String districtName;

	public static void restoreCode(City city, int code) { city.code = code; }
	public static void restoreName(City city, String name) { city.name = name; }
	public static void restoreProvinceName(City city, String provinceName) { city.provinceName = provinceName; }
	public static void restoreCityName(City city, String cityName) { city.cityName = cityName; }
	public static void restoreId(City city, int id) { city.id = id; }
	public static void restoreProvinceId(City city, int provinceId) { city.provinceId = provinceId; }
	public static void restoreCityId(City city, int cityId) { city.cityId = cityId; }
	public static void restoreDistrictId(City city, int districtId) { city.districtId = districtId; }
	public static void restoreDistrictName(City city, String districtName) { city.districtName = districtName; }

	public void setCode(int code) { this.code = code; }
	public void setName(String name) { this.name = name; }
	public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public void setId(int id) { this.id = id; }
	public void setProvinceId(int provinceId) { this.provinceId = provinceId; }
	public void setCityId(int cityId) { this.cityId = cityId; }
	public void setDistrictId(int districtId) { this.districtId = districtId; }
	public void setDistrictName(String districtName) { this.districtName = districtName; }

	@Override
	public int describeContents() {
		return 0;
	}

	/** Same order as CityParcelCreator.readCity. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(name);
		dest.writeString(provinceName);
		dest.writeString(cityName);
		dest.writeInt(id);
		dest.writeInt(provinceId);
		dest.writeInt(cityId);
		dest.writeInt(districtId);
		dest.writeString(districtName);
	}
}
