/*
 * Response handler that, after the base handling, passes responses to request type 1 to the
 * activity's position parser; every other type is ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardTextHandler extends RequestCallback2 {
    final TransactCardActivity activity;

    public TransactCardTextHandler(TransactCardActivity ctx, Context cn) {
        super(cn);
        activity = ctx;
    }

    @Override
    public void handleResponse(String raw, int reqType) {
        super.handleResponse(raw, reqType);
        switch (reqType) {
            case 1:
                // The raw text goes to the activity unparsed, and the activity does the JSON work.
                TransactCardActivity.parsePositionsFromJson(activity, raw);
            default:
        }
    }
}
