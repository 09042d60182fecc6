/*
 * Non-cancelable share picker with Sina, Weixin and Weixin Circle buttons. Each button's handler
 * uses the matching listener if one was set and otherwise calls shareController.share with that
 * platform, so a caller can replace the behaviour of any single button.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class ShareDialog extends BaseDialog {

    /**
     * Fallback target for the three share buttons; it must be non-null unless all three listeners
     * are set.
     */
    CardShareController shareController;

    public ShareDialog(Context context, CardShareController shareController) {
        super(context);
        this.setCancelable(false);
        this.shareController = shareController;
        inflateLayout(R.layout.layout_share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button cancelButton = (Button) contentView.findViewById(R.id.close_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        ImageButton shareSinaButton = (ImageButton) contentView.findViewById(R.id.dialog_sina);
        ImageButton shareWeixinButton = (ImageButton) contentView.findViewById(R.id.dialog_weixin);
        ImageButton shareWeixinCircleButton = (ImageButton) contentView.findViewById(R.id.dialog_weixin_circle);
        shareSinaButton.setOnClickListener(new ShareSinaClickListener2(this));
        shareWeixinButton.setOnClickListener(new ShareWeixinClickListener2(this));
        shareWeixinCircleButton.setOnClickListener(new ShareWeixinCircleClickListener2(this));
    }

    /**
     * The handlers read these fields at click time, so the setters work whether they are called
     * before or after the dialog is shown.
     */
    View.OnClickListener sinaListener;
    public void setSinaListener(View.OnClickListener l) {
        sinaListener = l;
    }
    View.OnClickListener weixinListener;
    public void setWeixinListener(View.OnClickListener l) {
        weixinListener = l;
    }
    View.OnClickListener weixinCircleListener;
    public void setWeixinCircleListener(View.OnClickListener l) {
        weixinCircleListener = l;
    }

}
