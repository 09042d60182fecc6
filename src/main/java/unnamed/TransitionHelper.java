/*
 * Static helpers over the android.transition framework that accept transitions as Object and cast
 * each one to Transition. They clone and merge enter, overlay and shared element transitions,
 * collect visible views or transition-named views from a view tree, and add or remove target views
 * on targetless transitions. They also set epicenters from a view's screen bounds or from a
 * TargetHolder. scheduleSharedTransition and scheduleTargetPreDraw register pre-draw listeners on
 * the decor view, which run before the next draw pass. Several calls, such as getTransitionName
 * and isTransitionGroup, need API 21.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TransitionHelper {


    /**
     * Returns null for a view that has no transition name.
     */
    public static String getViewTransitionName(View view) {
        return view.getTransitionName();
    }

    /**
     * Null passes through unchanged; any other argument must be a Transition, and a clone of it is
     * returned.
     */
    public static Object cloneTransition(Object transitionObj) {
        if (transitionObj != null) {
            Transition transition = (Transition) transitionObj;
            return transition.clone();
        }

        return transitionObj;
    }


    /**
     * Gathers the visible views under decorView into viewList, drops those that appear as values
     * in targets, and adds the rest plus view as targets of the shared transition. Returns null
     * when nothing is left. Example: visible leaves A, B and C with B in targets leave A, C and
     * view as targets.
     */
    public static Object filterSharedTargets(Object sharedTransition, View decorView, ArrayList<View> viewList, Map<String, View> targets, View view) {
        if (sharedTransition != null) {
            Transition sharedElementTransition = (Transition) sharedTransition;
            // viewList is appended to, not cleared first, so any views already in it take part in
            // the filtering and the targeting.
            collectVisibleViews(viewList, decorView);
            if (targets != null) {
                viewList.removeAll(targets.values());
            }
            if (viewList.isEmpty()) {
                sharedTransition = null;
            } else {
                // view is added after the emptiness check, so on its own it never keeps the
                // transition alive.
                viewList.add(view);
                // addTargets fills only transitions without existing targets, so a transition that
                // already has targets keeps them.
                addTargets(sharedElementTransition, viewList);
            }
        }

        return sharedTransition;
    }

    /**
     * Casts and forwards to excludeTarget; passing false for exclude undoes an earlier exclusion
     * of the same view.
     */
    public static void excludeTargetView(Object Transition, View view, boolean exclude) {
        Transition transition = (Transition) Transition;
        transition.excludeTarget(view, exclude);
    }


    /**
     * Changes to sceneRoot made after this call, before the next frame, are animated with the
     * given transition.
     */
    public static void beginTransition(ViewGroup sceneRoot, Object transitionObj) {
        Transition transition = (Transition) transitionObj;
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }

    /**
     * The epicenter rect is measured once, at call time, from the view's current screen position
     * and size.
     */
    public static void setEpicenterFromView(Object transitionObj, final View view) {
        final Transition transition = (Transition) transitionObj;
        Rect epicenter = getScreenBounds(view);
        transition.setEpicenterCallback(new EpicenterRectCallback(epicenter));
    }

    /**
     * Mutable view slot; setEpicenterFromHolder hands the holder itself, not its current view, to
     * RectEpicenterCallback.
     */
    public static class TargetHolder {
        public View view;
    }

    /**
     * Passed to SharedElementPreDrawListener; when it is null, scheduleSharedTransition registers
     * no listener.
     */
    public interface ViewProvider {
        View getView();
    }

    /**
     * Does nothing when both the enter and overlay transitions are null. Otherwise it targets
     * sharedView with the enter transition and gives the overlay the views in viewList. It then
     * registers a pre-draw listener when viewProvider is non-null and sets the enter transition's
     * epicenter from inlayViewHolder.
     */
    public static void scheduleSharedTransition(Object enterTransition, Object overlayTransition, View decorView,
                                                ViewProvider viewProvider, View sharedView,
                                                TargetHolder inlayViewHolder, Map<String, String> sharedElements,
                                                ArrayList<View> ignoredViews, Map<String, View> namedViews,
                                                ArrayList<View> viewList) {

        if (enterTransition != null || overlayTransition != null) {
            Transition transition = (Transition) enterTransition;
            if (transition != null) {
                // addTarget is called directly here, not through addTargets, so the enter
                // transition keeps any existing targets alongside sharedView.
                transition.addTarget(sharedView);
            }
            if (overlayTransition != null) {
                // This goes through addTargets, so an overlay that already has target views, ids,
                // names or types is left unchanged.
                addTargets((Transition) overlayTransition, viewList);
            }
            if (viewProvider != null) {
                // The listener is registered on the decor view's tree observer and receives the
                // enter transition, which is null when only the overlay was given.
                decorView.getViewTreeObserver().addOnPreDrawListener(
                        new SharedElementPreDrawListener(decorView, viewProvider, sharedElements,
                                namedViews, transition, ignoredViews, sharedView));
            }
            // Has no effect when the enter transition is null.
            setEpicenterFromHolder(transition, inlayViewHolder);
        }
    }

    /**
     * Merges the given transitions. When either of the first two is null or
     * sharedElementOnly is true, every non-null transition is added to one TransitionSet.
     * Otherwise the overlay and the first transition play in sequence, and a shared element
     * transition, if given, is grouped with that sequence in another set.
     *
     * @param transition        The first transition. May be null.
     * @param overlay           the second transition. May be null.
     * @param sharedElement     an optional shared element transition. May be null.
     * @param sharedElementOnly If true, all transitions are put into a single set.
     * @return The merged transition.
     */
    public static Object mergeTransitions(Object transition, Object overlay,
                                          Object sharedElement, boolean sharedElementOnly) {
        Transition enterTransition = (Transition) transition;
        Transition overlayTransition = (Transition) overlay;
        Transition sharedElementTransition = (Transition) sharedElement;

        Transition merged;
        // Example: enter E, overlay null and shared S give one set holding E and S. A new
        // TransitionSet plays its children together by default. With all three null, this branch
        // returns an empty set, never null.
        if (transition == null || overlay == null || sharedElementOnly) {
            merged = new TransitionSet();
            if (enterTransition != null) {
                ((TransitionSet) merged).addTransition(enterTransition);
            }
            if (overlayTransition != null) {
                ((TransitionSet) merged).addTransition(overlayTransition);
            }
            if (sharedElementTransition != null) {
                ((TransitionSet) merged).addTransition(sharedElementTransition);
            }

        } else {
            // Reached with both transitions non-null, so the overlay plays to its end before the
            // enter transition starts.
            if (overlayTransition != null && enterTransition != null) {
                TransitionSet together = new TransitionSet();
                together.addTransition(overlayTransition).addTransition(enterTransition)
                        .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                merged = together;
            } else if (overlayTransition != null) {
                merged = overlayTransition;
            } else {
                merged = enterTransition;
            }
            // The wrapper keeps the default together ordering, so S starts at the same time as the
            // overlay-then-enter sequence. Example: E, O and S give set(together: set(sequential:
            // O, E), S).
            if (sharedElementTransition != null) {
                TransitionSet seq = new TransitionSet();
                if (merged != null) {
                    seq.addTransition(merged);
                }
                seq.addTransition(sharedElementTransition);
                merged = seq;
            }
        }
        return merged;
    }

    /**
     * Skipped for a null transition; otherwise it replaces any epicenter callback already set on
     * that transition.
     */
    private static void setEpicenterFromHolder(Transition transition, TargetHolder targetHolder) {
        if (transition != null) {
            transition.setEpicenterCallback(new RectEpicenterCallback(targetHolder));
        }
    }


    /**
     * Screen-absolute bounds from getLocationOnScreen plus the current size. Example: a 50 by 30
     * view at screen (100, 200) gives left 100, top 200, right 150 and bottom 230. Before layout,
     * the width and height are 0.
     */
    static Rect getScreenBounds(View view) {
        Rect bounds = new Rect();
        int[] screenLoc = new int[2];
        view.getLocationOnScreen(screenLoc);
        bounds.left = screenLoc[0];
        bounds.top = screenLoc[1];
        bounds.right = bounds.left + view.getWidth();
        bounds.bottom = bounds.top + view.getHeight();
        return bounds;
    }

    /**
     * Depth-first walk that skips any non-visible view along with its whole subtree, adds a
     * transition group as one entry without descending into it, and adds visible leaves. A visible
     * plain ViewGroup is never added itself, only its descendants. Example: a visible LinearLayout
     * holding a visible TextView and a gone ImageView adds only the TextView.
     */
    static void collectVisibleViews(ArrayList<View> views, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup.isTransitionGroup()) {
                    views.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = viewGroup.getChildAt(i);
                        collectVisibleViews(views, child);
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    /**
     * Pre-order walk over visible views that maps each non-null transition name to its view.
     * Descendants are visited even when their parent has a name, and a later view with the same
     * name overwrites the earlier entry. Hidden subtrees are skipped entirely.
     */
    public static void mapTransitionNames(Map<String, View> namedViews, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            String transitionName = view.getTransitionName();
            if (transitionName != null) {
                namedViews.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewGroup.getChildAt(i);
                    mapTransitionNames(namedViews, child);
                }
            }
        }
    }

    /**
     * Registers a PreDrawSwapListener on the decor view only when transition is non-null. The
     * enter, exit and overlay transitions and the view lists are passed to it unchanged and may be
     * null.
     */
    public static void scheduleTargetPreDraw(View decorView, View sceneRoot,
                                             Object enter, ArrayList<View> targetViews,
                                             Object exit, ArrayList<View> enteringViews,
                                             Object overlay, ArrayList<View> overlayViews,
                                             Object transition, ArrayList<View> transitionTargets,
                                             Map<String, View> namedTargets) {
        Transition enterTransition = (Transition) enter;
        Transition exitTransition = (Transition) exit;
        Transition overlayTransition = (Transition) overlay;
        Transition innerTransition = (Transition) transition;
        if (innerTransition != null) {
            decorView.getViewTreeObserver().addOnPreDrawListener(
                    new PreDrawSwapListener(decorView, enterTransition,
                            sceneRoot, targetViews, exitTransition, enteringViews,
                            overlayTransition, overlayViews, namedTargets,
                            transitionTargets, innerTransition));
        }
    }

    /**
     * Removes the given targets from the transition. A TransitionSet is handled child by
     * child; a transition without target ids, names or types loses the targets only if its
     * target views exactly match them.
     *
     * @param transition The transition wrapper object from which to remove targets.
     * @param targets    The targets to remove.
     */
    public static void removeTargets(Object transition, ArrayList<View> targets) {
        Transition t = (Transition) transition;
        if (t instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) t;
            int count = set.getTransitionCount();
            // Recurses into every child, so nested sets are handled at any depth.
            for (int i = 0; i < count; i++) {
                Transition child = set.getTransitionAt(i);
                removeTargets(child, targets);
            }
        } else if (isTargetless(t)) {
            List<View> currentTargets = t.getTargets();
            // Requires the same size and every requested view present. Example: targets [A, B] on
            // a transition targeting [B, A] are removed, while a transition targeting [A, B, C]
            // keeps all three.
            if (currentTargets != null &&
                    currentTargets.size() == targets.size() &&
                    currentTargets.containsAll(targets)) {
                // We can now remove them.
                for (int i = targets.size() - 1; i >= 0; i--) {
                    // Each call removes one view by reference, so walking from the end gives the
                    // same result as walking from the start.
                    t.removeTarget(targets.get(i));
                }
            }
        }
    }

    /**
     * Adds the given targets to the transition. A TransitionSet is handled child by child;
     * other transitions get them only if they have no targets at all (no target ids, names,
     * types or views).
     *
     * @param transition The transition wrapper object from which to add targets.
     * @param targets    The targets to add.
     */
    public static void addTargets(Object transition, ArrayList<View> targets) {
        Transition t = (Transition) transition;
        if (t instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) t;
            int count = set.getTransitionCount();
            for (int i = 0; i < count; i++) {
                Transition child = set.getTransitionAt(i);
                addTargets(child, targets);
            }
        } else if (isTargetless(t)) {
            List<View> currentTargets = t.getTargets();
            // Only a transition with no target views gets the list; one that already has views is
            // left as it is. Example: an untargeted transition given [A, B] ends up targeting A
            // and then B.
            if (isNullOrEmpty(currentTargets)) {
                int numTargets = targets.size();
                for (int i = 0; i < numTargets; i++) {
                    t.addTarget(targets.get(i));
                }
            }
        }
    }

    /**
     * True when no target ids, names or types are set; target views are not checked here, because
     * each caller inspects getTargets itself.
     */
    private static boolean isTargetless(Transition t) {
        return isNullOrEmpty(t.getTargetIds()) && isNullOrEmpty(t.getTargetNames()) &&
                isNullOrEmpty(t.getTargetTypes());
    }

    /**
     * Treats a null list the same as an empty one.
     */
    private static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }


}
