/*
 * Turns a switch toggle into a remind switch request. Checked sends status 1 and unchecked sends
 * status 2, each through the adapter's switchRemind with the id of the remind this listener was
 * made for.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.business.model.Remind;

class RemindCheckListener implements CompoundButton.OnCheckedChangeListener{
    final Remind remind;
    final RemindListAdapter adapter;
    RemindCheckListener(RemindListAdapter adapter,Remind remind){
        this.adapter=adapter;
        this.remind=remind;

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked){
            adapter.switchRemind(1,remind.getId());
        }else{
            adapter.switchRemind(2,remind.getId());
        }

    }
}
