/*
 * Base for cloneable animations that carry an optional list of listeners. Subclasses supply
 * duration, interpolator, start delay and running state, while the lifecycle hooks here do nothing
 * by default. The listener list is created on the first add and set back to null when it empties
 * or is cleared, so callers of getListeners must expect null. clone and copy both return a copy
 * with its own list that holds the same listener objects.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class Animator implements Cloneable
{

    /**
     * Null while no listener is registered; removeListener and clearListeners never leave it as an
     * empty list.
     */
    ArrayList<AnimatorListener> listeners = null;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    public void reset()
    {
    }

    public void setTarget(Object target)
    {
    }

    public abstract void setDuration(long duration);

    public abstract long getDuration();

    public abstract void setInterpolator(Interpolator value);

    public abstract long getTotalDuration();

    public void initialize()
    {
    }

    public void finish()
    {

    }

    public void cancel()
    {

    }

    public void onStart()
    {

    }

    /**
     * Started is reported exactly when isRunning is true.
     */
    public boolean isStarted()
    {
        return isRunning();
    }

    public abstract boolean isRunning();

    public interface AnimatorListener
    {

        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);

        void onAnimationRepeat(Animator animator);
    }

    public void addListener(AnimatorListener listener)
    {
        if (listeners == null)
        {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    public void removeListener(AnimatorListener listener)
    {
        if (listeners != null)
        {
            listeners.remove(listener);
            if (listeners.size() == 0)
            {
                listeners = null;
            }
        }
    }

    public ArrayList<AnimatorListener> getListeners()
    {
        return listeners;
    }

    public abstract Animator setStartDelay(long startDelay);

    public void clearListeners()
    {
        if (listeners != null)
        {
            listeners.clear();
            listeners = null;
        }
    }

    public Animator copy()
    {
        try
        {
            // Cannot fail because Animator implements Cloneable, which is why the catch below
            // turns the checked exception into an AssertionError.
            Animator anim = (Animator)super.clone();
            if (listeners != null)
            {
                ArrayList<AnimatorListener> oldListeners = listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i)
                {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError();
        }
    }


}
