/*
 * Non-cancelable exit confirmation: the exit button ends the whole app through
 * ActionClickListener, and the cancel button closes the dialog through DismissClickListener.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

public class ConfirmActionDialog extends BaseDialog {

    public ConfirmActionDialog(Context context) {
        super(context);
        this.setCancelable(false);
        inflateLayout(R.layout.dialog_confirm_action);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views come from contentView, which the constructor inflates, so they already exist
        // when onCreate runs.
        Button okButton = (Button) contentView.findViewById(R.id.exit_button);
        Button closeButton = (Button) contentView.findViewById(R.id.exit_cancel_button);
        okButton.setOnClickListener(new ActionClickListener(this));
        closeButton.setOnClickListener(new DismissClickListener(this));
    }

}
