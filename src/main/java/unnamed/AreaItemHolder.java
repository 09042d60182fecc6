package unnamed;

import com.gartenix.quicka.R;
import android.view.View;
import android.widget.TextView;

import com.gartenix.quicka.bean.hwh.Area;

public class AreaItemHolder extends ItemHolder<Area.AreaItem>{
    private TextView nameView;
    @Override
    public View createView() {
        View view = ContextUtils.inflateLayout(R.layout.area_item_holder);
        nameView = (TextView) view.findViewById(R.id.name);
        return view;
    }

    @Override
    public void bindItem(Area.AreaItem item) {
        nameView.setText(item.getName());
    }
}
