/*
 * Bottom popup for PIN entry: six display slots above a 4×3 grid of buttons laid over a bitmap
 * decoded from LibMpos.keybd(). Each of the twelve buttons gets its own KeypadClickListener, but
 * all of them share one pinDigits list and the slot layout, and reach back into this popup for the
 * Supplyment, the listener, the cancel layout and the position-9 button. show must run before any
 * key press, because it builds these views and sets the listener the handlers call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeto.mpos.support.LibMpos;
import com.gartenix.quicka.R;
import com.calmeto.mpos.support.model.Supplyment;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;

public class PinKeyboardPopup {

    /**
     * Created anew on each show; null until the first show.
     */
    private PopupWindow popupWindow;

    private String titleText;

    private Activity activity;

    /**
     * Button at grid position 9; KeypadClickListener switches its clickability and background as
     * positions are added or removed.
     */
    Button emptyKeyButton;

    /**
     * Receives the PIN positions through setPinIndex and is cancelled by the cancel layout or by
     * cancelPayment.
     */
    Supplyment supplyment;

    PinKeyboardListener listener;

    LinearLayout cancelLayout;

    public PinKeyboardPopup(Activity activity, Supplyment supplyment, String titleText) {
        this.activity = activity;
        this.titleText = titleText;
        this.supplyment = supplyment;
    }

    public void show(View parent, PinKeyboardListener listener) {
        this.listener = listener;
        View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_pinkeyboard, null);
        initViews(popupWindow_view);
        // Alpha 150 of 255 makes the popup's background partly transparent.
        popupWindow_view.getBackground().setAlpha(150);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
                android.R.color.transparent));
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.setOutsideTouchable(false);
        // Anchored at the bottom of the parent's window with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void initViews(View popupWindow_view) {
        RelativeLayout relativeLayout_pinkeyboard_parent = (RelativeLayout) popupWindow_view
                .findViewById(R.id.relativeLayout_pinkeyboard_parent);
        LinearLayout linearLayout_pin = (LinearLayout) popupWindow_view.findViewById(R.id.linearLayout_pin);
        TextView textView_tip_input_pin = (TextView) popupWindow_view.findViewById(R.id.textView_tip_input_pin);
        cancelLayout = (LinearLayout) popupWindow_view.findViewById(R.id.linearLayout_cancel);
        cancelLayout.setOnClickListener(new CancelClickListener2(this));
        textView_tip_input_pin.setText(titleText);
        setupKeyboard(linearLayout_pin, relativeLayout_pinkeyboard_parent);
    }

    private void setupKeyboard(LinearLayout linearlayout_pin, RelativeLayout relativeLayout_pinkeyboard_parent) {
        LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        ap.weight = 1;

        // The six equal-weight slots are the children that KeypadClickListener addresses by index
        // 0 to 5.
        for (int i = 0; i < 6; i++) {
            TextView textView_pin = new TextView(activity);
            textView_pin.setTextColor(Color.BLACK);
            textView_pin.setTextSize(24);
            textView_pin.setGravity(Gravity.CENTER);
            textView_pin.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            linearlayout_pin.addView(textView_pin, ap);
        }

        final LinkedList<Integer> pinDigits = new LinkedList<Integer>();
        ImageView imageView_password_keyboard = new ImageView(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screeWidth = dm.widthPixels;
        int perHeightDp = 544;
        int perWidthDp = 900;
        int viewWidth = screeWidth;
        // Height keeps the 900:544 width-to-height ratio at full screen width, and multiplying
        // before dividing keeps precision: a 1080 px wide screen gives 544 × 1080 / 900 = 652 px.
        int viewHeight = perHeightDp * viewWidth / perWidthDp;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                viewWidth, viewHeight);
        try {
            // Any exception here is only printed; the button grid is still added.
            imageView_password_keyboard.setImageBitmap(BitmapFactory.decodeStream(new ByteArrayInputStream(LibMpos.keybd())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same layoutParams object sizes and bottom-aligns both the image and the grid, so
        // each grid cell sits over the matching area of the image.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout_pinkeyboard_parent.addView(imageView_password_keyboard, layoutParams);

        LinearLayout keyblayout_main = new LinearLayout(activity);
        keyblayout_main.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        keyblayout_main.setDividerDrawable(activity.getResources().getDrawable(R.drawable.shape_divider_keyborder_row));
        keyblayout_main.setOrientation(LinearLayout.VERTICAL);

        // Equal weights split the grid into four equal rows and three equal columns.
        LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1);
        LinearLayout.LayoutParams column_params = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < 4; i++) {
            LinearLayout rowLayout = new LinearLayout(activity);
            rowLayout.setBackgroundColor(Color.TRANSPARENT);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            rowLayout.setDividerDrawable(activity.getResources().getDrawable(
                    R.drawable.shape_divider_keyborder_column));
            for (int j = 0; j < 3; j++) {
                Button btn = new Button(activity);
                // Tags run row by row from 0 to 11: row 2, column 0 is 2 × 3 + 0 = 6, and the
                // bottom-left button is 9.
                btn.setTag(i * 3 + j);
                if (i * 3 + j == 9) {
                    emptyKeyButton = btn;
                }
                btn.setBackgroundResource(R.drawable.shape_button_keyborder_selector);
                // Each button gets a new listener, and all of them share pinDigits and the slot
                // layout.
                btn.setOnClickListener(new KeypadClickListener(this, pinDigits, linearlayout_pin));
                rowLayout.addView(btn, column_params);
            }
            keyblayout_main.addView(rowLayout, row_params);
        }
        relativeLayout_pinkeyboard_parent.addView(keyblayout_main, layoutParams);
    }

    public void dismissPopup() {
        System.gc();
        // Does nothing before show or after the popup is dismissed.
        if (popupWindow != null && isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public void cancelPayment() {
        // Without a Supplyment nothing is cancelled and the popup stays open.
        if (supplyment != null) {
            supplyment.cancel();
            dismissPopup();
        }
    }

    public interface PinKeyboardListener {
        void onPinSubmit(PinKeyboardPopup popup, Supplyment supplyment);

        void onPinComplete();
    }

}
