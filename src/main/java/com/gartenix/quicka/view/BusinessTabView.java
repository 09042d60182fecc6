/*
 * Draws a player status bar. A background image keeps its aspect ratio, and over it sit a red HP
 * ball filled from the bottom by currentHpRatio, glow and frame rings around a circle, and an EXP
 * wave clipped by currentExpRatio. Text shows the name, level and three currencies. Most setters
 * clamp their input, recompute the ratios and call invalidate. setTargetHp and setTargetExp
 * instead schedule an HpAnimationTask or ExpAnimationTask on a new Timer every 40 ms, but only
 * while the matching animating flag is false. Drawing and touch handling both rely on the sizes
 * and offsets that onMeasure stores, and touches on four fixed hot zones are routed to the
 * matching click listener.
 */
package com.gartenix.quicka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

import com.gartenix.quicka.R;

import unnamed.ExpAnimationTask;
import unnamed.HpAnimationTask;

public class BusinessTabView extends View {

	private Context context;

	private Drawable backgroundDrawable; // 背景
	private Drawable frameDrawable; // 头像外边框
	private Drawable glowDrawable; // 头像发光边框
	private Drawable waveDrawable; // EXP波纹

	private double centerX; // 头像区域中心点X坐标
	private double centerY; // 头像区域中心点Y坐标
	private double radius; // 头像区域半径

	private double targetHpRatio; // 血量比例期望值 0.0~1.0
	/**
	 * Starts at 1 so the ball is drawn full before any setter runs, matching currentHp equal to
	 * maxHp at 20.
	 */
	private double currentHpRatio = 1; // 血量比例实际值

	private int maxHp = 20; // 最大血量
	private int currentHp = 20; // 血量实际值
	private int targetHp; // 血量目标值
	private boolean hpAnimating; // 血量变化动画是否正在播放中

	private double targetExpRatio; // 经验比例期望值 0.0~1.0
	private double currentExpRatio;// 经验比例实际值

	private int maxExp; // 最大经验值
	private int currentExp; // 经验值实际值
	private int targetExp; // 经验值目标值
	private boolean expAnimating; // 经验变化动画是否正在播放中

	private int level; // 等级

	private int clock; // 金币
	private int rmb; // 元宝
	private int crystal; // 直充/水晶

	private int viewWidth; // TabView的宽
	private int viewHeight; // TabView的高
	private int offsetX; // TabView的有效绘制区域的开始X坐标
	private int offsetY; // TabView的有效绘制区域的开始Y坐标

	private Paint paint; // 画笔

	private String userName = ""; // 玩家名
	private int[] levelExpTable; // 等级-经验表格

	private boolean firstFrame = true; // 是否是第一次渲染

	private Rect clockRect; // 金币部分热点区域矩形
	private Rect rmbRect; // 元宝部分热点区域矩形
	private Rect crystalRect; // 直充部分热点区域矩形
	private Rect hpCircleRect; // 血球热点区域矩形
	/**
	 * Set on DOWN inside any hot zone and cleared when a MOVE leaves all zones; UP fires a
	 * listener only while it is true.
	 */
	private boolean pressed; // DownEvent是否发生在热点区域中

	private OnClickListener clockListener; // 点击金币热点区域监听
	private OnClickListener rmbListener; // 点击元宝热点区域监听
	private OnClickListener crystalListener; // 点击直充热点区域监听
	private OnClickListener hpCircleListener; // 点击血球热点区域监听

	public BusinessTabView(Context context) {
		super(context);
		initResources(context);
	}

	public BusinessTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public BusinessTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initResources(context);
	}

	/**
	 * initResources:(初始化资源).
	 * 
	 * @param context
	 *            (Context)
	 */
	private void initResources(Context context) {
		// In edit mode levelExpTable stays null, and setLevel reads it, so setLevel needs the
		// resource loaded.
		this.context = context;
		if (!isInEditMode()) {
			levelExpTable = context.getResources().getIntArray(R.array.level_exp_table);
		}
		backgroundDrawable = context.getResources().getDrawable(R.drawable.business_bar);
		frameDrawable = context.getResources().getDrawable(R.drawable.photo_frame);
		glowDrawable = context.getResources().getDrawable(R.drawable.photo_frame_bg);
		waveDrawable = context.getResources().getDrawable(R.drawable.business_exp_wave);
		// The one Paint used for onDraw's text; each text step sets its own size and alignment
		// because the paint keeps whatever was set last.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		offsetX = offsetY = 0;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		// 测量模式下，View的大小和背景资源的高宽比相同
		int backgroundDrawableWidth = backgroundDrawable.getIntrinsicWidth();
		int backgroundDrawableHeight = backgroundDrawable.getIntrinsicHeight();
		// Height over width, e.g. a 640x160 image gives 0.25.
		float drawableAspect = (float) backgroundDrawableHeight / backgroundDrawableWidth;
		// Width is wrap-like and height is fixed, so width is derived from height: height 180 at
		// aspect 0.25 gives width 720.
		if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.EXACTLY) {
			viewWidth = (int) (viewHeight / drawableAspect);
		} else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.AT_MOST) {
			viewHeight = (int) (viewWidth * drawableAspect);
		} else if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
			// When both sides are AT_MOST, the image's intrinsic size is used as is.
			viewWidth = backgroundDrawableWidth;
			viewHeight = backgroundDrawableHeight;
		} else {
			// viewWidth/view被分给的宽,viewHeight/被分给的高,offsetX/有效绘制区域偏移左边,offsetY/有效绘制区域偏移上边
			if (drawableAspect < (float) viewHeight / viewWidth) {
				// 空间高宽比高于背景图片高宽比时，左右不受限制，上下插入空余
				int partViewHeight = viewHeight;// 有效绘制矩形的高
				// Space is taller than the image: e.g. 720x300 space, 0.25 < 0.4167, so content
				// becomes 720x180 and the leftover 120 is split into offsetY 60 above and below.
				viewHeight = (int) (viewWidth * drawableAspect);
				offsetY = (partViewHeight - viewHeight) / 2;
			} else {
				// 空间高宽比不高于背景图片高宽比时，上下不受限制，左右插入空余
				int partViewWidth = viewWidth; // 有效绘制矩形的宽
				// Space is wider or equal: e.g. 720x100 space, 0.25 is not < 0.139, so content
				// becomes 400x100 with offsetX 160 on each side.
				viewWidth = (int) (viewHeight / drawableAspect);
				offsetX = (partViewWidth - viewWidth) / 2;
			}
		}
		// Margins are added on both sides so the content sits centred; integer division can make
		// the result one pixel smaller than an odd leftover.
		super.onMeasure(MeasureSpec.makeMeasureSpec(offsetX * 2 + viewWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(offsetY * 2 + viewHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/*
		 * 只在第一次重绘时初始化该值.
		 */
		if (firstFrame) {
			firstFrame = false;
			// Computed only on the first draw, so later size changes do not move the circle;
			// hpCircleRect is also built from these values. E.g. viewWidth 640 gives radius 137/2
			// = 68.5.
			centerX = (double) offsetX + viewWidth * 0.187;
			centerY = (double) offsetY + viewHeight * 0.37;
			radius = viewWidth * 137.0 / BACKGROUND_WIDTH / 2;
		}
		// The background fills only the content rectangle inside the offsets.
		backgroundDrawable.setBounds(offsetX, offsetY, offsetX + viewWidth, offsetY + viewHeight);
		backgroundDrawable.draw(canvas);
		drawHpCircle(canvas); // 绘制血球
		drawHpText(canvas); // 绘制血球上面的血量文本
		// 绘制头像后面的发光边框
		double glowRadius = radius + viewWidth * 0.03;
		// The glow square reaches 3% of viewWidth beyond the circle radius on each side.
		glowDrawable.setBounds((int) (centerX - glowRadius), (int) (centerY - glowRadius), (int) (centerX + glowRadius), (int) (glowRadius + centerY));
		glowDrawable.setAlpha(150);
		glowDrawable.draw(canvas);
		// 绘制头像边框
		double halfFrameWidth = radius + viewWidth * 0.026;
		double frameOffsetX = -viewWidth * 0.0015; // 头像边框水平偏移
		double frameOffsetY = -viewHeight * 0.013; // 头像边框垂直偏移
		// Both frame offsets are negative, so subtracting them shifts the frame slightly right and
		// down.
		frameDrawable.setBounds((int) (centerX - halfFrameWidth - frameOffsetX), (int) (centerY - halfFrameWidth - frameOffsetY),
				(int) (centerX + halfFrameWidth - frameOffsetX), (int) (halfFrameWidth + centerY - frameOffsetY));
		frameDrawable.draw(canvas);
		// 绘制波纹
		drawWave(canvas);
		// 绘制EXP文字
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize((float) (viewHeight * 0.085));
		canvas.drawText("EXP", (int) (viewWidth * 0.9), (int) (viewHeight * 0.895), paint);
		// 绘制玩家名
		if (userName == null) {
			userName = "";
		}
		double textStartX = viewWidth * 0.33;
		paint.setTextSize((float) (viewHeight * 0.12));
		// The name is limited to 6 gb2312 bytes, e.g. 3 Chinese characters or 6 ASCII letters,
		// before an ellipsis.
		canvas.drawText(truncateText(userName, 6), (int) textStartX, (int) (viewHeight * 0.55), paint);
		// 绘制等级
		paint.setTextSize((float) (viewHeight * 0.095));
		canvas.drawText("LV." + level, (int) (textStartX + viewWidth * 0.005), (int) (viewHeight * 0.72), paint);
		// 绘制三种货币
		double textBaseline = viewHeight * 0.75;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize((float) (viewHeight * 0.09));
		// Each amount is capped at 5 bytes: 123456 is drawn as "12345…".
		String clockText = truncateText(clock + "", 5);
		String rmbText = truncateText(rmb + "", 5);
		String crystalText = truncateText(crystal + "", 5);
		canvas.drawText(clockText, (int) (viewWidth * 0.575), (int) textBaseline, paint);
		canvas.drawText(rmbText, (int) (viewWidth * 0.7125), (int) textBaseline, paint);
		canvas.drawText(crystalText, (int) (viewWidth * 0.85), (int) textBaseline, paint);
	}

	/**
	 * truncateText:(截字).
	 * 
	 * @param text
	 * @param byteCount
	 * @return (String)
	 */
	private String truncateText(String text, int byteCount) {
		// Null or empty text gives "", so onDraw always gets a string to draw.
		if (TextUtils.isEmpty(text)) {
			text = "";
		} else {
			try {
				// Re-decoding the gb2312 bytes as iso-8859-1 maps each byte to one char, so
				// testString.length() is the byte count.
				String testString = new String(text.getBytes("gb2312"), "iso-8859-1");// 转化为iso-8859-1码
				// Average chars per byte: "你好ab" has 4 chars in 6 bytes, giving 0.667; with
				// byteCount 5 it is cut to (int) 3.33 = 3 chars, "你好a…".
				float times = (float) text.length() / testString.length();// 两种字符之间的比例
				if (testString.length() > byteCount)
					text = text.substring(0, (int) (times * byteCount)) + "\u2026";
			} catch (UnsupportedEncodingException e) {
				// If the charset is unavailable, the limit is applied to chars instead of bytes.
				e.printStackTrace();
				if (text.length() > byteCount)
					text = text.substring(0, byteCount) + "\u2026";
			}
		}
		return text;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 在onMeasure中已经得到viewWidth、viewHeight、offsetX、offsetY
		if (clockRect == null) {
			// 点击区域宽度是绘图区域宽度的13%
			int regionWidth = (int) (viewWidth * 0.13);
			// Built on the first touch and reused afterwards. The three currency zones share the
			// band from 31% to 64% of viewHeight and are each 13% of viewWidth wide.
			int regionTop = (int) (viewHeight * 0.31);
			int regionBottom = (int) (viewHeight * 0.64);
			int clockLeft = (int) (viewWidth * 0.52);
			int rmbLeft = (int) (viewWidth * 0.66);
			int crystalLeft = (int) (viewWidth * 0.8);
			clockRect = new Rect(clockLeft, regionTop, clockLeft + regionWidth, regionBottom);
			rmbRect = new Rect(rmbLeft, regionTop, rmbLeft + regionWidth, regionBottom);
			crystalRect = new Rect(crystalLeft, regionTop, regionWidth + crystalLeft, regionBottom);
			// The HP zone is the circle's bounding square, so touches in its corners outside the
			// circle also count.
			hpCircleRect = new Rect((int) (centerX - radius), (int) (centerY - radius), (int) (centerX + radius), (int) (centerY + radius));
		}
		Point point = new Point((int) event.getX(), (int) event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Returning true here asks for the rest of the gesture; a DOWN outside every zone
			// returns false, and the view gets no further events for that gesture.
			if (isPointInRect(point, clockRect) || isPointInRect(point, rmbRect) || isPointInRect(point, crystalRect) || isPointInRect(point, hpCircleRect)) {
				pressed = true;
				return true;
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			if (pressed) {
				// Zones are checked in order: clock, rmb, crystal, then the HP circle. The first
				// zone that holds the point and has a listener wins; a zone without a listener
				// falls through to the next.
				if (isPointInRect(point, clockRect) && clockListener != null) {
					clockListener.onClick(this);
					return true;
				} else if (isPointInRect(point, rmbRect) && rmbListener != null) {
					rmbListener.onClick(this);
					return true;
				} else if (isPointInRect(point, crystalRect) && crystalListener != null) {
					crystalListener.onClick(this);
					return true;
				} else if (isPointInRect(point, hpCircleRect) && hpCircleListener != null) {
					hpCircleListener.onClick(this);
					return true;
				}
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (pressed) {
				// The gesture stays alive while the point is inside any zone, not only the one
				// first pressed.
				if (isPointInRect(point, clockRect) || isPointInRect(point, rmbRect) || isPointInRect(point, crystalRect) || isPointInRect(point, hpCircleRect)) {
					return true;
				} else {
					pressed = false;
				}
			}
		}
			break;
		}
		// Other actions, and events that hit no zone, are left unconsumed.
		return false;
	}

	/**
	 * isPointInRect:(判断点是否在矩形中).
	 * 
	 * @param point
	 * @param rect
	 * @return (boolean)
	 */
	private boolean isPointInRect(Point point, Rect rect) {
		return rect.contains(point.x, point.y);
	}

	/*
	 * 绘制波纹
	 */
	private void drawWave(Canvas canvas) {
		// This local centerX shadows the avatar field; the wave is centred at 45.85% of viewWidth.
		double centerX = viewWidth * 0.4585;
		double waveTop = viewHeight * 0.78;
		double maxWidth = viewWidth * 0.89;
		canvas.save();
		// The clip's right edge tracks currentExpRatio. With viewWidth 1000 it is 447.5 + 870 *
		// (ratio - 0.5), giving 12.5 at 0, 447.5 at 0.5 and 882.5 at 1, while the wave spans 13.5
		// to 903.5.
		canvas.clipRect(0, 0, (float) (centerX - viewWidth * 0.011 + (maxWidth - viewWidth * 0.02) * (currentExpRatio - 0.5)),
				viewHeight);
		waveDrawable.setBounds((int) (centerX - maxWidth / 2), (int) waveTop, (int) (centerX + maxWidth / 2),
				(int) (waveTop + viewHeight * 0.17));
		waveDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * drawHpText:(绘制血量文字).
	 * 
	 * @param canvas
	 *            void
	 */
	private void drawHpText(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setAlpha(200);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text sizes scale with the ball radius, so the label fits the ball at any view size.
		paint.setTextSize((float) (radius * 0.35));
		canvas.drawText("HP", (float) centerX, (float) (centerY - radius * 0.20), paint);
		paint.setTextSize((float) (radius * 0.42));
		// Values below 10 get a leading zero and the max is shown first: maxHp 20 and currentHp 5
		// draw as "20/05".
		canvas.drawText((maxHp < 10 ? "0" : "") + maxHp + "/" + ((currentHp < 10 ? "0" : "") + currentHp), (float) centerX, (float) (centerY + radius * 0.25),
				paint);
	}

	/**
	 * drawHpCircle:(绘制血球).
	 * 
	 * @param canvas
	 *            void
	 */
	private void drawHpCircle(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#F86B6B"));
		// The clip starts at the fill level, so the ball fills from the bottom: ratio 1 gives
		// centerY - radius (the whole circle) and ratio 0.5 gives centerY (the lower half).
		double top = centerY + radius - currentHpRatio * radius * 2;
		canvas.save();
		canvas.clipRect(0, (float) top, viewWidth, viewHeight);
		canvas.drawCircle((float) centerX, (float) centerY, (float) radius, paint);
		canvas.restore();
	}

	public int getMaxHp() {
		return maxHp;
	}

	public synchronized void setMaxHp(int maxHp) {
		// A negative max becomes 0. currentHp and targetHp are left unchanged; only the two ratios
		// are recomputed from them.
		this.maxHp = maxHp < 0 ? 0 : maxHp;
		targetHpRatio = maxHp == 0 ? 0 : (float) targetHp / maxHp;
		currentHpRatio = maxHp == 0 ? 0 : (float) currentHp / maxHp;
		invalidate();
	}

	public int getCurrentHp() {
		return currentHp;
	}

	public synchronized void setCurrentHp(int currentHp) {
		// Clamps to 0..maxHp against the max already set, e.g. maxHp 20 and 25 passed in gives
		// currentHp 20 and ratio 1.0.
		if (currentHp > maxHp) {
			currentHp = maxHp;
		} else if (currentHp < 0) {
			currentHp = 0;
		}
		this.currentHp = currentHp;
		this.currentHpRatio = maxHp == 0 ? 0 : (float) this.currentHp / maxHp;
		this.invalidate();
	}

	public int getTargetHp() {
		return targetHp;
	}

	public synchronized void setTargetHp(int targetHp) {
		if (targetHp > maxHp) {
			targetHp = maxHp;
		} else if (targetHp < 0) {
			targetHp = 0;
		}
		this.targetHp = targetHp;
		this.targetHpRatio = maxHp == 0 ? 0 : (float) this.targetHp / this.maxHp;
		// Only one timer is started while hpAnimating stays true; further calls just move the
		// target. Nothing is invalidated here.
		if (!hpAnimating) {
			hpAnimating = true;
			new Timer().schedule(new HpAnimationTask(this), 0, 40);
		}
	}

	public int getMaxExp() {
		return maxExp;
	}

	public synchronized void setMaxExp(int maxExp) {
		// As with HP, a negative max becomes 0 and both EXP ratios are recomputed.
		this.maxExp = maxExp > 0 ? maxExp : 0;
		targetExpRatio = maxExp == 0 ? 0 : (float) targetExp / maxExp;
		currentExpRatio = maxExp == 0 ? 0 : (float) currentExp / maxExp;
		invalidate();
	}

	public int getCurrentExp() {
		return currentExp;
	}

	public synchronized void setCurrentExp(int currentExp) {
		if (currentExp > maxExp) {
			currentExp = maxExp;
		} else if (currentExp < 0) {
			currentExp = 0;
		}
		this.currentExp = currentExp;
		this.currentExpRatio = maxExp == 0 ? 0 : (float) this.currentExp / this.maxExp;
		this.invalidate();
	}

	public int getTargetExp() {
		return targetExp;
	}

	public synchronized void setTargetExp(int targetExp) {
		// Unlike setTargetHp, no upper clamp is applied, so targetExpRatio exceeds 1 when
		// targetExp is above maxExp.
		if (targetExp < 0) {
			targetExp = 0;
		}
		this.targetExp = targetExp;
		targetExpRatio = maxExp == 0 ? 0 : (float) this.targetExp / maxExp;
		if (!expAnimating) {
			expAnimating = true;
			new Timer().schedule(new ExpAnimationTask(this), 0, 40);
		}
	}

	/**
	 * changeHp:(HP增加或减少). void
	 */
	public synchronized void changeHp(int value) {
		// The change is measured from currentHp, not targetHp: with currentHp 20, two calls of -5
		// before currentHp moves both give a target of 15.
		setTargetHp(currentHp + value);
	}

	/**
	 * restoreFullHp:(HP归满). void
	 */
	public void restoreFullHp() {
		// Sets a target rather than currentHp, so the fill goes through setTargetHp's timer path.
		setTargetHp(getMaxHp());
	}

	/**
	 * resetHp:(根据最大血量重置血量). void
	 */
	public void resetHp(int maxHp) {
		// The max must be set first, so setCurrentHp clamps against the new max.
		setMaxHp(maxHp);
		setCurrentHp(maxHp);
	}

	/**
	 * addExp:(增加或减少经验). void
	 */
	public synchronized void addExp(int increase) {
		// The change is measured from currentExp, the same way changeHp works.
		setTargetExp(currentExp + increase);
	}

	public String getUserName() {
		return userName;
	}

	public synchronized void setUserName(String userName) {
		this.userName = userName;
		invalidate();
	}

	public int getLevel() {
		return level;
	}

	public synchronized void setLevel(int level) {
		// Clamps the level to 1..30; levels below 30 index the table at level - 1, so the table
		// needs at least 29 entries.
		if (level > 30) {
			level = 30;
		} else if (level <= 1) {
			level = 1;
		}
		this.level = level;
		if (this.level != 30) {
			// maxExp is assigned directly, so the EXP ratios are not recomputed here.
			maxExp = levelExpTable[this.level - 1];
		} else {
			// At the top level the last table entry becomes maxExp and EXP is filled, which
			// recomputes currentExpRatio to 1 when that entry is positive.
			maxExp = levelExpTable[levelExpTable.length - 1];
			setCurrentExp(maxExp);
		}
		invalidate();
	}

	public int getClock() {
		return clock;
	}

	public synchronized void setClock(int clock) {
		// Zero and negative amounts are stored as 0.
		if (clock <= 0) {
			clock = 0;
		}
		this.clock = clock;
		invalidate();
	}

	public int getRmb() {
		return rmb;
	}

	public synchronized void setRmb(int rmb) {
		if (rmb <= 0) {
			rmb = 0;
		}
		this.rmb = rmb;
		invalidate();
	}

	public int getCrystal() {
		return crystal;
	}

	public synchronized void setCrystal(int crystal) {
		if (crystal <= 0) {
			crystal = 0;
		}
		this.crystal = crystal;
		invalidate();
	}

	public void setOnClockClickListener(OnClickListener listener) {
		clockListener = listener;
	}

	public void setOnRmbClickListener(OnClickListener listener) {
		rmbListener = listener;
	}

	public void setOnCrystalClickListener(OnClickListener listener) {
		crystalListener = listener;
	}

	public void setOnHpCircleClickListener(OnClickListener listener) {
		hpCircleListener = listener;
	}

	public synchronized void addClock(int increase) {
		// Goes through setClock, so a total that drops below zero, including an int sum that
		// overflows to a negative value, is stored as 0.
		setClock(clock + increase);
	}

	public synchronized void addRmb(int increase) {
		setRmb(rmb + increase);
	}

	public synchronized void addCrystal(int increase) {
		setCrystal(crystal + increase);
	}

	/**
	 * BACKGROUND_WIDTH:(原始图片的宽. double)
	 */
	private static final double BACKGROUND_WIDTH = 640;

	/**
	 * Sets hpAnimating from outside an instance; while it stays true, setTargetHp starts no new
	 * timer.
	 */
	public static void setHpAnimating(BusinessTabView view, boolean animating) { view.hpAnimating = animating; }

	/**
	 * Sets expAnimating from outside an instance; while it stays true, setTargetExp starts no new
	 * timer.
	 */
	public static void setExpAnimating(BusinessTabView view, boolean animating) { view.expAnimating = animating; }

}
