/*
 * Routes CityLoader's messages to its listener: an arg1 of 2 means obj is a City, and any other
 * value means a Region2 list. A LEVEL_ALL message is reported twice, through onRegionsLoaded and
 * then onAllRegionsLoaded. Returning false lets the Handler's own handleMessage run afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.db.City;

import java.util.ArrayList;

class CityLoaderHandler implements Handler.Callback {
	final CityLoader loader;

	CityLoaderHandler(CityLoader cityLoader) {
		loader = cityLoader;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 2) {
			if (loader.listener != null) {
				City city = (City) msg.obj;
				loader.listener.onCityLoaded(city, msg.what);
			}
		} else {
			ArrayList<Region2> regions3 = (ArrayList<Region2>) msg.obj;
			if (loader.listener != null) {
				loader.listener.onRegionsLoaded(regions3, msg.what);
			}
		}

		if (msg.what == CityLoader.LEVEL_ALL) {
			ArrayList<Region2> regions3 = (ArrayList<Region2>) msg.obj;
			if (loader.listener != null) {
				loader.listener.onAllRegionsLoaded(regions3, msg.what);
			}
		}
		return false;
	}
}
