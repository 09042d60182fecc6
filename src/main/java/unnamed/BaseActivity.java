package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity, so that screens and helpers can use the
 * support fragment manager.
 */
public class BaseActivity extends FragmentActivity {
}
