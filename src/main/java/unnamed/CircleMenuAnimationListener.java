/*
 * Hides the circle menu's center button, center icon and every item view when an animation ends,
 * working through an animating flag on CircleMenu that this listener sets on start and clears on
 * end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gartenix.quicka.activity.hss.helper.CircleMenu;

public class CircleMenuAnimationListener implements Animation.AnimationListener{
	final CircleMenu menu;
	public CircleMenuAnimationListener(CircleMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		CircleMenu.setAnimating(menu, true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Start set the flag true, so the views are hidden only if the flag was cleared while the
		// animation ran.
		if( CircleMenu.isAnimating(menu) == false){
			CircleMenu.getCenterButton(menu).setVisibility(View.GONE);
			CircleMenu.getCenterIcon(menu).setVisibility(View.GONE);
			for(int i = 0; i < CircleMenu.getItemViews(menu).size(); i++){
				((ImageView) CircleMenu.getItemViews(menu).get(i)).setVisibility(View.GONE);
			}
		}
		CircleMenu.setAnimating(menu, false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
