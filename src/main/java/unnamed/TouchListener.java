package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView item touch listener that needs only the event: the list it came from is the one
 * the listener was added to.
 */
public abstract class TouchListener implements RecyclerView.OnItemTouchListener {

    public abstract boolean onInterceptTouchEvent(MotionEvent event);

    public abstract void onTouchEvent(MotionEvent event);

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return onInterceptTouchEvent(event);
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
