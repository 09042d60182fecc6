/*
 * Binds a list of province items to rows by returning a new ProvinceHolder from BaseItemAdapter's
 * createHolder hook for each position.
 */
package unnamed;

import com.gartenix.quicka.bean.hwh.Province;

import java.util.List;

public class ProvinceAdapter extends BaseItemAdapter<Province.ProvinceItem> {
    public ProvinceAdapter(List<Province.ProvinceItem> items) {
        super(items);
    }

    @Override
    public ItemHolder<Province.ProvinceItem> createHolder(int position) {
       return new ProvinceHolder();
    }
}
