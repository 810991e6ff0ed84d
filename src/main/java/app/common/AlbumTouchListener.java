/*
 * Turns single taps on RecyclerView rows into item-click callbacks. Each intercepted event goes to
 * a GestureDetector whose onSingleTapUp returns true, so the detector reports true only on the up
 * event of a tap. The child under the touch point and its adapter position are then passed to the
 * listener.
 */
package app.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a RecyclerView item to its listener, with the tapped view and its adapter
 * position. It never intercepts, so the items and other touch listeners still get every event.
 */
public class AlbumTouchListener implements RecyclerView.OnItemTouchListener {

    public interface AlbumItemClickListener {
        void onItemClick(View view, int position);
    }

    public final AlbumItemClickListener listener;
    public final GestureDetector gestureDetector;

    public AlbumTouchListener(Context context, AlbumItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp is overridden; other gestures keep the SimpleOnGestureListener
        // defaults, which return false.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        View child = view.findChildViewUnder(event.getX(), event.getY());
        // Because of short-circuit evaluation, the detector sees an event only when a child lies
        // under the touch and a listener is set. The position is RecyclerView.NO_POSITION when the
        // child has no adapter position.
        if (child != null && listener != null && gestureDetector.onTouchEvent(event)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        return false;
    }

    /**
     * Not called with events, because onInterceptTouchEvent always returns false.
     */
    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    /**
     * Nothing to track, since this listener never claims a gesture.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
