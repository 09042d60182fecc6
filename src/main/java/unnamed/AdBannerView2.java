/*
 * Shows a looping image banner whose height is its width times ratio, with indicator dots below
 * it. setData and setDataWithRatio trim the ads to maxCount, pad them with the last ad in front
 * and the first at the end, hand them to BannerAdapter and, for auto scroll, start a single-thread
 * scheduler. Each tick posts to the handler's thread, which advances currentPosition and sends a
 * message that AdBannerHandler2 turns into setCurrentItem. currentPosition is shared by the tick,
 * the page listener and the handler: real ads sit at 1 to size, padding pages at 0 and size+1.
 * Detaching stops the scheduler, and reattaching restarts it.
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

public class AdBannerView2 extends LinearLayout {
	/**
	 * The trimmed, unpadded ads; its size bounds every position check.
	 */
	private List<HashMap<String, String>> adList;
	/**
	 * Static, so setMAX changes the limit for every instance on its next setData call.
	 */
	private static int maxCount = 6;
	/**
	 * Package-private because AdBannerHandler2 moves it.
	 */
	ViewPager pager;
	/**
	 * Replaced whenever scrolling restarts, with the old executor shut down first so only one
	 * ticks at a time.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * Set only when detaching stopped a live scheduler, so attaching again restarts scrolling just
	 * in that case.
	 */
	private boolean resumeScroll;
	/**
	 * Index into the padded list; 1 is the first real ad.
	 */
	int currentPosition =1;

	private LinearLayout indicatorLayout;
	private ImageView[] indicators;

	/**
	 * Seconds between ticks, kept at 1 or more once set.
	 */
	private int scrollInterval;
	/**
	 * Height divided by width.
	 */
	private double ratio = 0.5;
	/**
	 * Made with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * builds this view and carries ticks off the scheduler thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new AdBannerHandler2(this);
	private Context context;

	public AdBannerView2(Context context) {
		this(context, null);
	}

	public AdBannerView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public AdBannerView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflated without a parent, then added as this layout's only child.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_ad, null);
		bindViews(view);
		addView(view);
	}

	public static int getMAX() {
		return maxCount;
	}

	public static void setMAX(int m) {
		maxCount = m;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeScroll) {
			resumeScroll = false;
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A scheduler already shut down, or never made, leaves resumeScroll false.
		if (scheduler != null && !scheduler.isShutdown()) {
			scheduler.shutdown();
			resumeScroll = true;
		}
	}

	private void bindViews(View underLayout) {
		pager = (ViewPager) underLayout.findViewById(R.id.viewpager);
		indicatorLayout = (LinearLayout) underLayout.findViewById(R.id.viewGroup);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size the parent allows, or 0 when unspecified; for a 1080 px width with ratio
		// 0.5 the child gets exactly 1080 by 540.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		final int childWidthSize = getMeasuredWidth();
		// height follows the width scaled by the ratio
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(childWidthSize,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(
						(int) (childWidthSize * ratio),
						MeasureSpec.EXACTLY));
	}

	/**
	 * The dot count comes from len, not from the ad list; dots are 10 by 10 px with 6 px side
	 * margins, and the first starts highlighted.
	 */
	private void createIndicators(int len) {
		indicators = new ImageView[len];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(context);
			android.widget.LinearLayout.LayoutParams rp = new android.widget.LinearLayout.LayoutParams(
					10, 10);
			rp.leftMargin = 6;
			rp.rightMargin = 6;
			indicators[i].setLayoutParams(rp);
			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.index_img_circle01);
			} else {
				indicators[i]
						.setBackgroundResource(R.drawable.index_img_circle02);
			}
			indicatorLayout.addView(indicators[i]);
		}

	}

	/**
	 * A ratio of -1 keeps the current ratio; otherwise works like setData.
	 */
	public void setDataWithRatio(int len, int scrollInterval, boolean isAutoScroll,
			ArrayList<HashMap<String, String>> data, double ratio) {
		if (ratio != -1)
			this.ratio = ratio;
		// Keeps the first maxCount items in a copy, leaving the caller's list untouched.
		if (data.size() > maxCount) {
			data = new ArrayList<HashMap<String, String>>(data.subList(0, maxCount));
		}
		adList = data;
		indicatorLayout.removeAllViews();
		// The interval changes only when auto scroll is asked for; zero or less becomes 1 second.
		if (isAutoScroll) {
			if (scrollInterval <= 0) {
				this.scrollInterval = 1;
			} else {
				this.scrollInterval = scrollInterval;
			}
		}
		createIndicators(len);
		// len of zero or less hides the whole banner container and skips the adapter and
		// scheduler.
		if (len <= 0) {
			findViewById(R.id.linear_ad).setVisibility(GONE);
		} else {
			findViewById(R.id.linear_ad).setVisibility(VISIBLE);
			pager.setBackgroundResource(R.color.gray_gray);
			pager.setAdapter(new BannerAdapter(context, wrapForLoop(data)));
			pager.setOnPageChangeListener(new PageChangeListener());
			// currentPosition is not reset here, so a repeated call resumes at the previous
			// position.
			pager.setCurrentItem(currentPosition);
			if (isAutoScroll) {
				if (scheduler != null) {
					scheduler.shutdown();
				}
				scheduler = Executors.newSingleThreadScheduledExecutor();
				// The first tick waits one full interval, the same as the period.
				scheduler.scheduleAtFixedRate(new AutoScrollTask(), this.scrollInterval,
						this.scrollInterval, TimeUnit.SECONDS);
			} else {
				// The field keeps the shut-down executor, so a later detach does not mark
				// scrolling for resume.
				if (scheduler != null) {
					scheduler.shutdown();
				}
			}
		}

	}
	
	/**
	 * Reuses the last stored scrollInterval, or 1 second if none was set. scheduleAtFixedRate
	 * rejects a period of zero or less.
	 */
	public void startAutoScroll(){
		// Reads adList, so setData or setDataWithRatio must have run first.
		if (currentPosition >= adList.size() + 1){
			
			currentPosition = 1;
		}
		if (scheduler != null) {
			scheduler.shutdown();
		}
		if (scrollInterval <= 0) {
			scrollInterval = 1;
		}
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), scrollInterval,
				scrollInterval, TimeUnit.SECONDS);
	}

	/**
	 * Same steps as setDataWithRatio, keeping the current ratio.
	 */
	public void setData(int len, int scrollInterval, boolean isAutoScroll,
			ArrayList<HashMap<String, String>> data) {
		if (data.size() > maxCount) {
			data = new ArrayList<HashMap<String, String>>(data.subList(0, maxCount));
		}
		adList = data;
		indicatorLayout.removeAllViews();
		if (isAutoScroll) {
			if (scrollInterval <= 0) {
				this.scrollInterval = 1;
			} else {
				this.scrollInterval = scrollInterval;
			}
		}
		createIndicators(len);
		if (len <= 0) {
			findViewById(R.id.linear_ad).setVisibility(GONE);
		} else {
			findViewById(R.id.linear_ad).setVisibility(VISIBLE);
			pager.setBackgroundResource(R.color.gray_gray);
			pager.setAdapter(new BannerAdapter(context, wrapForLoop(data)));
			pager.setOnPageChangeListener(new PageChangeListener());
			pager.setCurrentItem(currentPosition);
			if (isAutoScroll) {
				if (scheduler != null) {
					scheduler.shutdown();
				}
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate(new AutoScrollTask(), this.scrollInterval,
						this.scrollInterval, TimeUnit.SECONDS);
			} else {
				if (scheduler != null) {
					scheduler.shutdown();
				}
			}
		}

	}

	// Puts the last item in front and the first item at the end so paging can wrap around.
	private ArrayList<HashMap<String, String>> wrapForLoop(
			List<HashMap<String, String>> data) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// [A, B, C] becomes [C, A, B, C, A]; one ad or none is copied unpadded and the dots are
		// hidden.
		if (data.size() > 1) {
			indicatorLayout.setVisibility(VISIBLE);
			for (int i = 0; i < data.size(); i++) {
				if (i == 0) {
					list.add(data.get(data.size() - 1));
				}
				list.add(data.get(i));
				if (i == data.size() - 1) {
					list.add(data.get(0));
				}
			}
		} else {
			list.addAll(data);
			indicatorLayout.setVisibility(View.GONE);
		}
		return list;
	}

	class AutoScrollTask implements Runnable {

		private AutoScrollTask() {
		}

		/**
		 * Runs on the scheduler thread and moves the position on the UI thread. Past the last real
		 * page (index size) it restarts at 1, so the padding pages are never targeted.
		 */
		public void run() {
			// Only the post happens under this lock; the increment runs later on the handler's
			// thread.
			synchronized (pager) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// With 3 ads, position 3 steps to 4 and is reset to 1.
						currentPosition++;
						if (currentPosition >= adList.size() + 1) {
							currentPosition = 1;
						}
						// The pager is only touched from the handler, not from the scheduler thread.
						handler.obtainMessage().sendToTarget();
					}
				});
			}
		}

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		private PageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// The settling state is ignored. With 3 ads, page 0 maps to 3 and page 4 maps to 1.
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
			case ViewPager.SCROLL_STATE_DRAGGING:
				// jump without animation from the padding pages to the real ones
				if (currentPosition == 0) {
					currentPosition = adList.size();
					pager.setCurrentItem(currentPosition, false);
				} else if (currentPosition >= adList.size() + 1) {
					currentPosition = 1;
					pager.setCurrentItem(currentPosition, false);
				}else {
					// Re-applies the stored position with animation when no padding jump is
					// needed.
					pager.setCurrentItem(currentPosition);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A selection while auto scroll is running restarts the timer, so the next tick comes
			// a full interval after the last page change.
			if (scheduler != null && !scheduler.isShutdown()) {
				scheduler.shutdown();
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate(new AutoScrollTask(), scrollInterval,
						scrollInterval, TimeUnit.SECONDS);
			}
			currentPosition = position;

			// Page 0 shows the last ad, so its dot, index size - 1, is lit.
			if (position == 0) {
				for (int i = 0; i < indicators.length; i++) {
					if (i == adList.size() - 1) {
						indicators[i]
								.setBackgroundResource(R.drawable.index_img_circle01);
					} else {
						indicators[i]
								.setBackgroundResource(R.drawable.index_img_circle02);
					}
				}
			} else if (position == adList.size() + 1) {
				for (int i = 0; i < indicators.length; i++) {
					if (i == 0) {
						indicators[i]
								.setBackgroundResource(R.drawable.index_img_circle01);
					} else {
						indicators[i]
								.setBackgroundResource(R.drawable.index_img_circle02);
					}
				}
			} else {
				// A real page lights dot position - 1; with 3 ads, page 2 lights dot 1.
				for (int i = 0; i < indicators.length; i++) {
					if (i == position - 1) {
						indicators[i]
								.setBackgroundResource(R.drawable.index_img_circle01);
					} else {
						indicators[i]
								.setBackgroundResource(R.drawable.index_img_circle02);
					}
				}
			}
		}
	}

}
