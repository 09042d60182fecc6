/*
 * Shows one row per bill plus a trailing footer row. Each bill row gets its bank's icon and name,
 * a masked card number, the repayment day and a status computed from today's day of the month.
 * Bill rows carry a BillViewHolder tag and the footer carries none, which is how getView tells
 * what kind of view it is recycling. All repay buttons share one click listener, and each is
 * tagged with its row position.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Bank;
import com.gartenix.quicka.dbhss.model.Bill;
import com.gartenix.quicka.view.CircleImageView;

import java.util.Calendar;
import java.util.List;

public class BillAdapter extends BaseAdapter{
	
	private List<Bill> bills;
	private List<Bank> banks;
	private View.OnClickListener clickListener;
	private Context context;
	private BillViewHolder currentHolder;

	public BillAdapter(Context context, List<Bill> bills,List<Bank> banks)
	{
		this.context = context;
		this.bills = bills;
		this.banks = banks;
	}
	
	
	@Override
	public int getCount() {
		// The extra slot is the footer, so an empty bill list still yields one row.
		return bills.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return position==bills.size()?null:bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position<bills.size())
		{
			// A tagless recycled view is a footer, so it cannot be reused for a bill row.
			if(convertView==null||convertView.getTag()==null)
			{
				convertView = View.inflate(context, R.layout.view_listitem_bill, null);
				currentHolder = new BillViewHolder(convertView, position);
				convertView.setTag(currentHolder);
			}
			else
			{
				currentHolder = (BillViewHolder)convertView.getTag();
			}
			
			currentHolder.bind(bills.get(position));
			// Set again here because a recycled holder still carries the position it was built
			// for.
			currentHolder.repayButton.setTag(position);
		}
		else
		{
			// 末尾的 footer 没有 tag，带 tag 的是复用的账单项
			if(convertView==null||convertView.getTag()!=null)
			{
				convertView = View.inflate(context, R.layout.footer_view_listitem_bill, null);
			}
		}
		return convertView;
	}
	
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	class BillViewHolder
	{
		CircleImageView bankIcon;
		TextView bankName;
		TextView cardNumber;
		TextView repaymentDate;
		TextView repaymentStatus;
		ImageView repayButton;
		
		View rootView;

		public BillViewHolder(View rootView, int position) {
			super();
			this.rootView = rootView;
			this.bankIcon = (CircleImageView)rootView.findViewById(R.id.bank_icon);
			this.bankName = (TextView)rootView.findViewById(R.id.bank_name);
			this.cardNumber = (TextView)rootView.findViewById(R.id.card_number);
			this.repaymentDate = (TextView)rootView.findViewById(R.id.tv_repaymentdate);
			this.repaymentStatus = (TextView)rootView.findViewById(R.id.tv_repaymentstatus);
			this.repayButton = (ImageView)rootView.findViewById(R.id.view_listitem_bill_button);
			// The listener is read when the holder is built, so setClickListener must be called
			// before rows are first inflated; changing it later does not reach existing rows.
			this.repayButton.setOnClickListener(clickListener);
			
			this.repayButton.setTag(position);
		}
		
		public void bind(Bill bill)
		{
			// Linear search by bank id; the first match wins.
			for(int i=0;i<banks.size();i++)
			{
				if(banks.get(i).getId()==bill.getBankId())
				{
					this.bankIcon.setImageResource(banks.get(i).getIconId());
					this.bankName.setText(banks.get(i).getName());
					break;
				}
			}
			// Keeps only the last four characters, e.g. "6222001234" becomes "**** **** ****
			// 1234"; codes of four or fewer characters are shown whole.
			if(bill.getCardCode().length()<=4)
			{
				this.cardNumber.setText("**** **** **** "+bill.getCardCode());
			}
			else
			{
				this.cardNumber.setText("**** **** **** "+bill.getCardCode().substring(bill.getCardCode().length()-4));
			}
			
			this.repaymentDate.setText("每月"+bill.getRepaymentDay()+"日");
			if(bill.isRepayment())
			{
				this.repayButton.setVisibility(View.GONE);
				this.repaymentStatus.setText("已还款");
			}
			else
			{
				this.repayButton.setVisibility(View.VISIBLE);
				// Compares the repayment day with today's day of the month: a due day of 15 gives
				// 5 days left on the 10th and 0 on the 15th, and on the 20th it gives -5, which
				// shows the overdue text.
				int daysLeft= bill.getRepaymentDay() - Calendar.getInstance().get(Calendar.DATE);
				if(daysLeft>0)
				{
					this.repaymentStatus.setText("距还款日还有"+daysLeft+"天");
					
				}
				else if(daysLeft==0)
				{
					this.repaymentStatus.setText("今日还款");
				}
				else
				{
					this.repaymentStatus.setText("已逾期");
				}
			}
			
			// The suffix is appended to whichever status text was set above, whether the bill is
			// paid or not.
			if(!bill.isNotice())
			{
				this.repaymentStatus.setText(this.repaymentStatus.getText().toString()+"(未开启自动提醒)");
			}
		}
	}

}
