/*
 * Handles the query button: if validateInput accepts the input, it shows the progress bar,
 * disables the button until a listener or the handler re-enables it, and starts the first report
 * query.
 */
package unnamed;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final AuthCodeFragment fragment;

    QueryClickListener(AuthCodeFragment authCodeFragment) {
        fragment = authCodeFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.validateInput()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.queryButton.setEnabled(false);
            fragment.requestQueryFirst();
        }
    }
}
