/*
 * Lists card reminders. Each row shows the bank looked up in the local database, the card's last
 * four digits, and a switch reflecting the reminder's status. Toggling the switch goes through
 * RemindCheckListener to switchRemind, which serializes a RemindSwitchRequest to JSON and sends it
 * with the ApiClient. Every reply goes to the one RemindRequestCallback made in the constructor.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Remind;
import com.gartenix.business.packet.RemindSwitchRequest;
import com.gartenix.openapi.model.SubmitRequestQuery;

import java.util.ArrayList;

public class RemindListAdapter extends BaseAdapter {
    RequestCallback2 callback ;
    ArrayList<Remind> reminds;


    public RemindListAdapter(ArrayList<Remind> reminds, Context context) {
        // The callback is made first and holds only the adapter and context, so it does not need
        // the fields assigned below.
        callback=new RemindRequestCallback(this,context);

        this.reminds = reminds;
        this.context = context;
        bankHelper=QuickaDatabase.getInstance(context);
        requestClient=new ApiClient(context);
        // All switch requests are sent relative to this base URL.
        requestClient.setBaseUrl("http://www.service-host.example/api");
    }
    ApiClient requestClient;

    public void setReminds(ArrayList<Remind> reminds) {
        this.reminds = reminds;
        // Unlike the constructor, replacing the list triggers a redraw at once.
        refresh();
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }


    QuickaDatabase bankHelper;
    private Context context;
    public int getCount() {
        return reminds.size();
    }

    public Object getItem(int position) {
        return reminds.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RemindHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remind_cell, null);
            holder = new RemindHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (RemindHolder) convertView.getTag();
        }
        Remind remind = reminds.get(position);
        // The bank is used without a null check, so every remind's bank id must exist in the
        // database. The lookup runs on each bind.
        Bank mBank = bankHelper.queryBankById(remind.getBankId());
        holder.getBankIcon().setImageResource(mBank.getIconId());
        holder.getBankName().setText(mBank.getName());
        // The number must have at least four characters. For example "6222001234" gives
        // substring(6) = "1234" and the text "尾号1234信用卡".
        holder.getNumberText().setText("尾号" + remind.getNumber().substring(remind.getNumber().length() - 4) + "信用卡");
        // The listener is removed before setChecked, so setting the state of a recycled box does
        // not fire the earlier row's listener and send a switch request.
        holder.getStatusCheckBox().setOnCheckedChangeListener(null);
        // Only status 1 shows as on. Every other value shows as off.
        if (remind.getStatus() == 1) {
            holder.getStatusCheckBox().setChecked(true);
        } else {
            holder.getStatusCheckBox().setChecked(false);
        }

        // A fresh listener tied to this row's remind, attached after the state is set.
        holder.getStatusCheckBox().setOnCheckedChangeListener(new RemindCheckListener(this,remind));
        return convertView;
    }

    /**
     * Caches a row's child views. Each getter runs findViewById once, while its field is still
     * null.
     */
    class RemindHolder {
        View itemView;
        ImageView bankIcon;

        public CheckBox getStatusCheckBox()
        {
            if(this.statusCheckBox==null){
                this.statusCheckBox=(android.widget.CheckBox)itemView.findViewById(R.id.remind_switch);

            }
            return this.statusCheckBox;
        }

        public void setStatusCheckBox(CheckBox statusCheckBox)
        {
            this.statusCheckBox=statusCheckBox;
        }

        CheckBox statusCheckBox;
        public TextView getNumberText()
        {
            if(this.numberText==null){
                this.numberText=(TextView)itemView.findViewById(R.id.bank_number);
            }
            return this.numberText;
        }

        public void setNumberText(TextView numberText)
        {
            this.numberText=numberText;
        }

        TextView numberText;


        public ImageView getBankIcon()
        {
            if(this.bankIcon==null){
                this.bankIcon=(ImageView)itemView.findViewById(R.id.avatar_strip_image);
            }
            return this.bankIcon;
        }

        public void setBankIcon(ImageView bankIcon)
        {
            this.bankIcon=bankIcon;
        }

        TextView bankName;

        public TextView getBankName()
        {
            if(this.bankName==null){
                this.bankName=(TextView)itemView.findViewById(R.id.bank_name);
            }
            return this.bankName;
        }

        public void setBankName(TextView bankName)
        {
            this.bankName=bankName;
        }




        public RemindHolder(View view) {
            this.itemView = view;

        }
    }

    /**
     * Builds the query with the remind id and the open value (1 from a check, 2 from an uncheck),
     * wraps it in a RemindSwitchRequest, and sends its JSON. If serializing or sending throws, the
     * error is only printed and nothing is retried.
     */
    final void switchRemind(int status,long id) {
        RemindSwitchRequest request = new RemindSwitchRequest();
        SubmitRequestQuery query = new SubmitRequestQuery();
        query.setId(id);
        query.setOpen(status);
        request.setQuery(query);
        try {
            String param = JsonUtil.toJson(request);
            requestClient.sendRequest(param, callback, 1);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
