/*
 * Handler singleton that shows queued croutons one at a time by posting DISPLAY, REMOVE and
 * PROCESS_NEXT messages to itself, each with the crouton as payload. enqueue appends to a FIFO
 * queue and calls processQueue. processQueue displays the head, or checks again after the
 * crouton's full visible time if it is already showing. display attaches the view and hands off to
 * CroutonLayoutListener, which schedules REMOVE. removeCrouton detaches the view and schedules
 * PROCESS_NEXT once the out-animation has run. The clear methods drop queued croutons and cancel
 * their pending messages.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * {@link Crouton} 的处理者,控制消息的显示和隐藏
 */
final class CroutonManager extends Handler{

    /**
     * 唯一静态对象
     */
    private static CroutonManager instance;

    /**
     * 队列保存 {@link Crouton}s.
     */
    private final Queue<Crouton> croutonQueue;

    /**
     * A LinkedBlockingQueue built without a capacity is bounded only by Integer.MAX_VALUE, so
     * enqueue's add does not block or reject in practice.
     */
    private CroutonManager() {
        this.croutonQueue = new LinkedBlockingQueue<Crouton>();
    }

    /**
     * {@link CroutonManager} 的单例.
     *
     * @return 实例
     */
    synchronized static CroutonManager getInstance() {

        // getInstance is synchronized, so concurrent first calls create one instance. The no-arg
        // Handler constructor binds it to the Looper of the thread making that first call.
        if (CroutonManager.instance == null) {

            CroutonManager.instance = new CroutonManager();
        }

        return CroutonManager.instance;
    }

    /**
     * Adds a {@link Crouton} to the queue and processes the queue.
     *
     * @param crouton The new {@link Crouton}.
     */
    void enqueue(final Crouton crouton) {

        this.croutonQueue.add(crouton);
        this.processQueue();
    }

    /**
     * 显示队列头部的 {@link Crouton}，若其正在显示则延迟处理下一个.
     */
    private void processQueue() {

        if (!this.croutonQueue.isEmpty()) {

            // peek leaves the head in the queue; this method removes it itself only when its
            // activity is null.
            final Crouton crouton = this.croutonQueue.peek();

            if (crouton.getActivity() == null) {

                this.croutonQueue.poll();
            }

            // A crouton that is already showing is not shown again. processQueue runs again after
            // calculateDelay, for example 3000 + 400 + 400 = 3800 ms.
            if (!crouton.isShowing()) {

                this.dispatch(crouton, Messages.DISPLAY);

                if (null != crouton.getLifecycleCallback()) {
                    crouton.getLifecycleCallback().onDisplayed();
                }

            } else {

                this.dispatchDelayed(crouton, Messages.PROCESS_NEXT, this.calculateDelay(crouton));
            }
        }
    }

    /**
     * Calculates the total time the {@link Crouton} is visible.
     *
     * @param crouton The current {@link Crouton}.
     *
     * @return The time in milliseconds.
     */
    private long calculateDelay(final Crouton crouton) {

        return crouton.getConfiguration().durationInMilliseconds + crouton.getInAnimation().getDuration() + crouton.getOutAnimation().getDuration();
    }

    /**
     * Putting the crouton in obj lets removeMessagesFor cancel just that crouton's messages by
     * object match.
     */
    private void dispatch(final Crouton crouton, final int operation) {

        final Message message = this.obtainMessage(operation);
        message.obj = crouton;
        this.sendMessage(message);
    }

    /**
     * Package-private so CroutonLayoutListener can schedule REMOVE; delay is in milliseconds from
     * now.
     */
    final void dispatchDelayed(final Crouton crouton, final int operation, long delay) {

        final Message message = this.obtainMessage(operation);
        message.obj = crouton;
        this.sendMessageDelayed(message, delay);
    }

    @Override
    public void handleMessage(final Message message) {

        // Messages with a null obj are ignored, whatever their what code.
        final Crouton crouton = (Crouton) message.obj;

        if (null != crouton) {

            switch (message.what) {

                case Messages.DISPLAY:

                    this.display(crouton);
                    break;

                case Messages.REMOVE:

                    // onRemoved fires after removeCrouton returns, whether or not the view had a
                    // parent.
                    this.removeCrouton(crouton);

                    if (null != crouton.getLifecycleCallback()) {
                        crouton.getLifecycleCallback().onRemoved();
                    }
                    break;

                case Messages.PROCESS_NEXT:

                    this.processQueue();
                    break;

                default:

                    super.handleMessage(message);
                    break;
            }
        }
    }

    /**
     * 将 {@link Crouton} 添加到ViewGroup或activity中
     *
     * @param crouton The {@link Crouton} that should be added.
     */
    private void display(final Crouton crouton) {

        // An unparented view is attached here. A view that already has a parent is left where it
        // is, and the layout listener is still added.
        if (!crouton.isShowing()) {

            final View croutonView = crouton.getView();

            if (croutonView.getParent() == null) {

                ViewGroup.LayoutParams params = croutonView.getLayoutParams();
                // The default fills the width and wraps the height, and is created as
                // MarginLayoutParams so the margin helpers below can set topMargin.
                if (params == null) {
                    params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                if (crouton.getViewGroup() != null) {

                    final ViewGroup croutonParentView = crouton.getViewGroup();

                    // FrameLayout, AdapterView and RelativeLayout parents get the view appended;
                    // any other ViewGroup gets it at index 0, first among the children.
                    if (isAddableContainer(croutonParentView)) {
                        croutonParentView.addView(croutonView, params);
                    } else {
                        croutonParentView.addView(croutonView, 0, params);
                    }

                } else {

                    final Activity activity = crouton.getActivity();

                    // A null or finishing activity stops here before any listener is added, so no
                    // REMOVE is scheduled for this crouton.
                    if (null != activity && !activity.isFinishing()) {

                        applyTranslucentTopMargin((ViewGroup.MarginLayoutParams) params, activity);
                        applyActionBarMargin((ViewGroup.MarginLayoutParams) params, activity);

                        activity.addContentView(croutonView, params);

                    } else {

                        return;
                    }
                }
            }

            // Requesting layout brings a layout pass, which is what fires the listener registered
            // next.
            croutonView.requestLayout();

            ViewTreeObserver viewTreeObserver = croutonView.getViewTreeObserver();

            if (null != viewTreeObserver) {
                viewTreeObserver.addOnGlobalLayoutListener(new CroutonLayoutListener(this, croutonView, crouton));
            }
        }
    }

    private boolean isAddableContainer(ViewGroup croutonParentView) {

        return croutonParentView instanceof FrameLayout || croutonParentView instanceof AdapterView
                || croutonParentView instanceof RelativeLayout;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyTranslucentTopMargin(final ViewGroup.MarginLayoutParams croutonViewParams, final Activity activity) {

        if (Build.VERSION.SDK_INT >= 19) {

            final WindowManager.LayoutParams windowParms = activity.getWindow().getAttributes();
            // The top margin moves below the action bar only when every bit of
            // bitMaskTranslucentStatus is set in the window flags.
            final int bitMaskTranslucentStatus = 0x4000000;

            if ((windowParms.flags & bitMaskTranslucentStatus) == bitMaskTranslucentStatus) {

                this.setTopMarginToActionBar(croutonViewParams, activity);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyActionBarMargin(final ViewGroup.MarginLayoutParams croutonViewParams, final Activity activity) {

        // An overlay action bar also pushes the crouton down. When both this check and the
        // translucent one match, the same margin is set twice.
        if (Build.VERSION.SDK_INT >= 11 && activity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)) {

            this.setTopMarginToActionBar(croutonViewParams, activity);
        }
    }

    private void setTopMarginToActionBar(final ViewGroup.MarginLayoutParams croutonViewParams, final Activity activity) {

        // The container is found by its framework id name; if the activity has no such view,
        // topMargin is left unchanged.
        final View actionBarContainer = activity.findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android")
        );

        if (null != actionBarContainer) {
            croutonViewParams.topMargin = actionBarContainer.getBottom();
        }
    }

    /**
     * 移除{@link Crouton}以及绘制下一个
     *
     * @param crouton The current {@link Crouton}.
     */
    protected void removeCrouton(final Crouton crouton) {

        // Cancelling first means no earlier DISPLAY, REMOVE or PROCESS_NEXT for this crouton runs
        // after removal.
        this.removeMessagesFor(crouton);

        final View croutonView = crouton.getView();
        final ViewGroup croutonParentView = (ViewGroup) croutonView.getParent();

        // With no parent nothing else happens and no PROCESS_NEXT is posted, so the queue waits
        // until the next enqueue.
        if (null != croutonParentView) {

            croutonView.startAnimation(crouton.getOutAnimation());

            // poll takes the current queue head. That crouton fires its onRemoved, then loses its
            // activity, ViewGroup and lifecycle callback.
            final Crouton nextCrouton = this.croutonQueue.poll();

            croutonParentView.removeView(croutonView);

            if (null != nextCrouton) {

                nextCrouton.detachActivity();
                nextCrouton.detachViewGroup();

                if (null != nextCrouton.getLifecycleCallback()) {
                    nextCrouton.getLifecycleCallback().onRemoved();
                }

                nextCrouton.detachLifecycleCallback();
            }

            // The next crouton is processed once the out-animation's length has passed.
            this.dispatchDelayed(crouton, Messages.PROCESS_NEXT, crouton.getOutAnimation().getDuration());
        }
    }

    /**
     * 从队列中移除一个 {@link Crouton}
     *
     * 如果 {@link Crouton} 已经展示了，直接移除其视图
     * 如果 {@link Crouton} 排队等待显示,则可以通过crouton 直接删除
     *
     * @param crouton The {@link Crouton} that should be removed.
     */
    void removeCroutonFromQueue(final Crouton crouton) {

        // An attached view of a crouton with an activity is detached and its messages cancelled,
        // even if the crouton is not in the queue.
        if (null != crouton.getActivity() && null != crouton.getView() && null != crouton.getView().getParent()) {

            ((ViewGroup) crouton.getView().getParent()).removeView(crouton.getView());
            this.removeMessagesFor(crouton);
        }

        for (final Iterator<Crouton> croutonIterator = this.croutonQueue.iterator(); croutonIterator.hasNext();) {

            final Crouton queuedCrouton = croutonIterator.next();

            // Only the first equal queued crouton that has an activity is removed; the loop then
            // stops.
            if (queuedCrouton.equals(crouton)) {

                if (null != queuedCrouton.getActivity()) {

                    this.removeViewIfAttached(crouton);
                    this.removeMessagesFor(queuedCrouton);
                    croutonIterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 清除队列中所有 {@link Crouton}'s
     */
    void clearAll() {

        // Every DISPLAY, REMOVE and PROCESS_NEXT is cancelled for all croutons before the queued
        // views are detached.
        this.removeAllMessages();

        for (final Crouton crouton : this.croutonQueue) {

            this.removeViewIfAttached(crouton);
        }

        this.croutonQueue.clear();
    }

    /**
     * 移除与指定的Activity相关联的所有 {@link Crouton}.
     *
     * @param activity The deactivated {@link Activity}.
     */
    void clearForActivity(final Activity activity) {

        // Entries are dropped through the iterator so the queue can be changed while walking it.
        for (final Iterator<Crouton> croutonIterator = this.croutonQueue.iterator(); croutonIterator.hasNext();) {

            final Crouton crouton = croutonIterator.next();

            if (null != crouton.getActivity() && crouton.getActivity().equals(activity)) {

                this.removeViewIfAttached(crouton);
                this.removeMessagesFor(crouton);
                croutonIterator.remove();
            }
        }
    }

    /**
     * 从ViewGroup中移除{@link Crouton} , 确保没有重叠消息.
     *
     * @param crouton 要移除的 {@link Crouton}
     */
    private void removeViewIfAttached(Crouton crouton) {

        // Only croutons reporting isShowing have their view detached.
        if (crouton.isShowing()) {

            final ViewGroup croutonView = (ViewGroup) crouton.getView().getParent();

            if (null != croutonView) {
                croutonView.removeView(crouton.getView());
            }
        }
    }

    private void removeAllMessages() {

        this.removeMessages(Messages.DISPLAY);
        this.removeMessages(Messages.PROCESS_NEXT);
        this.removeMessages(Messages.REMOVE);
    }

    private void removeMessagesFor(final Crouton crouton) {

        this.removeMessages(Messages.DISPLAY, crouton);
        this.removeMessages(Messages.PROCESS_NEXT, crouton);
        this.removeMessages(Messages.REMOVE, crouton);
    }

    /**
     * Announces an accessibility message.
     */
    public static void announceForAccessibility(final Context context, final CharSequence message) {

        // Before API 16 there is no announcement event type, so a view-focused event carries the
        // text instead.
        if (Build.VERSION.SDK_INT >= 4) {

            AccessibilityManager accessibilityManager = null;

            if (null != context) {
                accessibilityManager =
                        (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            }

            // Nothing is sent when context is null or accessibility is off.
            if (null != accessibilityManager && accessibilityManager.isEnabled()) {

                final AccessibilityEvent accessibilityEvent = AccessibilityEvent
                        .obtain(Build.VERSION.SDK_INT < 16 ? AccessibilityEvent.TYPE_VIEW_FOCUSED : AccessibilityEvent.TYPE_ANNOUNCEMENT);

                accessibilityEvent.getText().add(message);
                accessibilityEvent.setClassName(CroutonManager.class.getName());
                accessibilityEvent.setPackageName(context.getPackageName());

                accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
            }
        }
    }

    @Override
    public String toString() {
        return "Manager{" +
                "croutonQueue=" + croutonQueue +
                '}';
    }

    /**
     * 所有该类所使用的消息
     */
    static final class Messages {

        private Messages() {
        }

        /**
         * The three what codes only need to differ from each other, because removeAllMessages and
         * removeMessagesFor cancel by them.
         */
        public static final int DISPLAY = -1040157475;//展示

        public static final int REMOVE = -1040155167;//移除

        public static final int PROCESS_NEXT = 794631;//下一步

    }

}
