/*
 * Touch listener on the welcome screen that toggles between two role choices, each shown through a
 * subtitle, a hint, two button images, a logo and a background. The touch position is kept in the
 * activity's fields: on ACTION_DOWN startX holds x and endX holds y, and on ACTION_UP startY holds
 * x and endY holds y. The animating field records which side is selected; each toggle flips it and
 * swaps all six views to match. The listener always returns true, consuming every touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.WelocomeACT;

public class WelcomeSwipeToggleListener implements View.OnTouchListener {
    final WelocomeACT activity;

    public WelcomeSwipeToggleListener(WelocomeACT ctx) {
        activity = ctx;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.startX = event.getX();
            activity.endX = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.startY = event.getX();
            activity.endY = event.getY();
            // An upward swipe of more than 50px or a tap toggles the selection
            if (activity.endX - activity.endY > 50.0f) {
                // When animating is true the views switch to the set with ic_gg on the client
                // button and the flag is cleared; when false the mirrored set is applied and the
                // flag is set.
                if (activity.animating) {
                    activity.subtitleText.setText("\u6211\u8981\u63a5\u5355");
                    activity.hintText.setText("\u6211\u8981\u529e\u5361");
                    activity.clientButton.setImageResource(R.drawable.ic_gg);
                    activity.salesmanButton.setImageResource(R.drawable.ic_gg_unseleted);
                    activity.logoImage.setImageResource(R.drawable.ic_p);
                    activity.backgroundImage.setImageResource(R.drawable.ic_ph);
                    activity.animating = false;
                } else {
                    activity.subtitleText.setText("\u6211\u8981\u529e\u5361");
                    activity.hintText.setText("\u6211\u8981\u63a5\u5355");
                    activity.salesmanButton.setImageResource(R.drawable.ic_sg);
                    activity.clientButton.setImageResource(R.drawable.ic_gg_unseleted1);
                    activity.logoImage.setImageResource(R.drawable.ic_ph);
                    activity.backgroundImage.setImageResource(R.drawable.ic_p);
                    activity.animating = true;
                }
            } else if (activity.startY - activity.startX == 0.0f || activity.startY - activity.startX < 10.0f) {
                if (activity.animating) {
                    activity.subtitleText.setText("\u6211\u8981\u63a5\u5355");
                    activity.hintText.setText("\u6211\u8981\u529e\u5361");
                    activity.clientButton.setImageResource(R.drawable.ic_gg);
                    activity.salesmanButton.setImageResource(R.drawable.ic_gg_unseleted);
                    activity.logoImage.setImageResource(R.drawable.ic_p);
                    activity.backgroundImage.setImageResource(R.drawable.ic_ph);
                    activity.animating = false;
                } else {
                    activity.subtitleText.setText("\u6211\u8981\u529e\u5361");
                    activity.hintText.setText("\u6211\u8981\u63a5\u5355");
                    activity.salesmanButton.setImageResource(R.drawable.ic_sg);
                    activity.clientButton.setImageResource(R.drawable.ic_gg_unseleted1);
                    activity.logoImage.setImageResource(R.drawable.ic_ph);
                    activity.backgroundImage.setImageResource(R.drawable.ic_p);
                    activity.animating = true;
                }
            }
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming, so ACTION_UP arrives
        // with the down coordinates already stored.
        return true;
    }
}
