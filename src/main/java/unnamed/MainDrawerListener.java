/*
 * Animates MainActivity's content view while either drawer slides, and reapplies a lock mode
 * whenever a drawer closes. The content is the drawer layout's first child. As a drawer opens, the
 * content shrinks toward 0.8 scale and is pushed aside by the drawer's width.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.gartenix.quicka.activity.MainActivity;

public class MainDrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    // Scales and shifts the main content while a drawer slides
    @Override
    public void onDrawerSlide(View view, float rate) {
        // Child 0 of the drawer layout is treated as the main content, and the sliding view is the
        // drawer.
        View mContent = this.activity.drawerLayout.getChildAt(0);
        float remaining = 1.0f - rate;
        // rate runs from 0 (closed) to 1 (open), so scale goes from 1.0 down to 0.8. For example,
        // at rate 0.5, remaining is 0.5 and scale is 0.9.
        float scale = 0.8f + 0.2f * remaining;
        // The two drawers are told apart only by their view tag. Any tag other than "LEFT" takes
        // the branch below.
        if (view.getTag().equals("LEFT")) {
            // The left drawer grows from 0.7 to 1.0 scale and fades in from alpha 0.6 to 1.0. At
            // rate 0.5 it is at 0.85 scale and 0.8 alpha.
            float drawerScale = 1.0f - 0.3f * remaining;
            ViewAnimHelper.setScaleX(view, drawerScale);
            ViewAnimHelper.setScaleY(view, drawerScale);
            ViewAnimHelper.setAlpha(view, 0.6f + 0.4f * (1.0f - remaining));
            // The content slides right by rate times the drawer width and scales about its
            // left-middle point, so its left edge follows the drawer.
            ViewAnimHelper.setTranslationX(mContent, (1.0f - remaining) * view.getMeasuredWidth());
            ViewAnimHelper.setPivotX(mContent, 0.0f);
            ViewAnimHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
            mContent.invalidate();
            ViewAnimHelper.setScaleX(mContent, scale);
            ViewAnimHelper.setScaleY(mContent, scale);
            return;
        }
        // For the other drawer, the content slides left by the same amount and scales about its
        // right-middle point.
        ViewAnimHelper.setTranslationX(mContent, -view.getMeasuredWidth() * rate);
        ViewAnimHelper.setPivotX(mContent, (float) mContent.getMeasuredWidth());
        ViewAnimHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
        mContent.invalidate();
        ViewAnimHelper.setScaleX(mContent, scale);
        ViewAnimHelper.setScaleY(mContent, scale);
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View view) {
        // Lock mode 1 is applied to the drawer at gravity 5 on every close, no matter which drawer
        // closed.
        this.activity.drawerLayout.setDrawerLockMode(1, 5);
    }
}
