package app.rating2;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.util.UUID;

/**
 * Base view that holds a handler, a pending task and a unique id.
 */
public class HandlerView extends BaseView {

    public Handler handler;
    public Runnable pendingTask;

    public String uniqueId;

    public HandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.uniqueId = UUID.randomUUID().toString();
        // The no-argument Handler binds to the constructing thread's looper, normally the UI
        // thread.
        this.handler = new Handler();
    }
}
