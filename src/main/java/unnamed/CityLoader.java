/*
 * Loads region data from QuickaDatabase on background threads and reports the results through a
 * Handler whose callback is CityLoaderHandler. Each load call starts a new Thread, which runs its
 * queries, builds either a list of Region2 or a single City, and posts one Message. The Message's
 * what field carries the level constant, and city lookups also set arg1 to 2 so the handler can
 * tell a City from a list. A result reaches the caller only if a listener has been set by the time
 * its message is handled.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.db.City;

import java.util.ArrayList;

import unnamed.QuickaDatabase.RegionColumns;

public class CityLoader {
	public static final int LEVEL_PROVINCE = 1;
	public static final int LEVEL_CITY = 2;
	public static final int LEVEL_DISTRICT = 3;
	public static final int LEVEL_STREET = 4;
	public static final int LEVEL_LOOKUP = 5;
	public static final int LEVEL_ALL = 6;
	/**
	 * Built with the Looper of the thread that constructs the CityLoader, so every result callback
	 * runs on that thread. A thread without a Looper fails at this line.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(new CityLoaderHandler(CityLoader.this));
	private QuickaDatabase database;
	/**
	 * Read directly by CityLoaderHandler; when it is null, the result in that message is dropped.
	 */
	CityLoadListener listener;

	public void setListener(CityLoadListener listener2) {
		this.listener = listener2;
	}

	public CityLoader(Context context) {
		database = QuickaDatabase.getInstance(context);
	}

	public CityLoader(Context context, Handler handler) {
		database = QuickaDatabase.getInstance(context);
	}

	public void loadProvinces() {
		// Provinces are the children of region id 1, the same parent_id=1 that queryTopRegions
		// filters on.
		RegionListThread regionListThread = new RegionListThread(
				LEVEL_PROVINCE, 1);
		regionListThread.start();
	}

	public void loadAllRegions() {
		AllRegionsThread allRegionsThread = new AllRegionsThread(LEVEL_ALL);
		allRegionsThread.start();
	}

	public void loadCities(int provinceId) {
		RegionListThread regionListThread = new RegionListThread(LEVEL_CITY,
				provinceId);
		regionListThread.start();
	}

	/**
	 * The level only travels back as message.what; the query depends only on regionId, so any int
	 * level reaches the listener unchanged.
	 */
	public void loadRegions(int regionId, int level) {
		RegionListThread regionListThread = new RegionListThread(level,
				regionId);
		regionListThread.start();
	}

	public void lookupCity(int city_code, int lookup_level) {
		CityLookupThread cityLookupThread = new CityLookupThread(city_code,
				lookup_level);
		cityLookupThread.start();
	}

	public void lookupCityByCode(int city_code) {
		CityLookupThread cityLookupThread = new CityLookupThread(city_code,
				LEVEL_LOOKUP);
		cityLookupThread.start();
	}

	/**
	 * Resolves one code into a City holding province, city and district names. It derives the
	 * ancestor codes arithmetically and looks each one up by id.
	 */
	class CityLookupThread extends Thread {
		private int city_code;
		private int level;

		public CityLookupThread(int provider_code, int level) {
			this.city_code = provider_code;
			this.level = level;
		}

		@Override
		public void run() {
			super.run();
			int province_code = 0;
			int city_code = 0;
			City city = new City();
			city.setCode(this.city_code);
			// Codes below 1000000 are read as six-digit area codes whose ancestors come from
			// zeroing digits: for 440106, the city code is 440100 and the province code is 440000.
			if (this.city_code < 1000000) {
				city_code = this.city_code / 100 * 100;
				province_code = this.city_code / 10000 * 10000;
			} else {
				// query city by id
				Cursor cursor1 = database.queryRegionById(this.city_code);
				// Larger values are region row ids, and the same digit rounding is applied to the
				// row's parent_id. If the id has no row, both derived codes stay 0.
				if (cursor1.moveToNext()) {
					String name = cursor1.getString(cursor1
							.getColumnIndexOrThrow(RegionColumns.NAME));
					int parent_id = cursor1.getInt(cursor1
							.getColumnIndexOrThrow(RegionColumns.PARENT_ID));
					city.setName(name);
					city.setId(this.city_code);
					city.setDistrictId(parent_id);
					city_code = parent_id / 100 * 100;
					province_code = parent_id / 10000 * 10000;
				}
				cursor1.close();
			}
			Cursor cursor_1 = database.queryRegionById(province_code);
			cursor_1.moveToFirst();
			// On an empty cursor isBeforeFirst stays true even after moveToFirst, so this test
			// means the id had no row and these fields stay unset.
			if (!cursor_1.isBeforeFirst()) {
				String name = cursor_1.getString(cursor_1
						.getColumnIndexOrThrow(RegionColumns.NAME));
				city.setProvinceName(name);
				city.setProvinceId(province_code);
			}
			cursor_1.close();

			Cursor cursor_2 = database.queryRegionById(city_code);
			cursor_2.moveToFirst();
			if (!cursor_2.isBeforeFirst()) {
				String name = cursor_2.getString(cursor_2
						.getColumnIndexOrThrow(RegionColumns.NAME));
				city.setCityName(name);
				city.setCityId(city_code);
			}
			cursor_2.close();

			// A code equal to its own city code, such as 440100, selects no single district, so a
			// fixed label is stored and the district id is the code itself.
			if (this.city_code == city_code) {
				city.setDistrictName("全区");
				city.setDistrictId(this.city_code);
			} else {
				Cursor cursor_3 = database.queryRegionById(this.city_code);
				cursor_3.moveToFirst();
				if (!cursor_3.isBeforeFirst()) {
					String name = cursor_3.getString(cursor_3
							.getColumnIndexOrThrow(RegionColumns.NAME));
					city.setDistrictName(name);
					city.setDistrictId(this.city_code);
				}
				cursor_3.close();
			}

			Message message = new Message();
			message.what = level;
			message.obj = city;
			// CityLoaderHandler treats an arg1 of 2 as the marker that obj is a City.
			message.arg1 = 2;
			handler.sendMessage(message);
		}
	}

	/**
	 * Lists the direct children of parent_id as Region2 objects carrying only id, name and parent
	 * id; pinyin is not read here.
	 */
	class RegionListThread extends Thread {
		private int level;
		private int parent_id;

		public RegionListThread(int level, int parent_id) {
			this.level = level;
			this.parent_id = parent_id;
		}

		@Override
		public void run() {
			super.run();
			ArrayList<Region2> regions = new ArrayList<Region2>();
			try {
				Cursor cursor = database.queryRegionsByParentId(parent_id);
				while (cursor.moveToNext()) {
					Region2 region = new Region2();
					int region_id = cursor.getInt(cursor
							.getColumnIndexOrThrow(RegionColumns.ID));
					String name = cursor.getString(cursor
							.getColumnIndexOrThrow(RegionColumns.NAME));
					int region_parent_id  = cursor.getInt(cursor
							.getColumnIndexOrThrow(RegionColumns.PARENT_ID));
					region.setId(region_id);
					region.setName(name);
					region.setParentId(region_parent_id);
					
					regions.add(region);
				}
				cursor.close();
				database.close();
				Message message = new Message();
				message.what = level;
				message.obj = regions;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = level;
				message.obj = new ArrayList<Region2>();
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Loads every region whose deep column is '2', including pinyin, as one flat list.
	 */
	class AllRegionsThread extends Thread {
		private int level;

		public AllRegionsThread(int level) {
			this.level = level;
		}

		@Override
		public void run() {
			super.run();
			ArrayList<Region2> regions = new ArrayList<Region2>();
			try {
				Cursor cursor = database.queryDeepRegions();
				while (cursor.moveToNext()) {
					Region2 region = new Region2();
					int region_id = cursor.getInt(cursor
							.getColumnIndexOrThrow(RegionColumns.ID));
					String region_name = cursor.getString(cursor
							.getColumnIndexOrThrow(RegionColumns.NAME));
					String region_pinyin = cursor.getString(cursor
							.getColumnIndexOrThrow(RegionColumns.PINYIN));
					int parent_id = cursor.getInt(cursor
							.getColumnIndexOrThrow(RegionColumns.PARENT_ID));
					region.setId(region_id);
					region.setPinyin(region_pinyin);
					region.setName(region_name);
					region.setParentId(parent_id);

					regions.add(region);
				}
				cursor.close();
				database.close();
				Message message = new Message();
				// Because what is LEVEL_ALL and arg1 is left at 0, CityLoaderHandler passes this
				// list to both onRegionsLoaded and onAllRegionsLoaded.
				message.what = level;
				message.obj = regions;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = level;
				message.obj = new ArrayList<Region2>();
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Called on the Handler's thread. onRegionsLoaded also fires for the all-regions load, before
	 * onAllRegionsLoaded.
	 */
	public interface CityLoadListener {

		void onCityLoaded(City city, int level);

		void onRegionsLoaded(ArrayList<Region2> regions, int level);

		void onAllRegionsLoaded(ArrayList<Region2> regions, int level);
	}
}
