/*
 * Supplies a ViewPager with pages backed by fragments, and reuses a fragment the fragment manager
 * already holds when its tag matches the same container and item id. instantiateItem and
 * destroyItem only queue attach, add and detach steps on one shared transaction, which is opened
 * lazily. finishUpdate commits that transaction and runs it right away. setPrimaryItem tracks the
 * current page, so only that fragment has its menu and user-visible hint turned on.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractFragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManagerBase fragmentManager;
    /**
     * Pending transaction for the current update pass. It is null between passes, so the first
     * instantiateItem or destroyItem after finishUpdate opens a new one.
     */
    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimaryItem = null;

    public AbstractFragmentPagerAdapter(FragmentManagerBase fm) {
        this.fragmentManager = fm;
    }
 
    /**
     * Return the Fragment for the given page.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.openTransaction();
        }

        // Do we already have this fragment?
        final long itemId = getItemId(position);
        String name = makeFragmentTag(container.getId(), itemId);
        // The tag lookup finds a fragment that destroyItem only detached. That fragment is
        // attached again with its state kept, and getItem is not called for it.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(),
                    fragment, makeFragmentTag(container.getId(), itemId));
        }
        // Pages other than the primary one start with their menu and user-visible hint off.
        // setPrimaryItem turns these on for the page that becomes current.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.openTransaction();
        }

        // Detach rather than remove, so the fragment stays in the manager under its tag for a
        // later instantiateItem.
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The identity check avoids toggling visibility when the same page is reported again. A
        // null object only clears the previous primary.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Committing while allowing state loss lets the pass finish even after the host saved
            // its state. Executing pending transactions runs the queued steps now rather than
            // later on the main loop.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     *
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentTag(int viewId, long id) {
        // Example: container id 5 and item id 2 give "android:switcher:5:2". The same pair always
        // yields the same tag, which is what lets instantiateItem find the fragment again.
        return "android:switcher:" + viewId + ":" + id;
    }
}
