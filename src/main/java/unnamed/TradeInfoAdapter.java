/*
 * Feeds a ListView from its own copy of the trade list, which setItems replaces whole and getView
 * turns into plain one-line TextView rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.quicka.bean.hwh.TradeInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of TraceFlowActivity's history: one line per trade with its time, type, amount, order and
 * reference number.
 */
public class TradeInfoAdapter extends BaseAdapter {
    private final Context context;
    private List<TradeInfoResponse.TradeInfoItem> items;

    public TradeInfoAdapter(Context context, List<TradeInfoResponse.TradeInfoItem> items) {
        this.context = context;
        // A copy, so later changes to the caller's list don't show until setItems is called; a
        // null list throws here.
        this.items = new ArrayList<TradeInfoResponse.TradeInfoItem>(items);
    }

    public void setItems(List<TradeInfoResponse.TradeInfoItem> items) {
        this.items = new ArrayList<TradeInfoResponse.TradeInfoItem>(items);
        // Makes the attached list ask for getCount and getView again over the new copy.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TradeInfoResponse.TradeInfoItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the order of the current copy and change when
        // setItems reorders it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, as every row made here is;
        // otherwise a new one is built.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        TradeInfoResponse.TradeInfoItem item = items.get(position);
        row.setText(item.tradeTime + "  " + item.tradeType + "  " + item.amount + "  " + item.orderNo + "  " + item.referNo);
        return row;
    }
}
