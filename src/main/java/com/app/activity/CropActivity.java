/*
 * Returns at once to the caller with RESULT_OK and an intent whose "path" extra is copied from the
 * incoming one, so the caller's onActivityResult reads the path it sent.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The page a picture goes through after it was taken or picked: it takes the extra "path" and
 * gives the same path back at once with RESULT_OK. Cropping itself is not rebuilt here, so the
 * picture is handed on whole.
 */
public class CropActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        // If the incoming intent has no "path" extra, the result carries a null path under that
        // key.
        result.putExtra("path", getIntent().getStringExtra("path"));
        setResult(RESULT_OK, result);
        // finish() runs in onCreate, so no layout is ever set and nothing is shown.
        finish();
    }
}
