/*
 * Handles a tap in the sub-bank list. The tapped adapter entry, cast to SubBank.SubBankItem, is
 * returned under the extra key "SubBank" with RESULT_OK, and the activity finishes so its caller
 * receives the choice in onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.hwh.MecSelecteSubBankActivity;
import com.gartenix.quicka.bean.hwh.SubBank;

public class MecSelecteSubBankItemClickListener implements AdapterView.OnItemClickListener {
    final MecSelecteSubBankActivity.SubBankQueryTask holder;
    public MecSelecteSubBankItemClickListener(MecSelecteSubBankActivity.SubBankQueryTask holder) {
        this.holder=holder;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SubBank.SubBankItem subBankItem = (SubBank.SubBankItem) parent.getAdapter().getItem(position);
		Intent data=new Intent();
		data.putExtra("SubBank", subBankItem);
		holder.activity.setResult(Activity.RESULT_OK, data);
		holder.activity.finish();
    }
}
