/*
 * Shows a Province.ProvinceItem's name in the simple list-item layout; nameText is set inside
 * createView during the superclass constructor, so it must have no field initializer.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;
import android.widget.TextView;

import com.gartenix.quicka.bean.hwh.Province;

public class ProvinceHolder extends ItemHolder<Province.ProvinceItem> {
    private TextView nameText;

    @Override
    public View createView() {
        View view = ContextUtils.inflateLayout(R.layout.view_list_item_simple);
        nameText = (TextView) view.findViewById(R.id.textView_name);
        return view;
    }

    @Override
    public void bind(Province.ProvinceItem item) {
        nameText.setText(item.getName());
    }
}
