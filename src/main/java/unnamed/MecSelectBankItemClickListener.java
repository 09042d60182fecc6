/*
 * Handles a tap in the bank list. The tapped adapter entry, cast to Bank.BankItem, is returned
 * under the extra key "bankItem" with RESULT_OK, and the activity finishes so its caller receives
 * the result in onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.hwh.MecSelectBankActivity;
import com.gartenix.quicka.bean.hwh.Bank;

public class MecSelectBankItemClickListener implements AdapterView.OnItemClickListener {
    final MecSelectBankActivity.BankTask holder;
    public MecSelectBankItemClickListener(MecSelectBankActivity.BankTask holder) {
        this.holder=holder;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Bank.BankItem item = (Bank.BankItem)parent.getAdapter().getItem(position);
    	Intent data=new Intent();
		data.putExtra("bankItem", item);
        holder.activity.setResult(Activity.RESULT_OK, data);
		holder.activity.finish();
    }
}
