package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.gartenix.quicka.activity.MainActivity;

public class MainDrawerListener implements DrawerLayout.f {
    final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int newState) {
    }

    // Scales and shifts the main content while a drawer slides
    @Override
    public void a(View view, float rate) {
        View mContent = this.activity.drawerLayout.getChildAt(0);
        float remaining = 1.0f - rate;
        // Content scale falls from 1.0 at rate 0 to 0.8 at rate 1; for example rate 0.5 gives 0.9.
        float scale = 0.8f + 0.2f * remaining;
        // Every drawer view needs a non-null tag. LEFT grows from 0.7 and fades in from 0.6,
        // pushing content right by width times rate from a left pivot.
        if (view.getTag().equals("LEFT")) {
            float drawerScale = 1.0f - 0.3f * remaining;
            ViewTransformer.setScaleX(view, drawerScale);
            ViewTransformer.setScaleY(view, drawerScale);
            ViewTransformer.setAlpha(view, 0.6f + 0.4f * (1.0f - remaining));
            ViewTransformer.setTranslationX(mContent, (1.0f - remaining) * view.getMeasuredWidth());
            ViewTransformer.setPivotX(mContent, 0.0f);
            ViewTransformer.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
            mContent.invalidate();
            ViewTransformer.setScaleX(mContent, scale);
            ViewTransformer.setScaleY(mContent, scale);
            return;
        }
        // Any other drawer pulls content left by its width times rate, scaling around the right
        // edge.
        ViewTransformer.setTranslationX(mContent, -view.getMeasuredWidth() * rate);
        ViewTransformer.setPivotX(mContent, (float) mContent.getMeasuredWidth());
        ViewTransformer.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
        mContent.invalidate();
        ViewTransformer.setScaleX(mContent, scale);
        ViewTransformer.setScaleY(mContent, scale);
    }

    @Override
    public void a(View view) {
    }

    @Override
    public void b(View view) {
        this.activity.drawerLayout.b(1, 5);
    }
}
