/*
 * Confirmation dialog on the dialog_confirm layout: its OK button runs an optional confirm
 * listener and then cancels, while its close button only cancels.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends BaseDialog {
    /**
     * Read only in onCreate, so setHintVisible takes effect only if it is called before the dialog
     * is first shown.
     */
    private boolean hintVisible;
    public ConfirmDialog(Context context) {
        super(context);
        inflateLayout(R.layout.dialog_confirm);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button okButton = (Button) contentView.findViewById(R.id.ok_button);
        Button closeButton = (Button) contentView.findViewById(R.id.close_button);
        TextView hintView = (TextView) contentView.findViewById(R.id.hint_view);

        okButton.setOnClickListener(new ConfirmClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        // INVISIBLE rather than GONE keeps the hint's space in the layout.
        hintView.setVisibility(this.hintVisible ? View.VISIBLE : View.INVISIBLE);

    }

    View.OnClickListener confirmListener;
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setHintVisible(boolean visible) {
        this.hintVisible = visible;
    }

    public boolean isHintVisible() {
        return hintVisible;
    }
}
