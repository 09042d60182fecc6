package unnamed;

import java.util.TimerTask;

import com.gartenix.quicka.view.BusinessTabView;

/**
 * Moves the tab view's shown HP one point toward its target on each tick (the step runs on the UI
 * thread), and ends the animation once it is there or can move no further.
 */
public class HpAnimationTask extends TimerTask {
    final BusinessTabView view;
    private volatile boolean finished;

    public HpAnimationTask(BusinessTabView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (finished) {
            cancel();
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    step();
                }
            });
        }
    }

    private void step() {
        synchronized (view) {
            int current = view.getCurrentHp();
            if (!finished && current != view.getTargetHp()) {
                view.setCurrentHp(current + (view.getTargetHp() > current ? 1 : -1));
            }
            if (!finished && (view.getCurrentHp() == view.getTargetHp() || view.getCurrentHp() == current)) {
                finished = true;
                BusinessTabView.setHpAnimating(view, false);
            }
        }
    }
}
