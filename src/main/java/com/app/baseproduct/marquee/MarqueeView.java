/*
 * A ViewFlipper that observes a MarqueeFactory. setMarqueeFactory registers this view as the
 * factory's observer and fills the flipper. After that, each update carrying UPDATE_DATA_MESSAGE
 * clears the children and adds the factory's current views.
 */
package com.app.baseproduct.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.Observable;
import java.util.Observer;

/**
 * Flips through the views of its MarqueeFactory, and takes them again whenever the factory's data
 * is replaced.
 */
public class MarqueeView<T extends View, E> extends ViewFlipper implements Observer {
    private MarqueeFactory<T, E> factory;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        this.factory = factory;
        // Attaching before the first showViews means a data change right after this call is not
        // missed.
        factory.attach(this);
        showViews();
    }

    private void showViews() {
        // The old views are removed first. Otherwise a refill would duplicate them, and re-adding
        // a view that still has this parent would throw.
        removeAllViews();
        for (T view : factory.getViews()) {
            addView(view);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Other notifications from the factory are ignored, so only a data replacement rebuilds
        // the children.
        if (MarqueeFactory.UPDATE_DATA_MESSAGE.equals(arg)) {
            showViews();
        }
    }
}
