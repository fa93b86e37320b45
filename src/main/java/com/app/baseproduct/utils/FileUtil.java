/*
 * Builds file paths in a pictures folder private to the app, falling back to internal storage.
 */
package com.app.baseproduct.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app writes its files.
 */
public class FileUtil
{
    /**
     * The path of fileName in the app's pictures folder on external storage, or in its private
     * files folder when there is no external storage.
     */
    public static String getFilePath(Context context, String fileName)
    {
        // getExternalFilesDir returns null when external storage is not available; that is the
        // only case for the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
        {
            dir = context.getFilesDir();
        }
        // The folder is created if missing, so a write to the returned path does not fail for a
        // missing directory. mkdirs returns false for a folder that already exists.
        dir.mkdirs();
        // Example: fileName "a.png" gives the absolute path of a.png inside the chosen folder.
        return new File(dir, fileName).getAbsolutePath();
    }
}
