package unnamed;

import java.util.TimerTask;

import com.gartenix.quicka.view.BusinessTabView;

/**
 * Moves the tab view's shown EXP one point toward its target on each tick (the step runs on the UI
 * thread), and ends the animation once it is there or can move no further.
 */
public class ExpAnimationTask extends TimerTask {
    final BusinessTabView view;
    private volatile boolean finished;

    public ExpAnimationTask(BusinessTabView view) {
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
            int current = view.getCurrentExp();
            if (!finished && current != view.getTargetExp()) {
                view.setCurrentExp(current + (view.getTargetExp() > current ? 1 : -1));
            }
            if (!finished && (view.getCurrentExp() == view.getTargetExp() || view.getCurrentExp() == current)) {
                finished = true;
                BusinessTabView.setExpAnimating(view, false);
            }
        }
    }
}
