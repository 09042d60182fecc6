/*
 * Click listener on the action dialog that asks the owning activity's role manager to share to the
 * WEIXIN platform.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.SearchClientActivity;

public class ShareWeixinClickListener implements View.OnClickListener {
   final SearchClientActivity.ActionDialog dialog;

   public ShareWeixinClickListener(SearchClientActivity.ActionDialog popup) {
      dialog = popup;
   }

   @Override
   public void onClick(View view) {
      SearchClientActivity.getRoleManager(dialog.activity).share(SharePlatform.WEIXIN);
   }
}
