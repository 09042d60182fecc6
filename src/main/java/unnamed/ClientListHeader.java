/*
 * Header controller for the client list that binds the title bar, search bar, filter text and
 * account area from a given view and routes their clicks to the owning fragment. Every click first
 * checks AppConfig for a logged-in salesman and opens the login screen if there is none. The
 * filter text and the title bar's left button switch the header between two states through
 * showTab, and the fragment shows or hides its order fragment to match.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.quicka.activity.hss.LoginActivity3;
import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.gartenix.quicka.view.CircleImageView;
import com.gartenix.quicka.view.TitleBarView;

public class ClientListHeader implements View.OnClickListener {
    private VieForBusinessFragment fragment;

    protected TitleBarView titleBar;
    public CircleImageView avatarImage;
    public LinearLayout accountLayout;
    private LinearLayout searchLayout;

    public TextView filterText;

    public ClientListHeader(View view, VieForBusinessFragment fragment) {
        this.fragment = fragment;
        bindView(view);
    }

    private void bindView(View view) {
        // The title bar is trimmed down to its title and left button, because that button later
        // switches back to the search header.
        titleBar = (TitleBarView) view.findViewById(R.id.titlebar);
        titleBar.infoLayout.setVisibility(View.GONE);
        titleBar.subtitleView.setVisibility(View.GONE);
        titleBar.leftButton.setVisibility(View.VISIBLE);
        titleBar.titleText.setText("客户列表");

        searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        filterText = (TextView) view.findViewById(R.id.text_layout);
        avatarImage = (CircleImageView) view.findViewById(R.id.account);
        accountLayout = (LinearLayout) view.findViewById(R.id.account_layout);

        titleBar.leftButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        filterText.setOnClickListener(this);
    }

    public void loadAvatar() {
        // Builds the avatar URL from a fixed upload prefix plus the salesman's image path. Unlike
        // onClick, this needs AppConfig.currentSalesman to be non-null, since nothing here checks
        // it.
        String avatarUrl = "http://images.example/uploadfiles/" + AppConfig.currentSalesman.getImagePath();
        ImageLoader.getInstance().displayImage(avatarUrl, avatarImage);
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.currentSalesman == null) {
            openLogin();
        } else {
            switch (view.getId()) {
                case R.id.account_layout:
                    // The search field gives up focus before the salesman info screen opens.
                    fragment.clearSearchFocus();
                    fragment.getActivity().startActivity(new Intent(fragment.getActivity(), SalesmanInfoActivity.class));
                    break;
                case R.id.text_layout:
                    // State 2 hides the search bar and shows the title bar while the order list is
                    // displayed.
                    showTab(2);
                    fragment.showOrderFragment();
                    break;
                case R.id.tb_left_btn:
                    // State 1 restores the search bar and hides the title bar, paired with
                    // hideOrderFragment.
                    showTab(1);
                    fragment.hideOrderFragment();
                    break;
                default:
                    break;
            }
        }
    }

    private void openLogin() {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), LoginActivity3.class));
    }

    /**
     * Only index 1 shows the search bar; any other value, such as 0 or 3, behaves like 2.
     */
    public void showTab(int index) {
        if (index == 1) {
            searchLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        }
    }
}
