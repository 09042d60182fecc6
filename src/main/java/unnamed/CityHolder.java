/*
 * Shows a City.CityItem's name in the simple list-item layout through the ItemHolder lifecycle.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;
import android.widget.TextView;

import com.gartenix.quicka.bean.hwh.City;

public class CityHolder extends ItemHolder<City.CityItem> {

    /**
     * Set inside createView, which runs from the superclass constructor; giving this field an
     * initializer would overwrite that value afterwards.
     */
    private TextView nameText;

    @Override
    public View createView() {
        View view = ContextUtils.inflateLayout(R.layout.view_list_item_simple);
        nameText = (TextView) view.findViewById(R.id.textView_name);
        return view;
    }

    @Override
    public void bind(City.CityItem item) {
        nameText.setText(item.getName());
    }
}
