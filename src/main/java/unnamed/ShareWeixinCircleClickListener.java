/*
 * Click listener on the action dialog that asks the owning activity's role manager to share to the
 * WEIXIN_CIRCLE platform.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.SearchClientActivity;

public class ShareWeixinCircleClickListener implements View.OnClickListener {
   final SearchClientActivity.ActionDialog dialog;

   public ShareWeixinCircleClickListener(SearchClientActivity.ActionDialog popup) {
      dialog = popup;
   }

   @Override
   public void onClick(View view) {
      SearchClientActivity.getRoleManager(dialog.activity).share(SharePlatform.WEIXIN_CIRCLE);
   }
}
