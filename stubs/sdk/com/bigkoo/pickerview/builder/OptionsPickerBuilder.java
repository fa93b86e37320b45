package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView's option picker builder (the library can't be had here). Every
 * setter returns the builder; build() builds the picker.
 */
public class OptionsPickerBuilder
{
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String cancelText = "取消";
    private int cancelColor = 0xFF969696;
    private String submitText = "确定";
    private int submitColor = 0xFF3C3C3C;
    private String titleText = "";
    private int titleColor = 0xFF3C3C3C;
    private boolean dialog = false;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /** Cancel text. */
    public OptionsPickerBuilder setCancelText(String text)
    {
        cancelText = text;
        return this;
    }

    /** Cancel text colour. */
    public OptionsPickerBuilder setCancelColor(int color)
    {
        cancelColor = color;
        return this;
    }

    /** Confirm text. */
    public OptionsPickerBuilder setSubmitText(String text)
    {
        submitText = text;
        return this;
    }

    /** Confirm text colour. */
    public OptionsPickerBuilder setSubmitColor(int color)
    {
        submitColor = color;
        return this;
    }

    /** Title text. */
    public OptionsPickerBuilder setTitleText(String text)
    {
        titleText = text;
        return this;
    }

    /** Title text colour. */
    public OptionsPickerBuilder setTitleColor(int color)
    {
        titleColor = color;
        return this;
    }

    /** Whether the picker lives in its own dialog. */
    public OptionsPickerBuilder isDialog(boolean isDialog)
    {
        dialog = isDialog;
        return this;
    }

    /** Builds the picker. */
    public OptionsPickerView build()
    {
        return new OptionsPickerView(context, listener, cancelText, cancelColor,
                submitText, submitColor, titleText, titleColor, dialog);
    }
}
