/*
 * Runs before the next draw to rename shared-element views inside the view returned by the
 * ViewProvider and to retarget a transition. It first renames the views listed in namedViews.
 * Then, when a transition is given, it rebuilds the transition's targets from the views under that
 * parent, minus the shared elements, plus enteringView.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 绘制前，通过 ViewProvider (getView()的结果)查找共享元素对应的View并修改它的transitionName，再更新过渡的目标控件。
 */
final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View sharedView;
    final TransitionHelper.ViewProvider callbacks;
    /**
     * Maps a new transition name (the key) to a view's current transition name (the value).
     */
    final Map namedViews;
    /**
     * Maps transition names to views. Only names that namedViews refers to are kept.
     */
    final Map sharedElements;
    final Transition transition;
    final ArrayList transitioningViews;
    final View enteringView;

    SharedElementPreDrawListener(View sharedView, TransitionHelper.ViewProvider callbacks,
                                 Map namedViews, Map sharedElements, Transition transition,
                                 ArrayList transitioningViews, View enteringView) {
        this.sharedView = sharedView;
        this.callbacks = callbacks;
        this.namedViews = namedViews;
        this.sharedElements = sharedElements;
        this.transition = transition;
        this.transitioningViews = transitioningViews;
        this.enteringView = enteringView;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so its work runs for only one draw pass.
        sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
        View parent = callbacks.getView();
        if (parent == null) {
            // With no view yet, drawing goes ahead and nothing is renamed or retargeted.
            return true;
        }
        if (!namedViews.isEmpty()) {
            TransitionHelper.mapTransitionNames(sharedElements, parent);
            // Keeps only the shared elements whose names appear as values in namedViews, so the
            // loop below sees only the requested views.
            sharedElements.keySet().retainAll(namedViews.values());

            Set<Map.Entry> entrySet = namedViews.entrySet();
            for (Map.Entry entry : entrySet) {
                String name = (String) entry.getValue();
                View view = (View) sharedElements.get(name);
                if (view != null) {
                    // Example: an entry from "hero" to "photo_3" gives the view now named photo_3
                    // the transition name hero.
                    view.setTransitionName((String) entry.getKey());
                }
            }
        }
        if (transition != null) {
            TransitionHelper.collectVisibleViews(transitioningViews, parent);
            // The shared elements are taken out of the list so they are not also targets of this
            // transition.
            transitioningViews.removeAll(sharedElements.values());
            transitioningViews.add(enteringView);
            transition.removeTarget(enteringView);
            TransitionHelper.addTargets(transition, transitioningViews);
        }

        return true;
    }
}
