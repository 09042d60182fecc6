/*
 * Click handler for the PIN keypad keys; it reads each key's grid position from the key's tag.
 * Positions are appended to the shared pinDigits list and shown as dots in the six-slot pinLayout;
 * position 11 deletes and position 9 submits. On the sixth entry the positions go to the
 * Supplyment as a comma-separated string, and the popup closes 300 ms later.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

class KeypadClickListener implements View.OnClickListener {
    final PinKeyboardPopup popup;
    final LinkedList pinDigits;
    final LinearLayout pinLayout;

    KeypadClickListener(PinKeyboardPopup popup, LinkedList pinDigits, LinearLayout pinLayout) {
        this.popup = popup;
        this.pinDigits = pinDigits;
        this.pinLayout = pinLayout;
    }

    public void onClick(View view) {
        // Once six positions are held, every key is ignored, including delete.
        if (this.pinDigits.size() == 6)
            return;
        int i = ((Integer) view.getTag()).intValue();
        // Position 9 is clickable only while no positions are entered; pressing it blocks the
        // cancel layout for 500 ms and reports a submit.
        if (i == 9) {
            this.popup.cancelLayout.setClickable(false);
            this.popup.cancelLayout.postDelayed(new EnableClickRunnable(this), 500L);
            this.popup.listener.onPinSubmit(this.popup, this.popup.supplyment);
            return;
        }
        if (i == 11) {
            if (this.pinDigits.size() > 0) {
                ((TextView) this.pinLayout.getChildAt(-1 + this.pinDigits.size())).setText("");
                this.pinDigits.removeLast();
            }
            // Also reached when delete is pressed on an empty list; from then on the submit key is
            // usable again.
            if (this.pinDigits.size() == 0) {
                this.popup.emptyKeyButton.setClickable(true);
                this.popup.emptyKeyButton.setBackgroundResource(R.drawable.shape_button_keyborder_selector);
                return;
            }
        } else {
            this.popup.emptyKeyButton.setClickable(false);
            this.popup.emptyKeyButton.setBackgroundResource(R.color.bg_keyboard_empty);

            ((TextView) this.pinLayout.getChildAt(this.pinDigits.size())).setText("●");
            this.pinDigits.addLast(Integer.valueOf(i));
            if (this.pinDigits.size() == 6) {
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < 6; k++) {
                    sb.append(this.pinDigits.get(k)).append(",");
                }
                // Drops the trailing comma, so "1,4,0,7,2,5," becomes "1,4,0,7,2,5".
                this.popup.supplyment.setPinIndex(sb.toString().substring(0, sb.length() - 1));
                this.popup.listener.onPinComplete();
                this.popup.emptyKeyButton.postDelayed(new DismissPopupRunnable(this), 300L);
                return;
            }
        }
    }
}
