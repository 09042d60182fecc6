/*
 * Builds a shared title bar by inflating common_titlebar into this FrameLayout. It exposes the
 * title, left and right buttons, subtitle, avatar, button container, info block and bottom tip as
 * public fields that screens read and change directly. All three constructors run the same
 * initView lookup. A second set of fields are aliases that hold references to those same view
 * objects.
 */
package com.gartenix.quicka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.quicka.R;

/** 通用titleBar类 */
public class TitleBarView extends FrameLayout{
	
	public TextView titleView; //标题
	
	public ImageButton leftButton;//左边按钮
	public ImageButton rightButton;//右边按钮
	public CircleImageView avatarView;//头像
	public TextView subtitleView;//副标题
	
	public FrameLayout buttonContainer;//按钮容器
	public LinearLayout infoLayout;//信息容器
	public TextView bottomTip;//标题栏下的提示

	// Other names the screens use for the same views.
	public TextView titleText;
	public ImageButton backView;
	public TextView confirmView;
	public TextView rightText;
	public TextView actionView;
	public TextView actionButton;
	public ImageButton rightView;
	public ImageButton extraView;
	public CircleImageView iconView;
	public CircleImageView imageView;
	
	public TitleBarView(Context context) {
		super(context);
		initView(context);
	}

	public TitleBarView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// The children must be inflated into this before the findViewById calls. The alias
		// assignments below must follow the lookups, since they copy references that are null
		// until then.
		LayoutInflater.from(context).inflate(R.layout.common_titlebar, this);
		
		this.titleView = (TextView) findViewById(R.id.tb_title);
		
		this.leftButton = (ImageButton) findViewById(R.id.tb_left_btn);
		this.subtitleView = (TextView) findViewById(R.id.tb_subtitle);
		
		this.buttonContainer = (FrameLayout) findViewById(R.id.fl_button_container);
		this.rightButton = (ImageButton) findViewById(R.id.tb_right_btn);
		
		this.avatarView = (CircleImageView) findViewById(R.id.tb_avatar);
		this.infoLayout = (LinearLayout) findViewById(R.id.tb_info);
		this.bottomTip = (TextView) findViewById(R.id.tb_bottom_tip);

		this.titleText = titleView;
		this.backView = leftButton;
		// Four TextView aliases all refer to the subtitle view, so text or a listener set through
		// any one of them changes that single view and replaces what was set through the others.
		this.confirmView = subtitleView;
		this.rightText = subtitleView;
		this.actionView = subtitleView;
		this.actionButton = subtitleView;
		this.rightView = rightButton;
		this.extraView = rightButton;
		this.iconView = avatarView;
		this.imageView = avatarView;
	}
}
