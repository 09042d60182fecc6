/*
 * Handles the server reply to the heartbeat that CardShareController sends after a successful
 * share. On status 0 it adds the award count stored under the preference key shareAwards to a
 * crystal total. The total belongs to the current user or salesman, chosen by the owner's
 * accountType. For a salesman inside SearchClientActivity, the award is also pushed into the map
 * fragment's tab view. Any other status is toasted together with its description.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.HeartbeatResponse;
import com.gartenix.quicka.activity.SearchClientActivity;

class HeartbeatCallback extends RequestCallback2 {
    final CardShareController owner;

    HeartbeatCallback(CardShareController owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(String json, int status) {
        // super.onSuccess runs first. Loading is hidden before parsing, so it is hidden even when
        // parsing throws.
        super.onSuccess(json, status);
        owner.getActivity().hideLoading();
        try {
            final HeartbeatResponse response = PacketCodec.decode(json, HeartbeatResponse.class);
            // Status 0 means success. For example, a stored award of 5 on a crystal total of 20
            // makes the total 25.
            if (response.getQuery().getStatus() == 0) {
                int awards = PreferenceHelper.getInt(owner.getActivity(), "shareAwards");
                // If the current account for the chosen type is null, nothing is credited.
                switch (owner.accountType) {
                    case USER:
                        if (AppConfig.currentUser != null) {
                            AppConfig.currentUser.setCrystal(awards + AppConfig.currentUser.getCrystal());
                        }
                        break;
                    case SALESMAN:
                        if (AppConfig.currentSalesman != null) {
                            AppConfig.currentSalesman.setCrystal(AppConfig.currentSalesman.getCrystal() + awards);
                            // 在查找客户界面，同步更新fragment中的数值
                            if (owner.activity instanceof SearchClientActivity) {
                                // Reached only for a salesman inside SearchClientActivity, and
                                // only when getTabViewInstance() is non-null.
                                SearchClientActivity act = (SearchClientActivity) owner.getActivity();
                                if(act.mapFragment.getTabViewInstance() != null) {
                                    act.mapFragment.getTabViewInstance().addCrystal(awards);
                                }
                            }
                        }
                        break;
                }
            } else {
                // Shows the status and its description joined by a colon, e.g. status 3 appears as
                // 3: followed by the description text.
                ToastUtil.showToast(owner.getActivity(), response.getQuery().getStatus() + ": "
                        + response.getQuery().getDesc());
            }
        } catch (Exception e) {
            // Decode errors, and any exception while reading the response, end up here and are
            // only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(ErrorInfo apiRequest, String message, int index) {
        // On request failure the message is toasted and loading is hidden. No crystal is
        // added.
        super.onFailure(apiRequest, message, index);
        ToastUtil.showToast(owner.getActivity(), message);
        owner.getActivity().hideLoading();
    }
}
