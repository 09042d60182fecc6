package unnamed;

import java.util.TimerTask;

import com.gartenix.quicka.view.BusinessTabView;

/**
 * Moves the tab view's shown HP one point toward its target on each tick (the step runs on the UI
 * thread), and ends the animation once it is there or can move no further. ExpAnimationTask does the
 * same for EXP through the four value hooks.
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
            int current = current();
            if (!finished && current != target()) {
                show(current + (target() > current ? 1 : -1));
            }
            if (!finished && (current() == target() || current() == current)) {
                finished = true;
                end();
            }
        }
    }

    int current() {
        return view.getCurrentHp();
    }

    int target() {
        return view.getTargetHp();
    }

    void show(int value) {
        view.setCurrentHp(value);
    }

    void end() {
        BusinessTabView.setHpAnimating(view, false);
    }
}
