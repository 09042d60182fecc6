/*
 * Modal progress dialog that shows a single message line. showLoading stores the text before
 * showing, because the message view exists only after onCreate runs on the first show; onCreate
 * and onStart then copy the stored text into the view. Showing and dismissing are skipped while
 * the activity is finishing, and calling showLoading again while the dialog is visible only
 * updates the text.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private final String defaultText = "正在请求";

    private TextView messageView;

    private Activity activity;

    private String message;

    /**
     * Uses the loading_dialog style; message stays null until showLoading sets it.
     */
    public LoadingDialog(Activity activity) {
        super(activity, R.style.loading_dialog);
        this.activity = activity;
    }

    public LoadingDialog(Activity activity, String message, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = activity.getLayoutInflater().inflate(R.layout.loading_progressbar, null);
        messageView = (TextView) view.findViewById(R.id.loading_message);
        messageView.setText(message);
        // Background alpha 210 of 255 leaves the panel slightly see-through.
        view.getBackground().setAlpha(210);
        setCanceledOnTouchOutside(false);

        setContentView(view);

    }

    @Override
    protected void onStart() {
        messageView.setText(message);
        super.onStart();
    }

    public void showLoading(boolean isCancelable) {
        showLoading(defaultText, isCancelable);
    }

    public void showLoading(String message, boolean isCancelable) {
        showLoading(message, isCancelable, null);
    }

    public void showLoading(String message, boolean isCancelable, WindowManager.LayoutParams attrs) {
        // A null or empty message falls back to defaultText.
        if (message == null || message.equals("")) {
            message = defaultText;
        }
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        if (!activity.isFinishing() && !isShowing()) {
            setCancelable(isCancelable);
            // Optional window attributes are applied just before the dialog is shown.
            if (attrs != null) {
                getWindow().setAttributes(attrs);
            }
            show();
        }
    }

    public void dismissSafely() {
        if (!activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    public boolean isActivityFinishing(){
        return activity.isFinishing();
    }

}
