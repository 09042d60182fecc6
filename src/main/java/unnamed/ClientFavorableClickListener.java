/*
 * Opens the favorable-offer screen from the client recommendation dialog, passing the dialog's
 * recommend id and type. It then clears the dialog's notification and closes the dialog, the same
 * way the cancel button does.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.hss.ClientActivity;

public class ClientFavorableClickListener implements View.OnClickListener {
    final ClientActivity.RecommendDialog dialog;
    final ClientActivity activity;
    final Context context;

    public ClientFavorableClickListener(ClientActivity.RecommendDialog dialog, ClientActivity activity, Context context){
        this.dialog = dialog;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, FavorableActivity.class);
        // The id extra is always the long 27, whatever the dialog; money carries the dialog's type
        // field, not an amount computed here.
        intent.putExtra("id", 27L);
        intent.putExtra("salesmanId", ClientActivity.RecommendDialog.getRecommendId(dialog));
        intent.putExtra("money", dialog.type);
        // The launch goes through the dialog's own clientActivity reference; the activity and
        // context fields are used only to build the intent or not at all.
        dialog.clientActivity.startActivity(intent);
        if(ClientActivity.RecommendDialog.getStatusOf(dialog) != -1)
            ClientActivity.getNotificationManager(dialog.clientActivity).cancel(ClientActivity.RecommendDialog.getStatusOf(dialog));
        dialog.cancel();
    }
}
