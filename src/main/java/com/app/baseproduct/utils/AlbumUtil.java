/*
 * Wraps the media scanner so a newly written picture file is indexed and shown by gallery apps.
 */
package com.app.baseproduct.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes saved pictures show up in the gallery.
 */
public class AlbumUtil
{
    /**
     * Asks the media scanner to add the file to the media store.
     */
    public static void notifyAlbum(Context context, File file)
    {
        // With a null MIME type the scanner works the type out from the file name. The null
        // callback means the caller is not told when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
