package app.ui.listing;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so the page does not scroll
public final class TouchConsumer implements View.OnTouchListener {
    /**
     * Stateless, so one shared instance serves every page.
     */
    public static final TouchConsumer INSTANCE;
    
    static {
        INSTANCE = new TouchConsumer();
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Returning true marks each event handled, so the view's own touch handling never runs.
        return true;
    }
}
