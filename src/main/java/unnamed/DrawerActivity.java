/*
 * Base activity that hosts a fragment in a side drawer. onCreate finds the DrawerLayout, locks it
 * closed with a transparent scrim, sizes the drawer container to a share of the screen width and
 * installs DrawerAnimationListener, which reads this class's ratio fields. The title bar's cancel
 * action toggles the left drawer, and replaceFragment swaps the container's content.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class DrawerActivity extends BaseTitleBarActivity {

    public DrawerLayout drawerLayout;
    private float drawerWidthRatio = 0.795f;
    /**
     * Ratios that DrawerAnimationListener uses to shift the content sideways and scale it beyond
     * the menu.
     */
    float contentShiftRatio = 0.07f;
    float contentScaleRatio = 0.1f;
    float contentHeightRatio = 0.08f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While locked closed the drawer cannot be swiped open, but toggleDrawer can still open it
        // in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A transparent scrim keeps the content fully visible while the listener scales it.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams params = findViewById(R.id.fl_container).getLayoutParams();
        // Example: on a screen 1080 pixels wide the container becomes (int)(1080 × 0.795) = 858
        // pixels.
        params.width = (int) (screenUtil.getScreenWidth() * drawerWidthRatio);
        setupDrawerListener();
    }

    public void replaceFragment(Fragment fragment) {
        // commit schedules the transaction, so the new fragment is attached on a later pass, not
        // at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_drawer);
    }

    @Override
    public void onCancelClick() {
        toggleDrawer();
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    private void setupDrawerListener() {
        drawerLayout.setDrawerListener(new DrawerAnimationListener(this));
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }
}
