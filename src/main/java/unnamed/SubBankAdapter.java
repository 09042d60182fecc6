/*
 * Lists sub-bank items by name in layout_sub_bank rows. Each row's TextView is cached in a
 * SubBankHolder kept as the view tag.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.quicka.bean.hwh.SubBank;

import java.util.ArrayList;
import java.util.List;

public class SubBankAdapter extends BaseAdapter
{
    List<SubBank.SubBankItem> items=new ArrayList<SubBank.SubBankItem >();
    /**
     * A shared field reassigned on every getView, so it only means something during one call.
     */
    SubBankHolder holder = null;
    private Context context;

    public SubBankAdapter(Context context, List<SubBank.SubBankItem> items)
    {
        this.context = context;
        // Replaces the empty default. A null list makes getCount throw.
        this.items = items;
    }

    public void setItems(List<SubBank.SubBankItem> items){
        // Does not call notifyDataSetChanged, so the caller must do so before the new items
        // appear.
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetches and casts the item before any view work. Every element must be a
        // SubBank.SubBankItem.
        SubBank.SubBankItem item=(SubBank.SubBankItem)getItem(position);
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.layout_sub_bank, null);
            holder = new SubBankHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (SubBankHolder) convertView.getTag();
        }

        // Every bind overwrites the text, so a recycled row never keeps an earlier name.
        holder.nameText.setText(item.getName());

        return convertView;
    }

    public class SubBankHolder
    {
        public TextView nameText;
    }
}
