/*
 * Fixes the view type to TextView, so it pairs with a factory that makes TextViews for items of
 * type E.
 */
package com.app.baseproduct.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A MarqueeView of TextViews, for a SimpleMF.
 */
public class SimpleMarqueeView<E> extends MarqueeView<TextView, E> {
    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
