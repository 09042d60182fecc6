/*
 * Rebuilds City objects from a Parcel by reading in a fixed order: code, name, province name and
 * city name, then id, province id, city id and district id, then district name. Whatever writes
 * the parcel must use exactly this order and these types.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartenix.quicka.db.City;

public final class CityParcelCreator implements Parcelable.Creator<City> {
	@Override
	public City createFromParcel(Parcel source) {
		return readCity(source);
	}

	@Override
	public City[] newArray(int size) {
		return newCityArray(size);
	}

	public City readCity(Parcel p) {
		City city = new City();
		City.restoreCode(city, p.readInt());
		City.restoreName(city, p.readString());
		City.restoreProvinceName(city, p.readString());
		City.restoreCityName(city, p.readString());
		City.restoreId(city, p.readInt());
		City.restoreProvinceId(city, p.readInt());
		City.restoreCityId(city, p.readInt());
		City.restoreDistrictId(city, p.readInt());
		City.restoreDistrictName(city, p.readString());
		return city;
	}

	public City[] newCityArray(int size) {
		return new City[size];
	}

}
