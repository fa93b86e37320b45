/*
 * Turns activity results into a picture path. openCamera and openAlbum start a picker, each with
 * its own request code. onActivityResult turns the answer into a file path and, when a crop page
 * is set, starts it with REQUEST_CROP and passes its answer through. callback and cropPage are set
 * by setCallback before a picker opens and are read only when the result arrives, so changing them
 * in between changes who gets it.
 */
package com.app.f;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.callback.DataCallback;
import com.app.d.CameraView;
import com.app.presenter.Presenter;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the album, saves it as a file under the app's
 * files dir and hands the file's path to the callback, through the crop page when one is given.
 * The activity must forward its results here (setActivityResult). The callback gets null when no
 * picture comes.
 */
public class CameraPresenter extends Presenter
{
    /**
     * Distinct codes let onActivityResult tell the three results apart and ignore every other
     * request of the same activity.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_ALBUM = 302;
    private static final int REQUEST_CROP = 303;

    private Activity activity;
    private DataCallback<String> callback;
    private Class<?> cropPage;

    /**
     * @param view the screen; it shows its own camera/album menu
     */
    public CameraPresenter(Activity activity, CameraView view)
    {
        this.activity = activity;
    }

    /**
     * @param cropPage the page the picture's path goes through (extra "path" in and out); null
     *                 hands the path on directly
     */
    public void setCallback(DataCallback<String> callback, Class<?> cropPage)
    {
        this.callback = callback;
        this.cropPage = cropPage;
    }

    /**
     * The camera hands back a small bitmap in the result's "data" extra. (A full-size picture
     * would need a content Uri this app does not provide.)
     */
    public void openCamera()
    {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void openAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onCancel()
    {
        if (callback != null)
        {
            callback.dataCallback(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other request codes belong to the activity itself and are left alone, so the activity
        // can forward every result here.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP)
        {
            return;
        }
        // A cancelled picker, or one that sends back no intent, reaches the callback as null.
        if (resultCode != Activity.RESULT_OK || data == null)
        {
            onCancel();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA)
        {
            // The camera puts a thumbnail Bitmap under "data"; anything else leaves path null.
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            if (bitmap instanceof Bitmap)
            {
                path = saveBitmap((Bitmap) bitmap);
            }
        }
        else if (requestCode == REQUEST_ALBUM)
        {
            if (data.getData() != null)
            {
                path = copyPicture(data.getData());
            }
        }
        else
        {
            // The crop page's answer goes to the callback as it is.
            if (callback != null)
            {
                // The crop page's path goes on without the null check below, so a crop page that
                // returns no path extra hands null to the callback.
                callback.dataCallback(data.getStringExtra("path"));
            }
            return;
        }
        // A failed save or copy ends like a cancel, so the callback still hears back once.
        if (path == null)
        {
            onCancel();
        }
        else if (cropPage != null)
        {
            Intent intent = new Intent(activity, cropPage);
            intent.putExtra("path", path);
            // The crop page's answer comes back through onActivityResult with REQUEST_CROP.
            activity.startActivityForResult(intent, REQUEST_CROP);
        }
        else if (callback != null)
        {
            callback.dataCallback(path);
        }
    }

    private File newPictureFile()
    {
        // The file lives in the app's private files dir. Its name carries the current time in
        // milliseconds, so pictures taken at different moments get different files.
        return new File(activity.getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
    }

    private String saveBitmap(Bitmap bitmap)
    {
        File file = newPictureFile();
        try
        {
            OutputStream out = new FileOutputStream(file);
            try
            {
                // Saves as JPEG at quality 90. The stream is closed in finally even when compress
                // throws, and any failure is logged and turned into null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finally
            {
                out.close();
            }
            return file.getAbsolutePath();
        }
        catch (Exception e)
        {
            MLog.e("XX", "CameraPresenter:保存照片失败:" + e);
            return null;
        }
    }

    /**
     * Copies the picked picture into the app's own file, since album Uris need not map to a path.
     */
    private String copyPicture(Uri uri)
    {
        File file = newPictureFile();
        try
        {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null)
            {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try
            {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, n);
                }
            }
            finally
            {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        }
        catch (Exception e)
        {
            MLog.e("XX", "CameraPresenter:读取图片失败:" + e);
            return null;
        }
    }
}
