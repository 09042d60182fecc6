/*
 * When the share dialog is cancelled, drops the fragment's tracked apply from its list, which then
 * recomputes the assigned, pending or idle view.
 */
package unnamed;

import android.content.DialogInterface;

class ApplyCancelListener implements DialogInterface.OnCancelListener {
    final ApplyFragment fragment;

    ApplyCancelListener(ApplyFragment applyFragment) {
        this.fragment = applyFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.removeApply(this.fragment.applyId);
    }
}
