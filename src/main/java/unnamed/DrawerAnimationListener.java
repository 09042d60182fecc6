/*
 * Drawer listener that animates the first two children of the activity's DrawerLayout through
 * ViewAnimHelper as a drawer slides, using scale, alpha, translation and pivot. A drawer tagged
 * LEFT grows and brightens as it opens while both children slide right. Any other drawer moves
 * both children left by its width. The title fades as any drawer opens, and closing sets the right
 * side's lock mode.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

class DrawerAnimationListener implements DrawerLayout.DrawerListener {

    final DrawerActivity activity;

    DrawerAnimationListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    // Scales and shifts the drawer and the views behind it as the drawer slides
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Child 0 is treated as the content and child 1 as the menu, so the layout's child order
        // must match.
        View mContent = activity.drawerLayout.getChildAt(0);
        View mMenu = activity.drawerLayout.getChildAt(1);
        // scale runs from 1 when closed to 0 when fully open. Example: slideOffset 0.25 gives
        // scale 0.75 and rightScale 0.8 + 0.15 = 0.95.
        float scale = 1 - slideOffset;
        float rightScale = 0.8f + scale * 0.2f;
        // The title's alpha follows scale, so at offset 0.25 it is 0.75.
        activity.getTitleBar().titleView.setAlpha(scale);
        // getTag must not be null here, because equals is called on it.
        if (drawerView.getTag().equals("LEFT")) {
            // The drawer scales from 0.7 when closed to 1 when open. At offset 0.25 it is 1 -
            // 0.225 = 0.775, with alpha 0.6 + 0.1 = 0.7.
            float leftScale = 1 - 0.3f * scale;
            ViewAnimHelper.setScaleX(drawerView, leftScale);
            ViewAnimHelper.setScaleY(drawerView, leftScale);
            ViewAnimHelper.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
            ViewAnimHelper.setTranslationX(mMenu, drawerView.getMeasuredWidth() * (1 - scale));
            // The content trails the menu by contentShiftRatio of the drawer width. With width 858
            // at offset 0.25 the menu moves 214.5 and the content 858 × 0.18 ≈ 154.4.
            float contentX = drawerView.getMeasuredWidth() * (1 - scale - activity.contentShiftRatio);
            ViewAnimHelper.setTranslationX(mContent, contentX);
            // Left-edge pivots make both children scale toward the side the drawer opens from.
            ViewAnimHelper.setPivotX(mMenu, 0);
            ViewAnimHelper.setPivotX(mContent, 0);
            ViewAnimHelper.setPivotY(mMenu, mMenu.getMeasuredHeight() / 2);
            // The content pivots at 0.5 + 0.08 = 0.58 of its height, a little below centre.
            ViewAnimHelper.setPivotY(mContent, mContent.getMeasuredHeight() * (0.5f + activity.contentHeightRatio));
            mMenu.invalidate();
            mContent.invalidate();
            ViewAnimHelper.setScaleX(mMenu, rightScale);
            // The content scales wider and taller than the menu. For example, 0.95 becomes 1.02 in
            // X and 1.05 in Y.
            ViewAnimHelper.setScaleX(mContent, rightScale + activity.contentShiftRatio);
            ViewAnimHelper.setScaleY(mMenu, rightScale);
            ViewAnimHelper.setScaleY(mContent, rightScale + activity.contentScaleRatio);
        } else {
            // Any drawer not tagged LEFT pushes the menu left by its width times the offset, and
            // the content by a further contentShiftRatio of that width.
            float menuX = (-drawerView.getMeasuredWidth()) * slideOffset;
            ViewAnimHelper.setTranslationX(mMenu, menuX);
            float contentX = (-drawerView.getMeasuredWidth()) * (slideOffset + activity.contentShiftRatio);
            ViewAnimHelper.setTranslationX(mContent, contentX);
            // Pivots sit on the right edge here, mirroring the LEFT case.
            ViewAnimHelper.setPivotX(mMenu, mMenu.getMeasuredWidth());
            ViewAnimHelper.setPivotX(mContent, mContent.getMeasuredWidth());
            ViewAnimHelper.setPivotY(mMenu, mMenu.getMeasuredHeight() / 2);
            ViewAnimHelper.setPivotY(mContent, mContent.getMeasuredHeight() * (0.5f + activity.contentHeightRatio));
            mMenu.invalidate();
            mContent.invalidate();
            ViewAnimHelper.setScaleX(mMenu, rightScale);
            ViewAnimHelper.setScaleX(mContent, rightScale + activity.contentShiftRatio);
            ViewAnimHelper.setScaleY(mMenu, rightScale);
            ViewAnimHelper.setScaleY(mContent, rightScale + activity.contentScaleRatio);
        }

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View llPerson) {
        // 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so after any drawer closes the right drawer
        // cannot be swiped open.
        activity.drawerLayout.setDrawerLockMode(1, Gravity.RIGHT);
    }

}
