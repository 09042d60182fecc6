/*
 * Handles a tap on a bank row. Mode 4 toggles the row's check while keeping at most four rows
 * checked. Every other mode makes the tapped row the only checked one and posts its bank id, with
 * arg1 set to 1, to the BankIntegralStoreActivity handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.gartenix.quicka.activity.BankIntegralStoreActivity;

class BankItemClickListener implements View.OnClickListener
{
	final int position;
	final BankAdapter adapter;
	
	BankItemClickListener(BankAdapter a,int p)
	{
		adapter = a;
		position = p;
	}

	@Override
	public void onClick(View v) {
		// 多选模式，最多选中4个
		if(adapter.mode==4)
		{
			if(adapter.checkedStates.get(String.valueOf(position)))
			{
				adapter.checkedStates.put(String.valueOf(position), false);
				adapter.notifyDataSetChanged();
			}
			else if(adapter.getCheckedCount()<4)
			{
				adapter.checkedStates.put(String.valueOf(position), true);
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			// This only overwrites keys that already exist, which leaves the key set unchanged
			// during the iteration.
			for(String key : adapter.checkedStates.keySet())
			{
				adapter.checkedStates.put(key, false);
			}
			adapter.checkedStates.put(String.valueOf(position), true);
			adapter.notifyDataSetChanged();
			Message msg = BankIntegralStoreActivity.handler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = adapter.banks.get(position).getId();
			BankIntegralStoreActivity.handler.sendMessage(msg);
		}
	}
	
}
