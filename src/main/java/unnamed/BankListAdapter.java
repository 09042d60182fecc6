/*
 * Shows a list of banks in rows inflated from bank_item, each with the bank's icon and name and
 * with the badge, hidden-badge and lock images hidden. Rows are recycled. A BankItemHolder is made
 * once per inflated view and stored as its tag, and it looks up each child view on first access.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Bank;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so the caller's later edits appear when the list view
     * next asks for rows. getCount throws if the list is null.
     */
    private List<Bank> banks;
    private Context context;

    public BankListAdapter(List<Bank> banks, Context context) {
        this.context = context;

        this.banks = banks;
    }

    public int getCount() {
        return banks.size();
    }

    public Object getItem(int position) {
        return banks.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so it does not follow an item when the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BankItemHolder holder = null;
        if (convertView == null) {

            // Inflating with a null parent means the row root's XML layout params are not resolved
            // against the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.bank_item, null);
            holder = new BankItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankItemHolder) convertView.getTag();
        }
        // Every bind sets all three overlay images to GONE, so a recycled view never keeps them
        // visible from an earlier row.
        holder.getBadgeView().setVisibility(View.GONE);
        holder.getHiddenBadgeView().setVisibility(View.GONE);
        holder.getLockView().setVisibility(View.GONE);
        holder.getIconView().setImageResource(banks.get(position).getIconId());
        holder.getNameView().setText(banks.get(position).getName());
        return convertView;
    }

    /**
     * Caches a row's child views. Each getter calls findViewById only while its field is null, so
     * each lookup runs once per inflated row. A setter replaces the cached view outright.
     */
    class BankItemHolder {
        View itemView;
        ImageView iconView;

        public TextView getNameView()
        {
            if(this.nameView==null){
                this.nameView=(TextView)itemView.findViewById(R.id.bank_item_text);
            }
            return this.nameView;
        }

        public void setNameView(TextView nameView)
        {
            this.nameView=nameView;
        }

        TextView nameView;
        public ImageView getIconView()
        {
            if(this.iconView==null){
                this.iconView=(ImageView)itemView.findViewById(R.id.bank_item_icon);
            }
            return this.iconView;
        }

        public void setIconView(ImageView iconView)
        {
            this.iconView=iconView;
        }

        ImageView badgeView;
        public ImageView getBadgeView()
        {
            if(this.badgeView==null){
                this.badgeView=(ImageView)itemView.findViewById(R.id.badge_icon);
            }
            return this.badgeView;
        }

        public void setBadgeView(ImageView badgeView)
        {
            this.badgeView=badgeView;
        }

        public ImageView getHiddenBadgeView()
        {
            if(this.hiddenBadgeView==null){
                this.hiddenBadgeView=(ImageView)itemView.findViewById(R.id.hidden_icon);
            }
            return this.hiddenBadgeView;
        }

        public void setHiddenBadgeView(ImageView hiddenBadgeView)
        {
            this.hiddenBadgeView=hiddenBadgeView;
        }

        ImageView hiddenBadgeView;
        ImageView lockView;

        public ImageView getLockView()
        {
            if(this.lockView==null){
                this.lockView=(ImageView)itemView.findViewById(R.id.lock);
            }
            return this.lockView;
        }

        public void setLockView(ImageView lockView)
        {
            this.lockView=lockView;
        }

        /**
         * Keeps only the row root. The child lookups wait until the first getter call.
         */
        public BankItemHolder(View view) {
            this.itemView = view;

        }

    }


}
