/*
 * Request callback that only stores the search activity and overrides nothing, so all of its
 * request handling comes from RequestCallback2.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.SearchClientActivity;

public class SearchBaseCallback extends RequestCallback2 {
   final SearchClientActivity activity;

   public SearchBaseCallback(SearchClientActivity act, Context context) {
      super(context);
      activity = act;
   }
}
