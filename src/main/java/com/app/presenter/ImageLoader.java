/*
 * Loads network pictures into views. show checks the memory cache on the calling thread, which
 * must be the main thread because it changes the view. On a miss it shows the default and calls
 * fetch, which checks the cache again on a worker, downloads, caches the raw bitmap and posts the
 * result back. The wanted map decides whether a picture that arrives may still replace what the
 * view shows. The cache, pool and map are static, so all loaders share them.
 */
package com.app.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.app.callback.DataCallback;
import com.app.image.transform.CornerType;
import com.app.util.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the picture at a URL in an ImageView: the default picture at once, the downloaded one
 * when it arrives; the default stays when the URL is empty or the download fails. Pictures are
 * kept in memory by URL.
 */
public class ImageLoader
{
    private static final String TAG = "ImageLoader";

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sizes are counted in kilobytes, and the limit is one eighth of the maximum heap. A 256 MB
     * heap gives a limit of 32768 KB, and a 1000×1000 ARGB_8888 bitmap counts 4,000,000 / 1024 =
     * 3906 KB. Past the limit, the least recently used pictures are dropped.
     */
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
            {
                @Override
                protected int sizeOf(String url, Bitmap bitmap)
                {
                    return bitmap.getByteCount() / 1024;
                }
            };
    /**
     * The URL each view waits for (main thread only): an adapter may reuse a view for another
     * URL before the first picture arrives, and then only the latest one is shown.
     */
    private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    private int defaultResId;

    /**
     * @param defaultResId the picture shown while loading and on failure; -1 for none
     */
    public ImageLoader(int defaultResId)
    {
        this.defaultResId = defaultResId;
    }

    public void displayImage(String url, ImageView view)
    {
        show(url, view, defaultResId, 0, null);
    }

    public void displayImage(String url, ImageView view, int defaultRes)
    {
        show(url, view, defaultRes, 0, null);
    }

    /**
     * Shows the picture with its corners rounded by radiusPx (in the view's pixels); callback, if
     * any, gets the picture once it is shown, or null.
     */
    public void displayImage(String url, ImageView view, int radiusPx, CornerType cornerType,
                             DataCallback<Bitmap> callback)
    {
        show(url, view, defaultResId, radiusPx, callback);
    }

    public void loadImage(String url, ImageView view)
    {
        displayImage(url, view);
    }

    public void loadImage(String url, ImageView view, int defaultRes)
    {
        displayImage(url, view, defaultRes);
    }

    public void displayImageWithFallback(String url, ImageView view, int fallbackRes)
    {
        displayImage(url, view, fallbackRes);
    }

    private void show(final String url, final ImageView view, int defaultRes, final int radiusPx,
                      final DataCallback<Bitmap> callback)
    {
        // Recorded before the cache check, so even a cache hit replaces an earlier pending URL for
        // this view.
        wanted.put(view, url);
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
        if (cached != null)
        {
            // A rounded copy is made on every show and is never cached. The cache holds the
            // picture as downloaded, and the callback also gets that unrounded picture.
            view.setImageBitmap(radiusPx > 0 ? round(cached, radiusPx, view) : cached);
            if (callback != null)
            {
                callback.dataCallback(cached);
            }
            return;
        }
        if (defaultRes != -1)
        {
            view.setImageResource(defaultRes);
        }
        else
        {
            view.setImageDrawable(null);
        }
        fetch(url, new DataCallback<Bitmap>()
        {
            @Override
            public void dataCallback(Bitmap bitmap)
            {
                // The picture is set only if this view still waits for this URL; a view reused for
                // another URL keeps its new contents, though the callback is still told. A null or
                // empty url always brings a null bitmap, so equals is never reached on a null url.
                if (bitmap != null && url.equals(wanted.get(view)))
                {
                    view.setImageBitmap(radiusPx > 0 ? round(bitmap, radiusPx, view) : bitmap);
                }
                if (callback != null)
                {
                    callback.dataCallback(bitmap);
                }
            }
        });
    }

    /**
     * Hands the picture at url, or null, to the callback on the main thread.
     */
    protected void fetch(final String url, final DataCallback<Bitmap> callback)
    {
        // Null or empty urls skip the pool but still answer through the main handler, so the
        // callback never runs inside this call.
        if (TextUtils.isEmpty(url))
        {
            deliver(callback, null);
            return;
        }
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked again because another task may have cached the picture since the caller
                // looked, and because loadBitmap comes here without a cache check. Failed
                // downloads are not cached, so the next call tries again.
                Bitmap bitmap = cache.get(url);
                if (bitmap == null)
                {
                    bitmap = download(url);
                    if (bitmap != null)
                    {
                        cache.put(url, bitmap);
                    }
                }
                deliver(callback, bitmap);
            }
        });
    }

    private static void deliver(final DataCallback<Bitmap> callback, final Bitmap bitmap)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.dataCallback(bitmap);
            }
        });
    }

    private static Bitmap download(String url)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 2xx gives null. An IOException, timeouts included, is logged and
            // also gives null, and decodeStream returns null when the bytes can't be decoded as a
            // picture.
            if (conn.getResponseCode() / 100 != 2)
            {
                MLog.e(TAG, url + ": HTTP " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            try
            {
                return BitmapFactory.decodeStream(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            MLog.e(TAG, url + ": " + e);
            return null;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * A copy of the picture with all four corners rounded; the radius is scaled from the view's
     * pixels to the picture's when the view has been laid out.
     */
    private static Bitmap round(Bitmap bitmap, int radiusPx, ImageView view)
    {
        // Scales the radius to the bitmap. A 400 px wide picture in a 200 px wide view with
        // radiusPx 10 gets radius 20, which shows as 10 once the view halves it. A view not yet
        // laid out has width 0, so radiusPx is used as given.
        float radius = view.getWidth() > 0 ? radiusPx * (float) bitmap.getWidth() / view.getWidth() : radiusPx;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader fills with the source bitmap, so drawing the rounded rect copies only the
        // pixels inside the rounded shape; the cut corners stay transparent in the ARGB_8888 copy.
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
