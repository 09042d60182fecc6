/*
 * Dialog fragment asking to confirm logout. Its layout has OK and cancel texts, and both close the
 * dialog, but only OK then calls the listener's onClose. The listener is a plain instance field
 * set after getInstance, so it is not kept in the fragment's saved state.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Asks whether to log out; OK tells the listener, cancel only closes.
 */
public class LogoutDialog extends DialogFragment {
    private LogoutListener listener;

    public interface LogoutListener {
        void onClose();
    }

    public static LogoutDialog getInstance() {
        return new LogoutDialog();
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    /**
     * Calls show() directly; unlike MessageDialog2, it does not check the manager for null.
     */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_dialog_logout, container, false);
        v.findViewById(CreditReportResources.IdResources.kc_pcr_text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing; with no listener, OK only closes.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        v.findViewById(CreditReportResources.IdResources.kc_pcr_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }
}
