/*
 * Click handler given a BusinessMenuFragment that starts RankingActivity, using the fragment's
 * activity as the Intent context and adding no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.RankingActivity;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class OpenRankingListener implements View.OnClickListener {
    final BusinessMenuFragment fragment;

    public OpenRankingListener(BusinessMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.startActivity(new Intent(fragment.getActivity(), RankingActivity.class));
    }
}
