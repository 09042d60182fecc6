/*
 * Detects the soft keyboard by measuring how much of the root view's height the visible window
 * frame loses. The constructor subscribes to the view tree's global layout events. On each layout
 * pass the watcher compares root height with the visible frame and, when the state changes,
 * updates keyboardShown and notifies the listeners. release() must be called to unsubscribe once
 * the view is no longer needed.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);
        void onKeyboardHidden();
    }

    private final View rootView;
    private boolean keyboardShown;
    /**
     * Set only when the keyboard is reported shown, so it keeps the last height after the keyboard
     * hides.
     */
    private int keyboardHeight;
    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();


    /*
    * 创建监视器的时候键盘的状态未知, 所以用第二个参数作为初始的弹起状态
    * */
    public KeyboardHeightWatcher(View rootView, boolean isShowKeyboard) {
        this.rootView = rootView;
        this.keyboardShown = isShowKeyboard;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardHeightWatcher(View rootView) {
        this(rootView, false);
    }

    @SuppressWarnings("deprecation")
    public void release() {
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // Example: a root height of 1920 with a visible frame from 0 to 1080 gives 840. That is
        // over the 100 threshold, so listeners get onKeyboardShown(840). A frame from 63 to 1920
        // gives 63, under 100, so a shown keyboard is reported hidden. A difference of exactly 100
        // changes nothing.
        int heightDiff = screenHeight - (r.bottom - r.top);
        if (!keyboardShown && heightDiff > 100) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 100) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    /*
    * 手动设置键盘的弹起状态
    * */
    public void setKeyboardShown(boolean keyboardShown) {
        // Changes the state without notifying anyone. It only decides which transition the next
        // layout pass can report.
        this.keyboardShown = keyboardShown;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int keyboardSize) {
        this.keyboardHeight = keyboardSize;
        // Listeners must not add or remove themselves inside a callback, because the for-each over
        // the LinkedList would throw ConcurrentModificationException. Null entries are skipped,
        // and a listener added twice is called twice.
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
