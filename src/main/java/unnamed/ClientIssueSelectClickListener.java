package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueSelectClickListener implements View.OnClickListener {

    final ClientIssueActivity activity;

    public ClientIssueSelectClickListener(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Needs at least two values: index 1 is stored as price and index 0 as area.
        String[] price = ClientIssueActivity.getHouseOptions(activity).getSelectedValues();
        // Made visible before hide(), so the dismiss listener sees VISIBLE and leaves the box
        // checked.
        ClientIssueActivity.getHousePriceText(activity).setVisibility(View.VISIBLE);
        ClientIssueActivity.setHousePrice(activity, price[1]);
        ClientIssueActivity.setHouseArea(activity, price[0]);
        ClientIssueActivity.showPrices(activity, ClientIssueActivity.getHouseArea(activity), ClientIssueActivity.getHousePrice(activity));
        ClientIssueActivity.getHouseOptions(activity).hide();
    }
}
