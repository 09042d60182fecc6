/*
 * Dialog fragment showing a title and a message with one OK button that dismisses it. The texts
 * travel in the arguments Bundle, so a recreated fragment shows them again. Every dismissal,
 * whether by OK, back or a touch outside, goes through onDismiss, which calls the static listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Title and message with one OK button. The close listener belongs to the class: the last one set
 * hears every dialog that closes after it, which lets a page register it once and show dialogs
 * from its request listeners.
 */
public class MessageDialog2 extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";

    /**
     * Static, so one listener is shared by all instances and outlives them; it stays set until it
     * is replaced.
     */
    private static DismissListener listener;

    public interface DismissListener {
        void onClose();
    }

    public static MessageDialog2 newInstance(String title, String message) {
        MessageDialog2 dialog = new MessageDialog2();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Called on an instance but writes the class-wide listener; passing null stops the
     * notification for every dialog.
     */
    public void setListener(DismissListener dismissListener) {
        listener = dismissListener;
    }

    /**
     * A null manager is ignored without error, so no dialog appears.
     */
    public void showDialog(FragmentManager manager, String tag) {
        if (manager != null) {
            show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_dialog_hint, container, false);
        ((TextView) v.findViewById(CreditReportResources.IdResources.kc_pcr_title)).setText(getArguments().getString(KEY_TITLE));
        ((TextView) v.findViewById(CreditReportResources.IdResources.kc_pcr_content)).setText(getArguments().getString(KEY_MESSAGE));
        v.findViewById(CreditReportResources.IdResources.kc_pcr_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass runs first, so the fragment has finished its own dismissal before the
        // listener reacts.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClose();
        }
    }
}
