/*
 * Binds a list of city items to rows by returning a new CityHolder from BaseItemAdapter's
 * createHolder hook for each position.
 */
package unnamed;

import com.gartenix.quicka.bean.hwh.City;

import java.util.List;

public class CityAdapter extends BaseItemAdapter<City.CityItem> {
    public CityAdapter(List<City.CityItem> items) {
        super(items);
    }

    @Override
    public ItemHolder<City.CityItem> createHolder(int position) {
        return new CityHolder();
    }
}
