/*
 * Pairs a list-row view with its data: the constructor builds the view through createView and tags
 * it with the holder, and setData stores an item, then calls bind.
 */
package unnamed;

import android.view.View;

public abstract class ItemHolder<T> {
    private View view;
    private T data;

    public ItemHolder() {
        this.view = createView();
        // Code that holds only the view can get this holder back through getTag.
        this.view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        bind(data);
    }

    public abstract View createView();

    public abstract void bind(T data);
}
