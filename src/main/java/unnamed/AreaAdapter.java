/*
 * Binds a list of area items to rows by returning a new AreaItemHolder from BaseItemAdapter's
 * createHolder hook for each position.
 */
package unnamed;

import com.gartenix.quicka.bean.hwh.Area;

import java.util.List;

public class AreaAdapter extends BaseItemAdapter<Area.AreaItem> {
    public AreaAdapter(List<Area.AreaItem> items) {
        super(items);
    }

    @Override
    public ItemHolder<Area.AreaItem> createHolder(int position) {
       return new AreaItemHolder();
    }
}
