/*
 * One-button message dialog: onCreate copies the text from setMessage into the message view, and
 * the OK button cancels the dialog.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class TextDialog extends BaseDialog {

    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    /**
     * Starts empty; setMessage must run before the dialog is first shown, because the text reaches
     * the view only in onCreate.
     */
    private String message = "";
    public TextDialog(Context context) {
        super(context);
        inflateLayout(R.layout.dialog_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) contentView.findViewById(R.id.title_view);
        messageView = (TextView) contentView.findViewById(R.id.message_view);
        okButton = (Button) contentView.findViewById(R.id.ok_button);
        messageView.setText(message);
        okButton.setOnClickListener(new OkClickListener(this));

    }
    /**
     * text must be non-null, since toString is called on it.
     */
    public void setMessage(CharSequence text){
        message = text.toString();
    }

}
