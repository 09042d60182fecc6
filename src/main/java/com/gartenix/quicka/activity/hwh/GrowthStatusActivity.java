/*
 * Shows the salesman's card-money earnings and level progress, and offers invite sharing. onCreate
 * inflates the layout and lets ViewInjector fill every @ViewInject field from it. It then prepares
 * the thumb image, the share controller and the image loader before starting CardMoneyLoadTask.
 * That task fetches a JSON string off the UI thread, then on the UI thread parses it into
 * cardMoneyInfo, fills the money and level texts, and calls refreshCurrentLevel and then
 * refreshNextLevels. The current level appears in the top bar, its own row is hidden where one
 * exists, and each further level fills its row's bar, icon and amount.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.bean.hwh.SalesmenCardMoneyInfo;
import com.gartenix.quicka.view.hwh.MySeekBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import unnamed.CardMoneyApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.InviteShareController;
import unnamed.JsonParser;
import unnamed.SharePlatform;
import unnamed.ViewInjector;

public class GrowthStatusActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private View     rootView;
    private TextView titleView;

    @ViewInject(R.id.txt_week_money)
    private TextView weekMoneyView;

    @ViewInject(R.id.txt_month_money)
    private TextView monthMoneyView;

    @ViewInject(R.id.txt_total_money)
    private TextView totalMoneyView;

    @ViewInject(R.id.img_level_icon)
    private ImageView levelIconView;

    @ViewInject(R.id.txt_level_name)
    private TextView levelNameView;

    @ViewInject(R.id.txt_level_percent)
    private TextView levelPercentView;

    @ViewInject(R.id.progress_current_max)
    private MySeekBar currentProgressBar;

    @ViewInject(R.id.txt_seek_threshold_0)
    private TextView  thresholdLowView;
    @ViewInject(R.id.txt_seek_threshold_1)
    private TextView  thresholdMidView;
    @ViewInject(R.id.txt_seek_threshold_2)
    private TextView  progressTextView;

    @ViewInject(R.id.row_copper_progress)
    private LinearLayout copperRow;

    @ViewInject(R.id.progress_copper_max)
    private MySeekBar    copperProgressBar;
    @ViewInject(R.id.txt_copper_progress)
    private TextView     copperValueView;
    @ViewInject(R.id.img_copper_icon)
    private ImageView    copperIconView;
    @ViewInject(R.id.txt_copper_percent)
    private TextView     copperPercentView;

    @ViewInject(R.id.row_silver_progress)
    private LinearLayout silverRow;

    @ViewInject(R.id.progress_silver_max)
    private MySeekBar    silverProgressBar;
    @ViewInject(R.id.txt_silver_progress)
    private TextView     silverValueView;
    @ViewInject(R.id.img_silver_icon)
    private ImageView    silverIconView;
    @ViewInject(R.id.txt_silver_percent)
    private TextView     silverPercentView;

    @ViewInject(R.id.row_gold_progress)
    private LinearLayout goldRow;
    @ViewInject(R.id.progress_gold_max)
    private MySeekBar    goldProgressBar;
    @ViewInject(R.id.txt_gold_progress)
    private TextView     goldValueView;
    @ViewInject(R.id.img_gold_icon)
    private ImageView    goldIconView;
    @ViewInject(R.id.txt_gold_percent)
    private TextView     goldPercentView;

    @ViewInject(R.id.row_platium_progress)
    private LinearLayout platinumRow;
    @ViewInject(R.id.progress_platinum_max)
    private MySeekBar    platinumProgressBar;
    @ViewInject(R.id.img_platinum_icon)
    private ImageView    platinumIconView;
    @ViewInject(R.id.txt_platinum_label)
    private TextView platinumLabelView;
    @ViewInject(R.id.txt_platinum_percent)
    private TextView     platinumPercentView;

    @ViewInject(R.id.row_diamond_progress)
    private LinearLayout diamondRow;

    @ViewInject(R.id.progress_diamond_max)
    private MySeekBar diamondProgressBar;
    @ViewInject(R.id.img_diamond_icon)
    private ImageView diamondIconView;
    @ViewInject(R.id.txt_diamond_label)
    private TextView diamondLabelView;
    @ViewInject(R.id.txt_diamond_percent)
    private TextView diamondPercentView;


    @ViewInject(R.id.btn_wexin_share)
    private ImageView weixinShareView;

    @ViewInject(R.id.btn_weixin_circle_share)
    private ImageView weixinCircleShareView;

    @ViewInject(R.id.btn_sina_share)
    private ImageView sinaShareView;

    @ViewInject(R.id.btn_card_money_rule)
    private Button ruleButton;

    /**
     * Created in loadData, before bindClickListeners wires the share icons that call it.
     */
    private InviteShareController shareHelper;

    ImageLoader imageLoader;

    /**
     * Stays null until the load task parses a response. Both refresh methods return early while it
     * is null, and it stays null if parsing throws.
     */
    SalesmenCardMoneyInfo cardMoneyInfo = null;

    /**
     * Thumb put on a next-level bar once that level has progress; all such bars share this one
     * drawable instance.
     */
    BitmapDrawable thumbDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflateContent(R.layout.activity_growth_status);

        setupTitleBar();
        // Injection must come before bindClickListeners and the task's callback, because both use
        // injected views.
        injectViews();

        loadData();

        bindClickListeners();
    }

    private void setupTitleBar() {
        setTitle("邀请好友赚钱");
        getTitleBar().rightView.setVisibility(View.GONE);
    }

    private void injectViews() {
        ViewInjector.inject(this, rootView);
    }

    private void loadData() {
        // The level thumb bitmap is decoded once here and wrapped so refreshNextLevels can reuse
        // it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_card_level);
        thumbDrawable = new BitmapDrawable(getResources(), bitmap);

        shareHelper = InviteShareController.create(this, InviteShareController.InviteAccountType.SALESMAN);

        imageLoader = ImageLoader.getInstance();

        CardMoneyLoadTask cardMoneyLoadTask = new CardMoneyLoadTask();
        // The empty String array becomes the varargs array that doInBackground receives, so its
        // cast to String[] holds.
        cardMoneyLoadTask.execute(new String[0]);
    }

    private void refreshCurrentLevel() {
        if(cardMoneyInfo == null) return;

        // The bar runs from 0 to the value needed to jump a level; both doubles are truncated to
        // int, so 4999.9 becomes 4999.
        currentProgressBar.setMax((int) cardMoneyInfo.currentLevel.getValueForJump());
        currentProgressBar.setProgress((int) cardMoneyInfo.currentLevel.getCurrentValue());

        try {
            // A failed icon load is printed and does not stop the rest of this method.
            imageLoader.displayImage(cardMoneyInfo.currentLevel.getLevelIcon(), levelIconView);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Branches match the current level's one-character name; a name that matches none leaves
        // the top labels and all rows as laid out.
        if (cardMoneyInfo.currentLevel.getLevelName().equals("普")) {
            thresholdLowView.setVisibility(View.GONE);
            thresholdMidView.setVisibility(View.GONE);

            // The text reads current/target after truncation, so 1234.7 and 5000.0 give
            // "1234/5000".
            progressTextView.setText((int)cardMoneyInfo.currentLevel.getCurrentValue() + "/" + (int)cardMoneyInfo.currentLevel.getValueForJump());
        } else if (cardMoneyInfo.currentLevel.getLevelName().equals("铜")) {
            thresholdLowView.setVisibility(View.GONE);
            thresholdMidView.setVisibility(View.GONE);

            progressTextView.setText((int)cardMoneyInfo.currentLevel.getCurrentValue() + "/" + (int)cardMoneyInfo.currentLevel.getValueForJump());

            // The current level's own row is hidden, so that level appears only in the top bar.
            copperRow.setVisibility(View.GONE);
        } else if (cardMoneyInfo.currentLevel.getLevelName().equals("银")) {
            thresholdLowView.setVisibility(View.GONE);
            thresholdMidView.setVisibility(View.GONE);

            progressTextView.setText((int)cardMoneyInfo.currentLevel.getCurrentValue() + "/" + (int)cardMoneyInfo.currentLevel.getValueForJump());

            silverRow.setVisibility(View.GONE);

        } else if (cardMoneyInfo.currentLevel.getLevelName().equals("金")) {
            thresholdLowView.setVisibility(View.GONE);
            thresholdMidView.setVisibility(View.GONE);

            progressTextView.setText((int)cardMoneyInfo.currentLevel.getCurrentValue() + "/" + (int)cardMoneyInfo.currentLevel.getValueForJump());

            goldRow.setVisibility(View.GONE);
        } else if (cardMoneyInfo.currentLevel.getLevelName().equals("铂")){
            // For platinum only the row is hidden; the threshold labels and progress text keep the
            // layout's values.
            platinumRow.setVisibility(View.GONE);
        } else if (cardMoneyInfo.currentLevel.getLevelName().equals("钻")){
            // At diamond the three labels get fixed values instead of a current/target text.
            thresholdLowView.setText("1000万");
            thresholdMidView.setText("7500万");
            progressTextView.setText("10000万");

            diamondRow.setVisibility(View.GONE);
        }
    }

    private void refreshNextLevels() {
        if(cardMoneyInfo == null) return;
        // Each entry fills the row whose name it matches and unknown names are skipped; a null
        // nextLevels list throws into the task's catch.
        for (SalesmenCardMoneyInfo.Level level : cardMoneyInfo.nextLevels) {

            if (level.getLevelName().equals("铜")) {
                copperProgressBar.setMax((int) level.getValueForJump());
                copperProgressBar.setProgress((int) level.getCurrentValue());
                // The number beside the bar shows the truncated current value.
                copperValueView.setText("" + (int)level.getCurrentValue());
                copperPercentView.setText("铜    ￥" + level.getLevelPercent());

                // An exception from this call propagates to the catch in applyCardMoneyInfo, so no
                // later level is filled.
                imageLoader.displayImage(level.getLevelIcon(), copperIconView);

                // Any progress swaps in the shared thumb and colours the amount orange; a level at
                // zero keeps the layout's thumb and colour.
                if (level.getCurrentValue() > 0) {
                    copperProgressBar.setThumb(thumbDrawable);
                    copperPercentView.setTextColor(getResources().getColor(R.color.orange));
                }

            } else if (level.getLevelName().equals("银")) {
                silverProgressBar.setMax((int) level.getValueForJump());
                silverProgressBar.setProgress((int) level.getCurrentValue());
                silverValueView.setText("" + (int)level.getCurrentValue());
                silverPercentView.setText("银    ￥" + level.getLevelPercent());

                imageLoader.displayImage(level.getLevelIcon(), silverIconView);

                if (level.getCurrentValue() > 0) {
                    silverProgressBar.setThumb(thumbDrawable);
                    silverPercentView.setTextColor(getResources().getColor(R.color.orange));
                }

            } else if (level.getLevelName().equals("金")) {
                goldProgressBar.setMax((int) level.getValueForJump());
                goldProgressBar.setProgress((int) level.getCurrentValue());
                goldValueView.setText("" + (int)level.getCurrentValue());
                goldPercentView.setText("金    ￥" + level.getLevelPercent());

                imageLoader.displayImage(level.getLevelIcon(), goldIconView);

                if (level.getCurrentValue() > 0) {
                    goldProgressBar.setThumb(thumbDrawable);
                    goldPercentView.setTextColor(getResources().getColor(R.color.orange));
                }

            } else if (level.getLevelName().equals("铂")) {
                platinumProgressBar.setMax((int) level.getValueForJump());
                platinumProgressBar.setProgress((int) level.getCurrentValue());
                platinumPercentView.setText("￥" + level.getLevelPercent());
                imageLoader.displayImage(level.getLevelIcon(), platinumIconView);
                if (level.getCurrentValue() > 0) {
                    platinumProgressBar.setThumb(thumbDrawable);
                    // Platinum and diamond colour their label and amount orange only when progress
                    // equals the jump value exactly, while the thumb appears on any progress.
                    if (level.getCurrentValue() == level.getValueForJump()) {
                        platinumLabelView.setTextColor(getResources().getColor(R.color.orange));
                        platinumPercentView.setTextColor(getResources().getColor(R.color.orange));
                    }
                }

            } else if (level.getLevelName().equals("钻")) {
                diamondProgressBar.setMax((int) level.getValueForJump());
                diamondProgressBar.setProgress((int) level.getCurrentValue());
                diamondPercentView.setText("￥" + level.getLevelPercent());
                imageLoader.displayImage(level.getLevelIcon(), diamondIconView);
                if (level.getCurrentValue() > 0) {
                    diamondProgressBar.setThumb(thumbDrawable);
                    if (level.getCurrentValue() == level.getValueForJump()) {
                        diamondLabelView.setTextColor(getResources().getColor(R.color.orange));
                        diamondPercentView.setTextColor(getResources().getColor(R.color.orange));
                    }

                }
            }
        }
    }

    private void bindClickListeners() {
        ruleButton.setOnClickListener(this);
        weixinShareView.setOnClickListener(this);
        weixinCircleShareView.setOnClickListener(this);
        sinaShareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The rule button opens CardMoneyRuleActivity, and each share icon passes its own platform
        // to the share controller.
        switch (view.getId()) {
            case R.id.btn_card_money_rule:
                startActivity(new Intent(this, CardMoneyRuleActivity.class));
                break;
            case R.id.btn_wexin_share:
                shareHelper.share(SharePlatform.WEIXIN);
                break;
            case R.id.btn_weixin_circle_share:
                shareHelper.share(SharePlatform.WEIXIN_CIRCLE);
                break;
            case R.id.btn_sina_share:
                shareHelper.share(SharePlatform.SINA);
                break;
        }
    }

    /**
     * Raw AsyncTask, so parameters and the result travel as Object and are cast in the two
     * overrides.
     */
    class CardMoneyLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread, so it must not touch any view.
            return loadCardMoneyInfo((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the UI thread, which is why views are updated from here; the
            // result is cast back to String.
            applyCardMoneyInfo((String) o);
        }

        protected String loadCardMoneyInfo(String ... params) {
            CardMoneyApi cardMoneyApi = new CardMoneyApi();
            // The network query runs on the worker thread; the raw string is logged and returned
            // unparsed.
            String result = cardMoneyApi.queryCardMoneyInfo();
            Log.e("QueryCardMoneyInfodata",result);
            return result;

        }

        protected void applyCardMoneyInfo(String result) {
            // This calls AsyncTask's own onPostExecute, which does nothing by default.
            super.onPostExecute(result);

            try {
                JsonParser jsonParser = new JsonParser();
                // A parse failure or a missing field lands in the catch below. If parse itself
                // throws, cardMoneyInfo stays null and the screen keeps its layout defaults.
                cardMoneyInfo = jsonParser.parse(result, SalesmenCardMoneyInfo.class);
                weekMoneyView.setText(cardMoneyInfo.weekMoney + "");
                monthMoneyView.setText(cardMoneyInfo.monthMoney + "");
                totalMoneyView.setText(cardMoneyInfo.totalMoney + "");


                levelNameView.setText(cardMoneyInfo.currentLevel.getLevelName());
                levelPercentView.setText(cardMoneyInfo.currentLevel.getLevelPercent());


                // Both refreshes read the cardMoneyInfo just assigned, so they must run after the
                // parse.
                refreshCurrentLevel();
                refreshNextLevels();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
