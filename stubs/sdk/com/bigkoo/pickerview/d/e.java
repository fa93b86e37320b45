package com.bigkoo.pickerview.d;

import android.view.View;

/**
 * Stand-in for Android-PickerView's option-select listener, under the name the callers use (the
 * library can't be had here). Called on confirm with the chosen index of each wheel.
 */
public interface e
{
    void a(int options1, int options2, int options3, View v);
}
