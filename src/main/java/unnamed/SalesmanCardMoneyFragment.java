/*
 * Shows a salesman's earnings wallet: the balance, week, month and total income, the current agent
 * level with its progress bar, and panels for the next levels, along with a rules button and three
 * share buttons. onCreateView injects the views, and initData then prepares the thumb, share
 * controller and image loader before starting CardMoneyInfoTask, so all three are ready when its
 * result arrives. The task fetches the data off the main thread. On the main thread it parses the
 * reply into moneyInfo, fills the summary texts, and calls updateLevelViews and then
 * updateNextLevelViews. Every view keeps its layout default unless the reply changes it.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.quicka.activity.hwh.CardMoneyRuleActivity;
import com.gartenix.quicka.bean.hwh.SalesmenCardMoneyInfo;
import com.gartenix.quicka.view.hwh.MySeekBar;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SalesmanCardMoneyFragment extends BaseLoadingFragment implements View.OnClickListener {

    @ViewInject(R.id.current_money)
    private TextView currentMoneyText;//当前余额
    @ViewInject(R.id.copper_level)
    private LinearLayout copperLayout;
    @ViewInject(R.id.copper_seek)
    private MySeekBar copperProgress;//铜牌代理面板 进度条
    @ViewInject(R.id.copper_progress)
    private TextView copperCountText;//铜牌代理面板 进度
    @ViewInject(R.id.copper_icon)
    private ImageView copperIconView;//铜牌代理面板 图标
    @ViewInject(R.id.copper_title)
    private TextView copperTitleText;//铜牌代理面板 标题
    @ViewInject(R.id.silver_level)
    private LinearLayout silverLayout;
    @ViewInject(R.id.silver_seek)
    private MySeekBar silverProgress;//银牌代理面板 进度条
    @ViewInject(R.id.silver_progress)
    private TextView silverCountText;//银牌代理面板 进度
    @ViewInject(R.id.silver_icon)
    private ImageView silverIconView;//银牌代理面板 图标
    @ViewInject(R.id.silver_title)
    private TextView silverTitleText;//银牌代理面板 标题
    @ViewInject(R.id.gold_level)
    private LinearLayout goldLayout;
    @ViewInject(R.id.gold_seek)
    private MySeekBar goldProgress;//金牌代理面板 进度条
    @ViewInject(R.id.gold_progress)
    private TextView goldCountText;//金牌代理面板 进度
    @ViewInject(R.id.gold_icon)
    private ImageView goldIconView;//金牌代理面板 图标
    @ViewInject(R.id.gold_title)
    private TextView goldTitleText;//金牌代理面板 标题
    @ViewInject(R.id.platinums_level)
    private LinearLayout platinumLayout;//铂牌代理面板
    @ViewInject(R.id.platinums_seek)
    private MySeekBar platinumProgress;//铂牌代理面板 进度条
    @ViewInject(R.id.platinums_progress)
    private TextView platinumSubtitleText;//铂牌代理面板 进度
    @ViewInject(R.id.platinums_icon)
    private ImageView platinumIconView;//铂牌代理面板 图标
    @ViewInject(R.id.platinums_title)
    private TextView platinumTitleText;//铂牌代理面板 标题
    @ViewInject(R.id.diamond_level)
    private LinearLayout diamondLayout;//钻石代理面板
    @ViewInject(R.id.diamond_seek)
    private MySeekBar diamondProgress;//钻石代理面板 进度条
    @ViewInject(R.id.diamond_progress)
    private TextView diamondSubtitleText;//钻石代理面板 进度
    @ViewInject(R.id.diamond_icon)
    private ImageView diamondIconView;//钻石代理面板 图标
    @ViewInject(R.id.diamond_title)
    private TextView diamondTitleText;//钻石代理面板 标题
    @ViewInject(R.id.rule_button)
    private Button ruleButton;//规则
    @ViewInject(R.id.wechat)
    private ImageView wechatButton;
    @ViewInject(R.id.wechat_circle)
    private ImageView wechatCircleButton;
    @ViewInject(R.id.sina)
    private ImageView sinaButton;
    /**
     * Built in initData with the host activity, which must be a LoadingBaseActivity, and the
     * salesman account type; the three share buttons use it.
     */
    private InviteShareController shareManager;
    private View rootView;
    @ViewInject(R.id.week_money)
    private TextView weekMoneyText;//本周收益
    @ViewInject(R.id.month_money)
    private TextView monthMoneyText;//本月收益
    @ViewInject(R.id.total_money)
    private TextView totalMoneyText;//累计
    @ViewInject(R.id.level_icon)
    private ImageView levelIconView;//当前等级图标
    @ViewInject(R.id.level_name)
    private TextView levelNameText;//当前等级名称
    @ViewInject(R.id.level_percent)
    private TextView levelPercentText;//具体分润
    @ViewInject(R.id.current_level_seek)
    private MySeekBar levelProgress;//当前等级进度
    @ViewInject(R.id.level_start)
    private TextView levelStartText;//等级起始
    @ViewInject(R.id.level_mid)
    private TextView levelMidText;//等级中间
    @ViewInject(R.id.current_level_progress)
    private TextView levelProgressText;//等级进度
    /**
     * Stays null until the task's result parses, and both update methods do nothing while it is
     * null.
     */
    SalesmenCardMoneyInfo moneyInfo = null;
    /**
     * Serves as a template: each next-level bar gets its own BitmapDrawable wrapping this bitmap,
     * so no two bars share one drawable's bounds and state.
     */
    BitmapDrawable thumbDrawable;
    ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.salesman_card_money, container, false);
        ViewInjector.inject(this, rootView);
        // initData must follow inject, because the task's result writes into the injected views.
        initData();
        bindClickListeners();
        return rootView;
    }


    private void initData() {
        Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb);
        thumbDrawable = new BitmapDrawable(getResources(), thumbImage);
        shareManager = InviteShareController.create((LoadingBaseActivity) getActivity(), InviteShareController.InviteAccountType.SALESMAN);
        imageLoader = ImageLoader.getInstance();
        new CardMoneyInfoTask().execute();// 业务员查询我的卡包，即我的钱包界面
    }

    private void updateLevelViews() {
        if (moneyInfo != null) {
            // Both values are truncated to int; for example, a jump value of 500.0 and a current
            // value of 123.7 give max 500 and progress 123.
            levelProgress.setMax((int) (moneyInfo.currentLevel.getValueForJump()));//设置进度条最大值，即跳档值
            levelProgress.setProgress((int) (moneyInfo.currentLevel.getCurrentValue()));//设置当前进度值，即从后台会返回这个值
            // The icon load has its own catch, so a failure there does not stop the label updates
            // below.
            try {
                imageLoader.displayImage(moneyInfo.currentLevel.getLevelIcon(), levelIconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Base, copper, silver and gold hide the start and middle labels and show
            // current/jump, such as 123/500. Each named tier also hides its own next-level panel.
            // Any other name updates only the bar and the icon. A null name throws here, and the
            // caller's catch then also skips updateNextLevelViews.
            if (moneyInfo.currentLevel.getLevelName().equals("普")) {
                levelStartText.setVisibility(View.GONE);//隐藏进度条起始点文字
                levelMidText.setVisibility(View.GONE);//隐藏进度条中间点文字
                levelProgressText.setText((int) (moneyInfo.currentLevel.getCurrentValue()) + "/" + (int) moneyInfo.currentLevel.getValueForJump());
            } else if (moneyInfo.currentLevel.getLevelName().equals("铜")) {
                levelStartText.setVisibility(View.GONE);//隐藏进度条起始点文字
                levelMidText.setVisibility(View.GONE);//隐藏进度条中间点文字
                levelProgressText.setText((int) (moneyInfo.currentLevel.getCurrentValue()) + "/" + (int) moneyInfo.currentLevel.getValueForJump());
                copperLayout.setVisibility(View.GONE);
            } else if (moneyInfo.currentLevel.getLevelName().equals("银")) {
                levelStartText.setVisibility(View.GONE);//隐藏进度条起始点文字
                levelMidText.setVisibility(View.GONE);//隐藏进度条中间点文字
                levelProgressText.setText((int) (moneyInfo.currentLevel.getCurrentValue()) + "/" + (int) moneyInfo.currentLevel.getValueForJump());
                silverLayout.setVisibility(View.GONE);
            } else if (moneyInfo.currentLevel.getLevelName().equals("金")) {
                levelStartText.setVisibility(View.GONE);//隐藏进度条起始点文字
                levelMidText.setVisibility(View.GONE);//隐藏进度条中间点文字
                levelProgressText.setText((int) (moneyInfo.currentLevel.getCurrentValue()) + "/" + (int) moneyInfo.currentLevel.getValueForJump());
                goldLayout.setVisibility(View.GONE);
            } else if (moneyInfo.currentLevel.getLevelName().equals("铂")) {
                // Platinum only hides its panel and leaves the progress labels as the layout has
                // them.
                platinumLayout.setVisibility(View.GONE);
            } else if (moneyInfo.currentLevel.getLevelName().equals("钻")) {
                // Diamond shows fixed strings at the start, middle and end of the bar; they are
                // not taken from moneyInfo, so they never change with the reply.
                levelStartText.setText("1000万");//显示进度条起始点文字
                levelMidText.setText("7500万");//显示进度条中间点文字
                levelProgressText.setText("10000万");//显示进度条终结点文字
                diamondLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each next level is matched to its panel by name. Unmatched names are skipped, and a repeated
     * name overwrites the same panel, so the last entry wins.
     */
    private void updateNextLevelViews() {
        if (moneyInfo != null) {
            for (SalesmenCardMoneyInfo.Level level : moneyInfo.nextLevels) {
                if (level.getLevelName().equals("铜")) {
                    copperProgress.setMax((int) (level.getValueForJump()));//设置进度条最大值，即跳档值
                    copperProgress.setProgress((int) (level.getCurrentValue()));
                    // The count shows the current value truncated to int, without the jump value.
                    copperCountText.setText((int) (level.getCurrentValue()) + "");
                    copperTitleText.setText("铜牌代理");
                    imageLoader.displayImage(level.getLevelIcon(), copperIconView);
                    // A positive value swaps in the custom thumb and colours the title; at zero,
                    // the layout's thumb and colour stay.
                    if (level.getCurrentValue() > 0) {
                        copperProgress.setThumb(new BitmapDrawable(getResources(), thumbDrawable.getBitmap()));
                        copperTitleText.setTextColor(getResources().getColor(R.color.red_orange));
                    }
                } else if (level.getLevelName().equals("银")) {
                    silverProgress.setMax((int) (level.getValueForJump()));//设置进度条最大值，即跳档值
                    silverProgress.setProgress((int) (level.getCurrentValue()));
                    silverCountText.setText((int) (level.getCurrentValue()) + "");
                    silverTitleText.setText("银牌代理");
                    // This icon load has no catch of its own, so an exception here reaches the
                    // caller's catch and stops the panels that follow.
                    imageLoader.displayImage(level.getLevelIcon(), silverIconView);
                    if (level.getCurrentValue() > 0) {
                        silverProgress.setThumb(new BitmapDrawable(getResources(), thumbDrawable.getBitmap()));
                        silverTitleText.setTextColor(getResources().getColor(R.color.red_orange));
                    }
                } else if (level.getLevelName().equals("金")) {
                    goldProgress.setMax((int) (level.getValueForJump()));//设置进度条最大值，即跳档值
                    goldProgress.setProgress((int) (level.getCurrentValue()));
                    goldCountText.setText((int) (level.getCurrentValue()) + "");
                    goldTitleText.setText("金牌代理");
                    imageLoader.displayImage(level.getLevelIcon(), goldIconView);
                    if (level.getCurrentValue() > 0) {
                        goldProgress.setThumb(new BitmapDrawable(getResources(), thumbDrawable.getBitmap()));
                        goldTitleText.setTextColor(getResources().getColor(R.color.red_orange));
                    }
                } else if (level.getLevelName().equals("铂")) {
                    platinumProgress.setMax((int) (level.getValueForJump()));//设置铂牌代理进度，即跳档值
                    platinumProgress.setProgress((int) (level.getCurrentValue()));
                    platinumTitleText.setText("铂牌代理");
                    // Platinum and diamond clear the subtitle and show no count.
                    platinumSubtitleText.setText("");
                    imageLoader.displayImage(level.getLevelIcon(), platinumIconView);
                    if (level.getCurrentValue() > 0) {
                        platinumProgress.setThumb(new BitmapDrawable(getResources(), thumbDrawable.getBitmap()));
                        // Unlike the lower tiers, the title and subtitle are coloured only when
                        // the current value exactly equals the jump value; the two are compared as
                        // returned, before any int truncation.
                        if (level.getCurrentValue() == level.getValueForJump()) {//当前铂牌代理进度值达到跳档值时
                            platinumTitleText.setTextColor(getResources().getColor(R.color.red_orange));
                            platinumSubtitleText.setTextColor(getResources().getColor(R.color.red_orange));
                        }
                    }
                } else if (level.getLevelName().equals("钻")) {
                    diamondProgress.setMax((int) (level.getValueForJump()));//设置钻石代理进度，即跳档值
                    diamondProgress.setProgress((int) (level.getCurrentValue()));
                    diamondTitleText.setText("钻石代理");
                    diamondSubtitleText.setText("");
                    imageLoader.displayImage(level.getLevelIcon(), diamondIconView);
                    if (level.getCurrentValue() > 0) {
                        diamondProgress.setThumb(new BitmapDrawable(getResources(), thumbDrawable.getBitmap()));
                        if (level.getCurrentValue() == level.getValueForJump()) {//当前钻牌代理进度值达到跳档值时
                            diamondTitleText.setTextColor(getResources().getColor(R.color.red_orange));
                            diamondSubtitleText.setTextColor(getResources().getColor(R.color.red_orange));
                        }
                    }
                }
            }
        }
    }

    /**
     * Only these four views get this fragment as their listener, so onClick handles only their
     * ids.
     */
    private void bindClickListeners() {
        ruleButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four bound views fall through and do nothing.
        switch (v.getId()) {
            case R.id.rule_button:
                startActivity(new Intent(getActivity(), CardMoneyRuleActivity.class));
                break;
            case R.id.wechat:
                shareManager.share(SharePlatform.WEIXIN);
                break;
            case R.id.wechat_circle:
                shareManager.share(SharePlatform.WEIXIN_CIRCLE);
                break;
            case R.id.sina:
                shareManager.share(SharePlatform.SINA);
                break;
        }
    }

    /**
     * Takes no parameters: execute is called with none, and CardMoneyApi builds the request.
     */
    class CardMoneyInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchCardMoneyInfo(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleCardMoneyResult(result);
        }

        /**
         * 查看我的卡包钱数（即业务员收益总和）
         */
        protected String fetchCardMoneyInfo(String... params) {
            // Runs on the worker thread; the returned string reaches handleCardMoneyResult on the
            // main thread through onPostExecute.
            String data = new CardMoneyApi().queryCardMoneyInfo();
            Log.e("QueryCardMoneyInfodata", data);
            return data;
        }

        protected void handleCardMoneyResult(String result) {
            super.onPostExecute(result);
            // Any exception, such as a null or malformed result or a missing currentLevel, is
            // caught. Views set before the failure keep their new values, and the rest keep the
            // layout's.
            try {
                JsonParser parser = new JsonParser();
                moneyInfo = parser.parse(result, SalesmenCardMoneyInfo.class);
                weekMoneyText.setText(moneyInfo.weekMoney + "");
                monthMoneyText.setText(moneyInfo.monthMoney + "");
                totalMoneyText.setText(moneyInfo.totalMoney + "");
                levelNameText.setText(moneyInfo.currentLevel.getLevelName());
                levelPercentText.setText(moneyInfo.currentLevel.getLevelPercent());
                // The balance is wrapped with a currency sign and the yuan unit, while the other
                // amounts are shown as plain numbers.
                currentMoneyText.setText("￥" + moneyInfo.currentMoney + "元");
                // The level views are updated last, after moneyInfo is assigned, because both
                // methods read it.
                updateLevelViews();
                updateNextLevelViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
