/*
 * Two-answer dialog built on the dialog_confirm layout, whose OK and close buttons become yes and
 * no. onCreate fills in fixed Chinese default texts, and each click runs the matching listener, if
 * one is set, and then cancels.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class YesNoDialog extends BaseDialog {

    private TextView titleView;
    private TextView messageView;
    private Button yesButton;
    private Button noButton;
    public YesNoDialog(Context context) {
        super(context);
        inflateLayout(R.layout.dialog_confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) contentView.findViewById(R.id.dialog_titile);
        // The hint view serves as the message area.
        messageView = (TextView) contentView.findViewById(R.id.hint_view);
        yesButton = (Button) contentView.findViewById(R.id.ok_button);
        noButton = (Button) contentView.findViewById(R.id.close_button);
        titleView.setText("是否拥有该行的信用卡？");
        messageView.setText("若没有该行的信用卡，请先办理，否则无法购买商品（点击自动跳转）");
        yesButton.setText("有");
        noButton.setText("没有");
        // Touches outside the dialog do not close it; the back key still can, because
        // setCancelable is left at its default.
        this.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new YesClickListener(this));
        noButton.setOnClickListener(new NoClickListener(this));
    }

    /**
     * Writes into the layout's title view instead of the window title. Like the other text
     * setters, it needs onCreate to have run, and its text replaces the default.
     */
    @Override
    public void setTitle(CharSequence title){
        titleView.setText(title);
    }
    public void setMessageText(CharSequence text){
        messageView.setText(text);
    }
    public void setYesText(CharSequence text){
        yesButton.setText(text);
    }
    public void setNoText(CharSequence text){
        noButton.setText(text);
    }

    View.OnClickListener yesListener;
    public void setYesListener(View.OnClickListener listener) {
        yesListener = listener;
    }
    View.OnClickListener noListener;
    public void setNoListener(View.OnClickListener listener) {
        noListener = listener;
    }

}
