/*
 * Prompt dialog with a title, a message, and either one button or a confirm/cancel pair. Callers
 * set the texts, the button mode and the listener, then call showDialog or showCancelable.
 * onCreate only looks up the views, while onStart applies the stored texts and button visibility
 * on every show, so changes made between showings take effect the next time. A button click
 * dismisses the dialog and then reports confirm or cancel to the listener.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Default title and button texts, used until the setters replace them.
     */
    private String title = "提示";

    private String message = "";

    private String confirmText = "确定";

    private String cancelText = "取消";

    private String singleText = "确定";

    public static final int MODE_SINGLE = 1;

    public static final int MODE_DOUBLE = 2;

    private TextView titleView;

    private TextView messageView;

    private Button confirmButton;

    private Button cancelButton;

    private Button singleButton;

    private MessageDialogListener listener;

    /**
     * Any value other than MODE_SINGLE gives the two-button layout.
     */
    private int buttonMode = MODE_SINGLE;

    private Activity activity;

    public MessageDialog(Activity activity) {
        super(activity, R.style.myDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        titleView = (TextView) findViewById(R.id.message_title);
        messageView = (TextView) findViewById(R.id.message_message);
        confirmButton = (Button) findViewById(R.id.message_confirm);
        cancelButton = (Button) findViewById(R.id.message_cancel);
        singleButton = (Button) findViewById(R.id.message_single);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each branch sets the visibility of all three buttons, so switching modes between
        // showings leaves no stale button visible.
        if (buttonMode == MODE_SINGLE) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setText(getSingleText());
            singleButton.setOnClickListener(this);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
            confirmButton.setText(getConfirmText());
            cancelButton.setText(getCancelText());
            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
        titleView.setText(getTitle());
        messageView.setText(getMessage());
        // Touches outside never close the dialog; back still can, unless showDialog(false) turned
        // cancelling off.
        setCanceledOnTouchOutside(false);
    }

    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overloads Dialog.setTitle for String arguments, so the text reaches only titleView on the
     * next onStart, not the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getSingleText() {
        return singleText;
    }

    public void setSingleText(String singleText) {
        this.singleText = singleText;
    }

    public int getButtonMode() {
        return buttonMode;
    }

    public void setButtonMode(int mode) {
        this.buttonMode = mode;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so a listener can show this or another dialog without it being
        // closed afterwards.
        dismissSafely();
        if (listener != null) {
            int viewId = v.getId();
            if (viewId == R.id.message_cancel) {
                listener.onCancel(this);
            } else if (viewId == R.id.message_single) {
                listener.onConfirm(this);
            } else if (viewId == R.id.message_confirm) {
                listener.onConfirm(this);
            }
        }
    }

    public void showCancelable() {
        showDialog(true);
    }

    public void showDialog(boolean isCancelable) {
        // Skipped while the activity is finishing or the dialog is already showing; cancelable is
        // set only when the dialog actually shows.
        if (!activity.isFinishing() && !isShowing()) {
            setCancelable(isCancelable);
            show();
        }
    }

    public void dismissSafely() {
        if (!activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    public interface MessageDialogListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

}
