/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. The constructors chain to the
 * three-argument one, which picks the icon, sizes it, hides it and registers the view as its own
 * focus and text listener. The focus and text callbacks share the focused flag to decide when the
 * icon shows. Touch handling checks the right drawable slot, so clearing works only while the icon
 * is on screen. A static helper builds a short horizontal shake animation for signalling bad
 * input.
 */
package info.ralrovan.personalcreditreportengine.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import unnamed.CreditReportResources;

/**
 * 一个带有删除按钮的EditText
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Kept even while hidden, because hiding puts null into the right drawable slot and the icon
     * must be put back from here.
     */
    private Drawable clearIcon;
    /**
     * Mirrors the last focus state, so text changes made while unfocused leave the icon hidden.
     */
    private boolean  focused;
    
    public ClearEditText(Context context) {  
        this(context, null);  
    }  
  
    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the theme's editTextStyle as the default style keeps the look of a plain
        // EditText.
        this(context, attrs, android.R.attr.editTextStyle);  
    }
    
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        initClearIcon(context);
    }

    private void initClearIcon(Context context) {
        // Index 2 of getCompoundDrawables is the right slot (left, top, right, bottom), so a
        // drawableRight given in XML takes the place of the default icon.
        clearIcon = this.getCompoundDrawables()[2];  
        if (clearIcon == null) {  
            // 清除按钮图标
            clearIcon = context.getResources().getDrawable(
                    CreditReportResources.DrawableResources.kc_pcr_arrow_delete);  
        }  
        // setCompoundDrawables draws with the bounds as given, so without this the icon would have
        // zero size and not appear.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon  
                .getIntrinsicHeight());  
        // The icon starts hidden; onFocusChange and onTextChanged bring it back.
        setClearIconVisible(false);
        // 设置焦点改变的监听
        this.setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        this.addTextChangedListener(this);
    }
    
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        // Clearing happens only on release, and only if the right slot is filled, meaning the icon
        // is visible.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {  
                // The hit area runs from the start of the drawable area to the inner edge of the
                // right padding; for example, with width 300, paddingRight 10 and
                // totalPaddingRight 50, x must lie between 250 and 290.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))  
                        && (event.getX() < (getWidth() - getPaddingRight()));  
                if (isInnerWidth) {  
                    this.setText("");  
                }  
            }
        }
        // The event still goes to EditText, so cursor placement and focus keep working after a
        // clear.
        return super.onTouchEvent(event);  
    }  

    @Override  
    public void onFocusChange(View v, boolean hasFocus) {  

        this.focused = hasFocus;
        if (hasFocus) {  
            // Regaining focus shows the icon only if text is present; losing focus hides it
            // whatever the text.
            setClearIconVisible(getText().length() > 0);  
        } else {  
            setClearIconVisible(false);  
        }  
    } 

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three drawables are passed back as they are.
        Drawable right = visible ? clearIcon : null;  
        setCompoundDrawables(getCompoundDrawables()[0],  
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);  
    }
    
    @Override  
    public void onTextChanged(CharSequence s, int start, int count,int after) {
        if(focused){
            setClearIconVisible(s.length() > 0);   
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start,  
            int count, int after) {  
        // 此处空实现
    }  
    
    @Override
    public void afterTextChanged(Editable editable) {  
    }  
    
    /** 
     * 设置晃动动画 
     */   
    public void startShake() {  
        this.setAnimation(createShakeAnimation(5));
    }

    /** 
     * 晃动动画 
     */   
    public static Animation createShakeAnimation(int counts) {  
        // Moves 10 px along X; CycleInterpolator turns the 0..1 progress into a sine wave, so with
        // counts 5 and 1000 ms the view swings between -10 and +10 px five times, 200 ms per
        // swing.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);  
        translateAnimation.setInterpolator(new CycleInterpolator(counts));  
        translateAnimation.setDuration(1000);  
        return translateAnimation;  
    }

}
