/*
 * Handles the yes button of the bank row dialog: it shows the detail screen's web view, enables
 * JavaScript and loads the bank's buy URL through ServerSettings.url. The bank is taken from
 * position - 1, the same offset the buy listener uses.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;

class ContrastStoreWebClickListener implements View.OnClickListener {
    final ContrastStoreDetailItemClickListener parent;
    final int position;
    ContrastStoreWebClickListener(ContrastStoreDetailItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        parent.activity.webView.setVisibility(View.VISIBLE);
        parent.activity.webView.getSettings().setJavaScriptEnabled(true);
        parent.activity.webView.loadUrl(com.gartenix.quicka.common.ServerSettings.url(ContrastStoreDetailActivity.getBanks(parent.activity).get(position - 1).getBankBuyUrl()));
    }
}
