/*
 * Builds its children in code: a centre button and icon stacked in the middle, then a row of five
 * equal-width tab images added last, so the row sits on top. Every tap goes through onItemClicked.
 * It always notifies onMenuItemClick and, when canChange allows a move to a different tab, updates
 * selectedIndex, repaints the icons through showSelection and then notifies onMenuItemSelected.
 * Static accessors hand the child views and an animating flag to outside code.
 */
package com.gartenix.quicka.activity.hss.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.quicka.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The salesman home's bottom menu: five tab buttons, the middle one (tab 2) on a round centre
 * button. A tap reports the tab to the listener; the tab is shown as selected only while the menu
 * may change tabs.
 */
public class CircleMenu extends FrameLayout {

    public interface OnMenuItemClickListener {
        /**
         * Called only after the selection really moves, which needs canChange true and a tab other
         * than the current one.
         */
        void onMenuItemSelected(int position);

        /**
         * Called for every tap, before any selection change; onItemClicked passes the tapped index
         * as both position and status.
         */
        void onMenuItemClick(int position, int status);
    }

    /**
     * Index i of both arrays is tab i, and NORMAL_ICONS.length sets how many tabs are built.
     * SELECTED_ICONS must be at least as long, or showSelection goes out of range.
     */
    private static final int[] NORMAL_ICONS = {R.drawable.tb_buy_normal, R.drawable.tb_add_normal,
            R.drawable.tb_home_normal, R.drawable.tb_list_normal, R.drawable.tb_more_normal};
    private static final int[] SELECTED_ICONS = {R.drawable.tb_buy_selected, R.drawable.tb_add_selected,
            R.drawable.tb_home_selected, R.drawable.tb_list_selected, R.drawable.tb_more_selected};

    /**
     * Filled in tab order by init, so a view's index equals its tab position. getItemViews returns
     * this same list, not a copy.
     */
    private final List<View> itemViews = new ArrayList<>();
    private ImageView centerButton;
    /**
     * Added after centerButton, so it draws over the round button.
     */
    private ImageView centerIcon;
    private OnMenuItemClickListener listener;
    private boolean canChange = true;
    /**
     * Only stored and read through the static accessors; nothing in this class acts on it.
     */
    private boolean animating;
    /**
     * Starts on the middle tab, so the first showSelection marks tab 2 as selected.
     */
    private int selectedIndex = 2;

    public CircleMenu(Context context) {
        super(context);
        init(context);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        centerButton = new ImageView(context);
        centerButton.setImageResource(R.drawable.index_img_circle01);
        addView(centerButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerIcon = new ImageView(context);
        centerIcon.setImageResource(R.drawable.pointer_my);
        addView(centerIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < NORMAL_ICONS.length; i++) {
            // A final copy is needed so each anonymous listener captures its own tab index.
            final int index = i;
            ImageView item = new ImageView(context);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly, one fifth per tab.
            row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            itemViews.add(item);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Runs last because itemViews is only complete after the loop.
        showSelection();
    }

    /**
     * Example: tab 2 is selected, canChange is true, and tab 4 is tapped. This gives
     * onMenuItemClick(4, 4), then selectedIndex 4, a repaint and onMenuItemSelected(4). Tapping 4
     * again, or any tap while canChange is false, gives only onMenuItemClick.
     */
    private void onItemClicked(int index) {
        if (listener != null) {
            listener.onMenuItemClick(index, index);
        }
        if (canChange && index != selectedIndex) {
            selectedIndex = index;
            showSelection();
            if (listener != null) {
                listener.onMenuItemSelected(index);
            }
        }
    }

    /**
     * Resets every tab's icon, not just the old and new ones, so any earlier state is overwritten.
     */
    private void showSelection() {
        for (int i = 0; i < itemViews.size(); i++) {
            ((ImageView) itemViews.get(i)).setImageResource(i == selectedIndex ? SELECTED_ICONS[i] : NORMAL_ICONS[i]);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not repaint; it only decides whether later taps may move the selection.
     */
    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public static void setAnimating(CircleMenu menu, boolean animating) {
        menu.animating = animating;
    }

    public static boolean isAnimating(CircleMenu menu) {
        return menu.animating;
    }

    public static View getCenterButton(CircleMenu menu) {
        return menu.centerButton;
    }

    public static View getCenterIcon(CircleMenu menu) {
        return menu.centerIcon;
    }

    /**
     * Returns the live list, so changes made through it affect what showSelection walks.
     */
    public static List<View> getItemViews(CircleMenu menu) {
        return menu.itemViews;
    }
}
