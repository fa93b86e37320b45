/*
 * Writes a bitmap to a file path as PNG, catching and logging any IOException.
 */
package com.app.baseproduct.utils;

import android.graphics.Bitmap;

import com.app.util.MLog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files.
 */
public class BitmapUtil
{
    /**
     * Writes the bitmap to path as a PNG; a failure is logged.
     */
    public static void saveBitmap(Bitmap bitmap, String path)
    {
        // try-with-resources closes the stream on success and on failure alike.
        try (FileOutputStream out = new FileOutputStream(path))
        {
            // PNG is lossless, so the quality value 100 does not change the output; compress's
            // return value is not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            MLog.e("XX", "saveBitmap: " + e);
        }
    }
}
