/*
 * A title bar that inflates its own layout into itself and exposes a left icon, a right icon, a
 * middle text and a right text. All three constructors run initView, which finds the child views,
 * tints the bar with the SDK theme colour if one is set, and applies the optional XML attributes.
 * The public setters and listener methods rely on the fields initView fills, so they work only
 * after construction. Hosting screens use them to change titles, icons and click handling at run
 * time.
 */
package info.ralrovan.personalcreditreportengine.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.CreditReportResources;
import unnamed.CreditReportSdk;

public class Header extends RelativeLayout {

	private ImageView       leftIcon;
	private ImageView       rightIcon;
	private TextView        midText;
	private TextView        rightText;
	private RelativeLayout  topBar;
	
	public Header(Context context) {
		super(context);
		initView(context, null);
	}

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/*
	 * 抽取成员变量，取得layout中的组件对象
	 * 为组件赋予初始值(从layout xml文件中获取)
	 */
	private void initView(Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the children directly to this layout, which is
		// why findViewById below finds them on the view itself.
		LayoutInflater
				.from(context)
				.inflate(CreditReportResources.LayoutResources.kc_pcr_header, this);
		topBar = (RelativeLayout) findViewById(CreditReportResources.IdResources.kc_pcr_relativeLayout1);
		leftIcon = (ImageView) findViewById(CreditReportResources.IdResources.kc_pcr_header_iv_left);
		rightIcon = (ImageView) findViewById(CreditReportResources.IdResources.kc_pcr_header_iv_right);
		midText = (TextView) findViewById(CreditReportResources.IdResources.kc_pcr_header_tv_mid);
		rightText = (TextView) findViewById(CreditReportResources.IdResources.kc_pcr_header_tv_right);
		
		// An empty or null theme colour keeps the layout's own background; Color.parseColor
		// accepts forms such as "#RRGGBB" and throws IllegalArgumentException on a string it
		// cannot parse.
		String color = CreditReportSdk.getInstance().getThemeColor();
		if (!TextUtils.isEmpty(color)) {
			topBar.setBackgroundColor(Color.parseColor(color));
		}
		
		// attrs is null when the view is built from code with the one-argument constructor; the
		// layout's defaults then stay.
		if (null != attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs, CreditReportResources.StyleableResources.kc_pcr_Header);
			String midTextStr = a.getString(CreditReportResources.StyleableResources.kc_pcr_Header_kc_pcr_mid_text);
			// getString returns null for an attribute that is not set, so the layout's default
			// text is kept.
			if (null != midTextStr) {
				midText.setText(midTextStr);
			}
			
			String rightTextStr = a.getString(CreditReportResources.StyleableResources.kc_pcr_Header_kc_pcr_right_text);
			if(rightTextStr != null) {
				rightText.setText(rightTextStr);
			}
			
			// -1 is the default returned when the attribute is absent, so the layout's icon
			// background is kept unless one is given.
			int leftSrc = a.getResourceId(CreditReportResources.StyleableResources.kc_pcr_Header_kc_pcr_left_background, -1);
			if (-1 != leftSrc) {
				leftIcon.setBackgroundResource(leftSrc);
			}
			
			int rightSrc = a.getResourceId(CreditReportResources.StyleableResources.kc_pcr_Header_kc_pcr_right_background, -1);
			if (-1 != rightSrc) {
				rightIcon.setBackgroundResource(rightSrc);
			}
			// The TypedArray goes back to the shared pool here and must not be read after this
			// call.
			a.recycle();
		}
	}
	

	/*
	 * 对外公布设置左侧按钮点击事件的方法
	 */
	public void setLeftOnClickListener(OnClickListener listener) {
		leftIcon.setOnClickListener(listener);
	}

	/*
	 * 对外公布设置右侧按钮点击事件的方法
	 */
	public void setRightOnClickListener(OnClickListener listener) {
		rightIcon.setOnClickListener(listener);
	}
	
	/*
	 * 对外公布设置右侧文字点击事件的方法
	 */
	public void setRightTextOnClickListener(OnClickListener listener) {
		rightText.setOnClickListener(listener);
	}
	
	/**
	 * 设置右侧文字按钮内容
	 * @param rightText
	 */
	public void setRightText(CharSequence rightText) {
	    this.rightText.setText(rightText);
	}
	
	/**
	 * 从资源中覆盖右侧文字按钮内容
	 * @param rightText
	 */
	public void setRightText(int rightText) {
	    // The int is taken as a string resource id, not as a number to display.
	    this.rightText.setText(rightText);
	}
	
	/**
	 * 覆盖中部文字按钮内容
	 * @param midText
	 */
	public void setMidText(CharSequence midText) {
	    this.midText.setText(midText);
	}

        /**
	 * 从资源中覆盖中部文字按钮内容
	 * @param midText
	 */
	public void setMidText(int midText) {
	    this.midText.setText(midText);
	}

       /**
	 * 设值图标背景资源
	 * 当不大于0时将按钮隐藏
	 * @param left
	 */
	public void setLeftBackgroundResource(int left) {
    	    // Any id not above 0 hides the icon with GONE; passing a positive id later sets the
    	    // background but does not make a hidden icon visible again.
    	    if(left > 0) {
                leftIcon.setBackgroundResource(left);
    	    } else {
    	        leftIcon.setVisibility(View.GONE);
    	    }
	}
	
        /**
	 * 设值图标背景资源
	 * 当不大于0时将按钮隐藏
	 * @param right
	 */
	public void setRightBackgroundResource(int right) {
	    if(right > 0) {
                rightIcon.setBackgroundResource(right);
	    } else {
	        rightIcon.setVisibility(View.GONE);
	    }
	    
	}
}
