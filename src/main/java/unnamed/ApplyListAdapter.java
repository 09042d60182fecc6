/*
 * Shows a list of card applications, one row each, with a status text, a title naming the bank and
 * the submission date. Each row's bank is looked up by id in the local database singleton when the
 * row is bound. Rows are recycled through a ViewHolder kept in the view's tag. setApplies swaps
 * the backing list and asks the list view to redraw.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.business.model.Apply;
import com.gartenix.business.model.Bank;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ApplyListAdapter extends BaseAdapter {
	Context context;
	ArrayList<Apply> applies;
    /**
     * Database singleton used to turn each application's bank id into a bank name while rows are
     * bound.
     */
    QuickaDatabase bankRepository;
	public ApplyListAdapter(ArrayList<Apply> applies, Context context) {
		this.context = context;
		this.applies = applies;
        bankRepository = QuickaDatabase.getInstance(context);
	}

	public void setApplies(ArrayList<Apply> applies) {
		this.applies = applies;
		// The list view does not notice the list being replaced on its own, so refresh notifies
		// it.
		this.refresh();
	}

	public void refresh() {
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return applies.size();
	}

	@Override
	public Object getItem(int postion) {
		return applies.get(postion);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id does not follow its application across setApplies.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Inflate only when no recycled row is passed in. The holder stored in the tag then lets
		// recycled rows skip this setup.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Apply apply = applies.get(position);
        // This query runs on every bind, once for each row shown.
        Bank bank = bankRepository.queryBankById(apply.getBankId());
		// Status codes 1 to 5 each pick a status text, while the title and date are built the same
		// way in every case. A status outside 1 to 5 writes no text, so a recycled row keeps
		// whatever it showed before.
		switch (apply.getStatus()) {
//	    申请的状态：1未接单2已抢单3已超时4已完成5已取消
		case 1:
			holder.getStatusView().setText("未接单");
			holder.getTitleView().setText("申请办理"+bank.getName()+"信用卡");
			holder.getTimeView().setText(formatDate(apply.getTimestamp()));
			break;
		case 2:
			holder.getStatusView().setText("已抢单");
			holder.getTitleView().setText("申请办理" + bank.getName() + "信用卡");
			holder.getTimeView().setText(formatDate(apply.getTimestamp()));
			break;
		case 3:
			holder.getStatusView().setText("已超时");
			holder.getTitleView().setText("申请办理" + bank.getName() + "信用卡");
			holder.getTimeView().setText(formatDate(apply.getTimestamp()));
			break;
		case 4:
			holder.getStatusView().setText("已完成");
			holder.getTitleView().setText("申请办理" + bank.getName() + "信用卡");
			holder.getTimeView().setText(formatDate(apply.getTimestamp()));
			break;
		case 5:
			holder.getStatusView().setText("已取消");
			holder.getTitleView().setText("申请办理" + bank.getName() + "信用卡");
			holder.getTimeView().setText(formatDate(apply.getTimestamp()));
			break;
		}
		return convertView;
	}
	
	private String formatDate(String str) {
        SimpleDateFormat format;
        String res = null;
        try {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parses the stored timestamp as year-month-day hours:minutes:seconds and formats only
            // the date part, using Chinese unit characters. If parsing fails, the stack trace is
            // printed and null is returned, which leaves the time view empty.
            res = new SimpleDateFormat("yyyy年MM月dd日").format(format.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

	/**
	 * Caches the three text views of one row. Each getter finds its view on first use and returns
	 * the cached view after that.
	 */
	class ViewHolder {
		View rootView;
		TextView timeView;
		TextView statusView;
		TextView titleView;

		public TextView getTimeView() {
			if (timeView == null) {
				timeView = (TextView)rootView.findViewById(R.id.tv_apply_time);
			}
			return timeView;
		}

		public void setTimeView(TextView timeView) {
			this.timeView = timeView;
		}

		public TextView getStatusView() {
			if (statusView==null) {
				statusView = (TextView)rootView.findViewById(R.id.tv_apply_status);
			}
			return statusView;
		}

		public void setStatusView(TextView statusView) {
			this.statusView = statusView;
		}

		public TextView getTitleView() {
			if (titleView == null) {
				titleView = (TextView)rootView.findViewById(R.id.tv_apply_title);
			}
			return titleView;
		}

		public void setTitleView(TextView textView) {
			this.titleView = textView;
		}

		public ViewHolder(View rootView) {
			this.rootView = rootView;
		}
	}
}
