/*
 * Touch listener for the welcome screen that toggles the selected role and, on a tap, opens the
 * screen for that role. Coordinates go into the same activity fields the swipe toggle listener
 * uses, and animating selects between the client side and the business side. The first tap on a
 * side sets its first-time flag, writes the "rote" preference and opens GuidanceActivity with type
 * 1 or 2. Later taps branch on MApplication.getStatus().
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.GuidanceActivity;
import com.gartenix.quicka.activity.WelocomeACT;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.activity.hss.LoginActivity3;
import com.gartenix.quicka.common.MApplication;

public class WelcomeTouchNavigationListener implements View.OnTouchListener {
    final WelocomeACT activity;

    public WelcomeTouchNavigationListener(WelocomeACT ctx) {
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
            // A downward swipe toggles the selection; a tap opens the selected side
            if (activity.endY - activity.endX > 50.0f) {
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
                // animating true means the client side, which uses "rote" 1 and ClientActivity;
                // otherwise the business side uses "rote" 2 and LoginActivity3.
                if (activity.animating) {
                    if (MApplication.statusPrefs.getBoolean("isClientFirst", false)) {
                        // Client side: status 0 stores the role and opens ClientActivity directly,
                        // status 1 requests user details, and any other status clears user prefs,
                        // triggers logout, then opens ClientActivity.
                        if (MApplication.getStatus() == 0) {
                            MApplication.userPrefs.edit().putInt("rote", 1).commit();
                            activity.startActivity(new Intent(activity, ClientActivity.class));
                        } else if (MApplication.getStatus() != 1) {
                            try {
                                // The user prefs are cleared before "rote" is written at the end
                                // of this block, so the role survives the clear.
                                MApplication.userPrefs.edit().clear().commit();
                                WelocomeACT.triggerLogout(activity);
                                activity.startActivity(new Intent(activity, ClientActivity.class));
                                MApplication.userPrefs.edit().putInt("rote", 1).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            WelocomeACT.triggerUserDetails(activity);
                        }
                    } else {
                        // The first-time flag is committed before navigating, so the next tap on
                        // this side skips the guidance screen.
                        MApplication.statusPrefs.edit().putBoolean("isClientFirst", true).commit();
                        MApplication.userPrefs.edit().putInt("rote", 1).commit();
                        Intent guideIntent = new Intent(activity, GuidanceActivity.class);
                        guideIntent.putExtra("type", 1);
                        activity.startActivity(guideIntent);
                    }
                } else if (MApplication.statusPrefs.getBoolean("isBusinessFirst", false)) {
                    // The business side maps statuses differently: status 0 opens LoginActivity3,
                    // status 1 clears prefs and logs out before opening it, and any other status
                    // requests user details.
                    if (MApplication.getStatus() == 0) {
                        MApplication.userPrefs.edit().putInt("rote", 2).commit();
                        activity.startActivity(new Intent(activity, LoginActivity3.class));
                    } else if (MApplication.getStatus() != 1) {
                        WelocomeACT.triggerUserDetails(activity);
                    } else {
                        try {
                            MApplication.userPrefs.edit().clear().commit();
                            WelocomeACT.triggerLogout(activity);
                            activity.startActivity(new Intent(activity, LoginActivity3.class));
                            MApplication.userPrefs.edit().putInt("rote", 2).commit();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else {
                    MApplication.statusPrefs.edit().putBoolean("isBusinessFirst", true).commit();
                    MApplication.userPrefs.edit().putInt("rote", 2).commit();
                    Intent intent = new Intent(activity, GuidanceActivity.class);
                    intent.putExtra("type", 2);
                    activity.startActivity(intent);
                }
            }
        }
        // Returning true consumes the whole gesture, so ACTION_UP reaches this listener after
        // ACTION_DOWN.
        return true;
    }
}
