/*
 * Ends the given MainActivity by calling finish when the MessageDialog2 this listener is set on
 * reports that it closed.
 */
package unnamed;

import unnamed.MessageDialog2.DismissListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

/**
 * 对话框消失后finish Activity
 * 
 */
public class ActivityCloseListener implements DismissListener {
    final MainActivity activity;

    public ActivityCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }

}
