/*
 * Click listener that dismisses the PopupWindow it was built with. The fragment reference is
 * stored alongside it, but a click touches only the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class PopupDismissListener2 implements View.OnClickListener {
    // 点击后让popupWindow消失
    final VieForBusinessFragment fragment;
    final PopupWindow popupWindow;
    public PopupDismissListener2(VieForBusinessFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
