/*
 * Abstract contract for a fragment manager. It covers opening transactions, finding fragments by
 * id, tag or bundle key, reading and popping the back stack, back stack listeners, and saved
 * state. beginTransaction only delegates to openTransaction. setRetainFlag writes one static flag
 * in FragmentManagerFlags, shared by all managers.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManagerBase {
    /**
     * Public constant with the value 1.
     */
    public static final int TRANSIT_FRAGMENT_OPEN = 1;
  
    /**
     * Registered and removed through addOnBackStackChangedListener and
     * removeOnBackStackChangedListener.
     */
    public interface OnBackStackChangedListener {
        public void onBackStackChanged();
    }
    /**
     * Subclasses implement only openTransaction, and this deprecated entry point returns its
     * result unchanged.
     */
    @Deprecated
    public FragmentTransaction beginTransaction() {
        return openTransaction();
    }
    public abstract FragmentTransaction openTransaction();
    public abstract int getBackStackEntryCount();
    /**
     * Static, so it changes the flag for the whole process, not for one manager.
     */
    public static void setRetainFlag(boolean enabled) {
    	FragmentManagerFlags.retainFlag = enabled;
	 }
	public abstract Fragment getFragmentById(int id);
	/**
	 * Reads a fragment stored under a key; putFragment below is the writing side of the same
	 * bundle and key.
	 */
	public abstract Fragment getFragmentFromBundle(Bundle bundle, String key);
	public abstract Fragment findFragmentByTag(String tag);
	/**
	 * Pairs with getBackStackEntryCount for walking the back stack by index.
	 */
	public abstract BackStackEntry getBackStackEntry(int index);
	public abstract List<Fragment> getFragments();
	public abstract void dumpFragments(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
	public abstract boolean isStateSaved();
	public abstract boolean hasPendingTransactions();
	public abstract boolean executePendingTransactions();
	public abstract boolean popBackStackNamed(String name, int flags);
	public abstract Fragment.SavedState getSavedState(Fragment fragment);
	public abstract void popBackStackToId(int id, int flags);
	public abstract void popBackStackByName(String name, int flags);
	public abstract boolean popBackStackFlags(int id, int flags);
	public abstract void addOnBackStackChangedListener(FragmentManagerBase.OnBackStackChangedListener listener);
	public abstract void removeOnBackStackChangedListener(FragmentManagerBase.OnBackStackChangedListener listener);
	public abstract void putFragment(Bundle bundle, String key, Fragment fragment);
	/**
	 * Abstract like the rest; what clearing the saved-state mark means is left to each subclass.
	 */
	public abstract void noteStateNotSaved();
	/**
	 * Read-only view of one back stack record; the breadcrumb title comes both as a resource id
	 * and as text, in full and short forms.
	 */
	public interface BackStackEntry {
        public abstract int getId();
        public abstract String getName();
        public abstract int getBreadCrumbTitleRes();
        public abstract int getBreadCrumbShortTitleRes();
        public abstract CharSequence getBreadCrumbTitle();
        public abstract CharSequence getBreadCrumbShortTitle();
	}
}
