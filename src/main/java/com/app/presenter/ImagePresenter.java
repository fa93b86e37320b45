/*
 * Adds a way to get a picture without an ImageView.
 */
package com.app.presenter;

import android.graphics.Bitmap;

import com.app.callback.DataCallback;

/**
 * An ImageLoader that also hands out the picture itself (AppContext.getImagePresenter(), for the
 * notification icon).
 */
public class ImagePresenter extends ImageLoader
{
    public ImagePresenter(int defaultResId)
    {
        super(defaultResId);
    }

    /**
     * The picture at url, or null when there is none, on the main thread.
     */
    public void loadBitmap(String url, DataCallback<Bitmap> callback)
    {
        // Uses the shared memory cache and download pool; no default picture is shown or handed
        // on, so a failure gives null.
        fetch(url, callback);
    }
}
