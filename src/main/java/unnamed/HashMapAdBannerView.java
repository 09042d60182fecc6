/*
 * Shows a paging banner of map-based items sized by a height-to-width ratio, with dots and
 * optional timed auto-advance. setData trims the caller's list to a maximum shared by all
 * instances and frames it with copies of the last and first items for the adapter. startAutoScroll
 * runs a single-thread scheduler whose task advances currentPosition on the handler's thread and
 * then messages the handler. The page-change listener tracks the selection, lights the matching
 * dot, restarts the timer and jumps off the framing copies. Detach stops the timer and clears
 * queued handler work, and attach resumes scrolling if it was running.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description：轮播图
 */

public class HashMapAdBannerView extends LinearLayout {
    ViewPager viewPager;
    /**
     * Holds the same list object the caller passed, after trimming, so the trim also changes the
     * caller's list.
     */
    private List<HashMap<String, String>> items;
    private Context context;
    private LinearLayout indicatorGroup;
    private ImageView[] indicators;
    private int intervalSeconds;
    /**
     * Index into the framed list: real items sit at 1..n, and 0 and n+1 are copies. It starts at 1
     * and is kept across setData calls.
     */
    int currentPosition = 1;
    private double ratio = 0.5;
    private ScheduledExecutorService scheduler;
    private boolean resumeAutoScroll;
    /**
     * Shared by every instance because it is static, so setMAX changes the limit for all banners.
     */
    private static int maxItems = 6;

    /**
     * Built during field initialization on the constructing thread's Looper. AutoScrollTask posts
     * its position update here and then sends it an empty message.
     */
    @SuppressLint("HandlerLeak")
    private Handler autoScrollHandler = new ViewPagerSwitchHandler(this);

    public HashMapAdBannerView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor inflates the layout; setData needs viewPager and indicatorGroup from it.
     */
    public HashMapAdBannerView(Context context, AttributeSet attrs) {
        // No constructor reads styled attributes, so ratio stays 0.5 until setData changes it.
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public HashMapAdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ad, null);
        initViews(view);
        addView(view);
    }

    /**
     * 获取显示张数
     */
    public static int getMAX() {
        return maxItems;
    }

    /**
     * 设置显示张数
     */
    public static void setMAX(int mAX) {
        // Takes effect on the next setData call; lists already shown keep their size. A value of 0
        // empties the next list. A negative value makes the trim loop call remove(-1) once the
        // list is empty, which throws.
        maxItems = mAX;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        indicatorGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));
        int childWidth = getMeasuredWidth();
        // Height is width times ratio, truncated: 720 px at ratio 0.5 gives 360 px. An UNSPECIFIED
        // width spec gives 0 for both.
        int childHeight = (int) (childWidth * ratio);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 创建指示器
     *
     * @param adsSize 指示器数量
     */
    private void createIndicators(int adsSize) {
        // Each dot is a fixed 10 by 10 raw pixels with 6 px side margins, and the first starts
        // lit.
        indicators = new ImageView[adsSize];
        for (int i = 0; i < adsSize; i++) {
            indicators[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 6;
            params.rightMargin = 6;
            indicators[i].setLayoutParams(params);
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.index_img_circle01);
            } else {
                indicators[i].setBackgroundResource(R.drawable.index_img_circle02);
            }
            indicatorGroup.addView(indicators[i]);
        }
    }

    /**
     * 显示数据
     *
     * @param adsSize         指示器大小
     * @param intervalSeconds 自动切换时间间隔 单位：秒
     * @param autoScroll      是否自动循环切换
     * @param items           图片/视图链接集合
     * @param ratio           图片高度占宽度比例，默认0.5，-1表示不修改
     **/
    public void setData(int adsSize, int intervalSeconds, boolean autoScroll,
                        ArrayList<HashMap<String, String>> items, double ratio) {
        // A value of -1 leaves ratio unchanged; any other value replaces it.
        if (ratio != -1)
            this.ratio = ratio;
        // Trims the caller's list in place from the end: with the default maximum of 6, an 8-item
        // list loses its last two entries.
        while (items.size() > HashMapAdBannerView.getMAX()) {
            items.remove(items.size() - 1);
        }
        this.items = items;
        indicatorGroup.removeAllViews();
        if (autoScroll) {
            // Updated only when autoScroll is set; onPageSelected reuses this value while scrolling
            // runs. Non-positive input becomes 1 s.
            if (intervalSeconds <= 0) {
                this.intervalSeconds = 1;
            } else {
                this.intervalSeconds = intervalSeconds;
            }
        }
        // adsSize, not items.size(), sets the dot count and the hide branch. It must be zero or
        // more because it sizes an array.
        createIndicators(adsSize);
        if (adsSize <= 0) {
            findViewById(R.id.linear_ad).setVisibility(View.GONE);
        } else {
            findViewById(R.id.linear_ad).setVisibility(View.VISIBLE);
            viewPager.setBackgroundResource(R.color.gray_gray);
            // The adapter gets the framed list, e.g. [C,A,B,C,A] for [A,B,C], so pager index p
            // shows item p-1 for 1 ≤ p ≤ n.
            viewPager.setAdapter(new BannerAdapter(context, buildLoopList(items)));
            viewPager.setOnPageChangeListener(new PageChangeListener());
            // currentPosition is not reset, so a later setData opens on the index last shown.
            viewPager.setCurrentItem(currentPosition);
            // The old executor is shut down before a new one is made, so only one periodic task
            // drives the pager.
            if (autoScroll) {
                if (scheduler != null) {
                    scheduler.shutdown();
                }
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(
                        new AutoScrollTask(), this.intervalSeconds,
                        this.intervalSeconds, TimeUnit.SECONDS);
            } else {
                if (scheduler != null) {
                    scheduler.shutdown();
                }
            }
        }

    }
    /**
     * 显示数据
     *@param adsSize         指示器大小
     *@param intervalSeconds 自动切换时间间隔 单位：秒
     *@param autoScroll      是否自动循环切换
     *@param items           图片/视图链接集合
     **/
    public void setData(int adsSize, int intervalSeconds, boolean autoScroll,
                        ArrayList<HashMap<String, String>> items) {
        // Same as the five-argument overload, but it keeps ratio and starts scrolling through
        // startAutoScroll.
        while (items.size() > HashMapAdBannerView.getMAX()) {
            items.remove(items.size() - 1);
        }
        this.items = items;
        indicatorGroup.removeAllViews();
        if (autoScroll) {
            if (intervalSeconds <= 0) {
                this.intervalSeconds = 1;
            } else {
                this.intervalSeconds = intervalSeconds;
            }
        }
        createIndicators(adsSize);
        if (adsSize <= 0) {
            findViewById(R.id.linear_ad).setVisibility(View.GONE);
        } else {
            findViewById(R.id.linear_ad).setVisibility(View.VISIBLE);
            viewPager.setBackgroundResource(R.color.gray_gray);
            viewPager.setAdapter(new BannerAdapter(context, buildLoopList(items)));
            viewPager.setOnPageChangeListener(new PageChangeListener());
            viewPager.setCurrentItem(currentPosition);
            if (autoScroll) {
                startAutoScroll();
            } else {
                if (scheduler != null) {
                    scheduler.shutdown();
                }
            }
        }

    }

    /**
     * 开启自动循环
     */
    public void startAutoScroll() {
        // Restarts the timer with the last stored interval, or 1 s if none was set; the first step
        // comes one interval later.
        if (scheduler != null) {
            // shutdown cancels the old periodic task. A shut-down executor cannot be reused, so a
            // fresh one is made below.
            scheduler.shutdown();
        }
        if (intervalSeconds <= 0) {
            intervalSeconds = 1;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Each tick reads items.size(), so setData must have run before the first tick fires.
        scheduler.scheduleAtFixedRate(
                new AutoScrollTask(), intervalSeconds,
                intervalSeconds, TimeUnit.SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only onDetachedFromWindow sets the flag, and only when it shut down a live scheduler, so
        // scrolling resumes only if it had been running.
        if (resumeAutoScroll) {
            resumeAutoScroll = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            resumeAutoScroll = true;
        }
        // Drops posted position updates and messages still queued, so none run after detach; the
        // timer was already stopped above.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 构建循环List
     */
    private ArrayList<HashMap<String, String>> buildLoopList(List<HashMap<String, String>> adsInfos) {

        // Puts a copy of the last item in front and a copy of the first at the end. For n ≥ 2 the
        // size becomes n+2, with real items at 1..n.
        ArrayList<HashMap<String, String>> loopList = new ArrayList<HashMap<String, String>>();
        if (adsInfos.size() > 1) {
            indicatorGroup.setVisibility(VISIBLE);
        } else {
            // With 0 or 1 items there is nothing to loop: the list is copied unframed and the dots
            // are hidden.
            loopList.addAll(adsInfos);
            indicatorGroup.setVisibility(GONE);
            return loopList;
        }
        for (int i = 0; i < adsInfos.size(); i++) {
            if (i == 0) {
                loopList.add(adsInfos.get(adsInfos.size() - 1));
            }
            loopList.add(adsInfos.get(i));
            if (i == adsInfos.size() - 1) {
                loopList.add(adsInfos.get(0));
            }
        }
        return loopList;
    }

    /**
     * 自动轮播
     */
    class AutoScrollTask implements Runnable {
        private AutoScrollTask() {
        }

        @Override
        public void run() {
            // The lock covers only the post; the increment runs later on the handler's thread.
            synchronized (viewPager) {
                // The position and the views change on the handler's thread, not the scheduler
                // thread.
                autoScrollHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentPosition++;
                        // The wrap skips the trailing copy: for n=4, position 4 steps to 5, which
                        // resets to 1.
                        if (currentPosition >= items.size() + 1)
                            currentPosition = 1;
                        // The empty message goes out only after currentPosition has advanced.
                        autoScrollHandler.obtainMessage().sendToTarget();
                    }
                });
            }

        }


    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // While auto-scroll runs, every selection, manual or automatic, restarts the timer, so
            // the next step waits a full interval.
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdown();
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(
                        new AutoScrollTask(), intervalSeconds,
                        intervalSeconds, TimeUnit.SECONDS);
            }
            // Stores the raw pager index, framing copies included.
            currentPosition = position;
            // Index 0 shows the copy of the last item, so the last dot lights; index n+1 shows the
            // first item's copy; any other index p lights dot p-1. With n=4, index 5 lights dot 0.
            if (position == 0) {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == items.size() - 1)
                        indicators[i]
                                .setBackgroundResource(R.drawable.index_img_circle01);
                    else
                        indicators[i]
                                .setBackgroundResource(R.drawable.index_img_circle02);
                }
            } else if (position == items.size() + 1) {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == 0)
                        indicators[i]
                                .setBackgroundResource(R.drawable.index_img_circle01);
                    else
                        indicators[i]
                                .setBackgroundResource(R.drawable.index_img_circle02);
                }
            } else {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == position - 1)
                        indicators[i]
                                .setBackgroundResource(R.drawable.index_img_circle01);
                    else
                        indicators[i]
                                .setBackgroundResource(R.drawable.index_img_circle02);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // On a framing copy, jump without animation to the real page: for n=3, 0 goes to 3
                // and 4 goes to 1.
                case ViewPager.SCROLL_STATE_IDLE:
                // Idle and dragging run the same check, so a drag begun on a copy first jumps to
                // the matching real page.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    if (currentPosition == 0) {
                        currentPosition = items.size();
                        viewPager.setCurrentItem(currentPosition, false);
                    } else if (currentPosition == items.size() + 1) {
                        currentPosition = 1;
                        viewPager.setCurrentItem(currentPosition, false);
                    } else {
                        viewPager.setCurrentItem(currentPosition);
                    }
                    break;
            }
        }
    }

}
