package unnamed;

import android.content.Context;

/**
 * Gives the city queries their database: the bundled region database (QuickaDatabase).
 */
public class CityDbProvider {
	private final Context context;

	public CityDbProvider(Context context) {
		this.context = context;
	}

	public QuickaDatabase getDatabase() {
		return QuickaDatabase.getInstance(context);
	}
}
