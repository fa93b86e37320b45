package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's option-select listener (the library can't be had here). Called
 * on confirm with the chosen index of each wheel.
 */
public interface OnOptionsSelectListener
{
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
