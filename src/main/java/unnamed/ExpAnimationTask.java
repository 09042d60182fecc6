package unnamed;

import com.gartenix.quicka.view.BusinessTabView;

/**
 * Moves the tab view's shown EXP one point toward its target on each tick, as HpAnimationTask does
 * for HP, and ends the EXP animation once it is there or can move no further.
 */
public class ExpAnimationTask extends HpAnimationTask {
    public ExpAnimationTask(BusinessTabView view) {
        super(view);
    }

    @Override
    int current() {
        return view.getCurrentExp();
    }

    @Override
    int target() {
        return view.getTargetExp();
    }

    @Override
    void show(int value) {
        view.setCurrentExp(value);
    }

    @Override
    void end() {
        BusinessTabView.setExpAnimating(view, false);
    }
}
