/*
 * Shows the details of one price-goods entry whose id arrives as the "id" intent extra. onCreate
 * inflates the layout and binds the views, then loadGoods encodes a details request and hands it
 * to apiClient with responseCallback. Decoded replies are bound by the private bindGoodsDetails,
 * which outside classes reach through the static showGoodsDetails. The list header holds an image
 * pager with dot indicators, the name, a date range and a collapsible content text. The rows below
 * it come from the banks list, and further static helpers expose that list and the login launch.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartenix.business.model.Image;
import com.gartenix.business.model.hss.PriceBank;
import com.gartenix.business.model.hss.PriceGoods;
import com.gartenix.business.packet.hss.PriceGoodsDetailsRequest;
import com.gartenix.business.packet.hss.PriceGoodsDetailsResponse;
import com.gartenix.business.query.hss.PriceGoodsResponseQuery;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContrastStoreDetailItemClickListener;
import unnamed.ContrastStoreDetailWebViewClient;
import unnamed.ContrastStoreDetailCallback;
import unnamed.PriceBankAdapter;
import unnamed.ImagePagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ToastUtil;
import unnamed.RequestCallback2;
import unnamed.PacketCodec;

public class ContrastStoreDetailActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    public WebView webView;
    public ListView listView;
    public ProgressBar progressBar;

    private ImageLoader application2;
    private PriceBankAdapter bankAdapter;

    /**
     * Backing list handed to bankAdapter; bindGoodsDetails refills this same object in place, so
     * replacing it with a new list would leave the adapter showing the old one.
     */
    private List<PriceBank> banks = new ArrayList<>();

    View headerView;
    ViewPager imagePager;

    /**
     * One indicator per pager image, built in setupImages and read by updateDots; it stays null
     * until an image list has been bound.
     */
    private ImageView[] dotViews;
    LinearLayout dotsLayout;
    FrameLayout imageContainer;
    ImageView placeholderImage;

    TextView goodsName;
    TextView dateText;
    TextView contentText;
    /**
     * Tracks whether contentText is showing; onClick flips it together with the button label.
     */
    private boolean expanded=false;
    TextView expandButton;
    long goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=inflateContent(R.layout.act_contrast_store_detail);
        application2 = MApplication.getImageLoader();

        // A missing extra yields the default 0, which loadGoods treats as nothing to load.
        goodsId=getIntent().getLongExtra("id",0);
        bindViews(view);
        loadGoods();
    }

    private void loadGoods() {
        // The spinner shows and the list hides before any request; with goodsId 0 nothing is sent
        // and nothing in this method switches them back.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if(goodsId != 0){
            PriceGoodsDetailsRequest request=new PriceGoodsDetailsRequest();
            RequestQuery query=new RequestQuery();
            query.setId(goodsId);
            request.setQuery(query);
            try {
                String body= PacketCodec.encode(request);
                // responseCallback is assigned during field initialization, so it already exists
                // when onCreate calls this method.
                apiClient.send(body, responseCallback, 29);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built when the activity object is constructed, receiving this activity as both arguments.
     */
    RequestCallback2 responseCallback=new ContrastStoreDetailCallback(this,this);

    private void bindViews(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        listView = (ListView) view.findViewById(R.id.lv);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        bankAdapter = new PriceBankAdapter(banks, this);

        headerView = View.inflate(this, R.layout.header_contrast_store_detail, null);
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions; it also takes position 0 in item-click positions, so bank rows start at
        // position 1.
        listView.addHeaderView(headerView);
        listView.setAdapter(bankAdapter);

        imagePager = (ViewPager) headerView.findViewById(R.id.imagePager);
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.dotsLayout);

        imageContainer=(FrameLayout)headerView.findViewById(R.id.imageContainer);
        placeholderImage=(ImageView)headerView.findViewById(R.id.placeholderImage);

        goodsName=(TextView)headerView.findViewById(R.id.name);
        dateText=(TextView)headerView.findViewById(R.id.date);
        expandButton=(TextView)headerView.findViewById(R.id.expand);
        contentText=(TextView)headerView.findViewById(R.id.content);

        expandButton.setOnClickListener(this);

        hideTitleBarExtra();
        // Item clicks and page loading in the embedded web view are handled by helper classes that
        // receive this activity.
        listView.setOnItemClickListener(new ContrastStoreDetailItemClickListener(this));
        webView.setWebViewClient(new ContrastStoreDetailWebViewClient(this));
    }

    private void hideTitleBarExtra() {
        getTitleBar().extraView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expand:
                // When expanded, a click hides contentText and restores the expand label;
                // otherwise it shows contentText and switches the label to collapse.
                if(expanded){
                    expanded=false;
                    expandButton.setText("展开");
                    contentText.setVisibility(View.GONE);
                }else {
                    expanded=true;
                    expandButton.setText("收起");
                    contentText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackClick() {
        // Back first closes the embedded web view when it is visible and stops any load in
        // progress; only when it is hidden does back fall through to the base title-bar behaviour.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            webView.stopLoading();
        } else {
            super.onBackClick();
        }
    }

    private void bindGoodsDetails(String body,int code) throws Exception {
        PriceGoodsDetailsResponse response = PacketCodec.decode(body, PriceGoodsDetailsResponse.class);
        PriceGoodsResponseQuery query=response.getQuery();
        // Status 0 is the success case; any other status shows the response's description as a
        // toast and leaves the current views untouched.
        if(query.getStatus()==0) {
            PriceGoods goods=query.getGoods();

            ArrayList<Image> images=goods.getImages();
            // With no images the pager container is hidden and a fixed placeholder is shown
            // instead; otherwise setupImages fills the pager.
            if(images.size()!=0){
                imageContainer.setVisibility(View.VISIBLE);
                placeholderImage.setVisibility(View.GONE);
                setupImages(images);
            }else{
                imageContainer.setVisibility(View.GONE);
                placeholderImage.setVisibility(View.VISIBLE);
                placeholderImage.setImageResource(R.mipmap.image_placeholder);
            }

            goodsName.setText(goods.getName());
            setTitle(goods.getName());
            dateText.setText(goods.getStartDate()+"至"+goods.getEndDate());
            contentText.setText(goods.getContent());

            // Clear, addAll, then notify on the same list, so the adapter redraws its rows from
            // the new banks.
            banks.clear();
            banks.addAll(goods.getBanks());
            bankAdapter.notifyDataSetChanged();
        }else{
            ToastUtil.showToast(this, response.getQuery().getDesc());
        }
    }

    private void setupImages(ArrayList<Image> images) {
        // For 3 images this makes 3 dots; dot 0 starts focused and the others normal, matching the
        // pager's first page.
        dotViews = new ImageView[images.size()];

        for (int i = 0; i < dotViews.length; i++) {
            ImageView imageView = new ImageView(this);
            // LayoutParams sizes and margins are in pixels, so each dot is 10×10 px with 10 px of
            // space on the left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            dotViews[i] = imageView;

            if (i == 0) {
                //默认启动时，选中第一个ImageView
                dotViews[i].setBackgroundResource(R.mipmap.dot_focused);
            } else {
                dotViews[i].setBackgroundResource(R.mipmap.dot_normal);
            }
            dotsLayout.addView(imageView);
        }

        imagePager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), images));
        // The initial focused dot is set in the loop above rather than through onPageSelected,
        // since the pager already starts on page 0.
        imagePager.setOnPageChangeListener(this);
        imagePager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot row in step with the page the user lands on.
        updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateDots(int position) {
        // Exactly one dot is focused: for position 2 of 3, dots 0 and 1 get dot_normal and dot 2
        // gets dot_focused.
        for (int i = 0; i < dotViews.length; i++) {
            if (i == position) {
                //选中状态
                dotViews[i].setBackgroundResource(R.mipmap.dot_focused);
            } else {
                dotViews[i].setBackgroundResource(R.mipmap.dot_normal);
            }
        }
    }

    /**
     * Static entry points give classes outside this one access to the private binding step, the
     * banks list and the login launch.
     */
    public static void showGoodsDetails(ContrastStoreDetailActivity activity, String body, int code) throws Exception {
        activity.bindGoodsDetails(body, code);
    }

    public static List<PriceBank> getBanks(ContrastStoreDetailActivity activity) {
        return activity.banks;
    }

    public static void launchLogin(ContrastStoreDetailActivity activity) {
        activity.startLoginActivity();
    }

    private void startLoginActivity() {
        // Opens LoginActivity3 with the "client" extra set to 1.
        Intent intent = new Intent(this, LoginActivity3.class);
        intent.putExtra("client", 1);
        startActivity(intent);
    }
}
