/*
 * AlertDialog with its own two_button_dialog layout, an optional title and message, and up to two
 * buttons. Views are looked up in onCreate, so any setter that touches a view needs the dialog to
 * have been created first, e.g. by show. Each button click runs its listener and then cancels the
 * dialog through PositiveClickListener or NegativeClickListener.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TwoButtonDialog extends AlertDialog {

    protected TextView titleView;
    protected TextView messageView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected View topDivider;
    protected View buttonDivider;
    protected FrameLayout contentFrame;
    protected LinearLayout buttonBar;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public TwoButtonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_button_dialog);
        titleView = (TextView) findViewById(R.id.title_view);
        messageView = (TextView) findViewById(R.id.message_view);
        positiveButton = (Button) findViewById(R.id.positive_button);
        negativeButton = (Button) findViewById(R.id.negative_button);
        topDivider = findViewById(R.id.top_divider);
        buttonDivider = findViewById(R.id.button_divider);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        buttonBar = (LinearLayout) findViewById(R.id.button_bar);
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
    }

    View.OnClickListener positiveListener;
    /**
     * Keeps the layout's text size and colour by passing -1 for both.
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, -1, -1, listener);
    }

    /**
     * A textSize or textColorResId of -1 means keep the layout's value: only a size above 0 and a
     * resource id of 0 or more are applied, and the colour is resolved through the resources.
     */
    public void setPositiveButton(CharSequence text, int textSize, int textColorResId, View.OnClickListener listener) {
        positiveListener = listener;
        positiveButton.setText(text);
        if (textSize > 0) positiveButton.setTextSize(textSize);
        if (textColorResId >= 0) positiveButton.setTextColor(getContext().getResources().getColor(textColorResId));
        // Showing a button also shows the top divider and the button bar around it.
        topDivider.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        // The divider between the buttons appears only when both are visible; whichever of the two
        // setters runs second finds the other button visible and turns it on.
        if (negativeButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener negativeListener;
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, -1, -1, listener);
    }

    /**
     * Mirrors setPositiveButton for the negative side, sharing the same top divider, button bar
     * and button divider.
     */
    public void setNegativeButton(CharSequence text, int textSize, int textColorResId, View.OnClickListener listener) {
        negativeListener = listener;
        negativeButton.setText(text);
        if (textSize > 0) negativeButton.setTextSize(textSize);
        if (textColorResId >= 0) negativeButton.setTextColor(getContext().getResources().getColor(textColorResId));
        topDivider.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each text setter also makes its view visible, whatever state the layout gave it.
     */
    public void setTitleText(CharSequence text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessageText(CharSequence text) {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * The getters return the views found in onCreate, so callers can style them beyond what the
     * setters cover; before onCreate they return null.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public View getTopDivider() {
        return topDivider;
    }

    public View getButtonDivider() {
        return buttonDivider;
    }


}
