package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e;

/**
 * Stand-in for Android-PickerView's option picker builder, under the names the callers use (the
 * library can't be had here). Every setter returns the builder; a() builds the picker.
 */
public class a_2
{
    private final Context context;
    private final e listener;
    private String cancelText = "取消";
    private int cancelColor = 0xFF969696;
    private String submitText = "确定";
    private int submitColor = 0xFF3C3C3C;
    private String titleText = "";
    private int titleColor = 0xFF3C3C3C;
    private boolean dialog = false;

    public a_2(Context context, e listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /** Cancel text. */
    public a_2 b(String text)
    {
        cancelText = text;
        return this;
    }

    /** Cancel text colour. */
    public a_2 b(int color)
    {
        cancelColor = color;
        return this;
    }

    /** Confirm text. */
    public a_2 a(String text)
    {
        submitText = text;
        return this;
    }

    /** Confirm text colour. */
    public a_2 a(int color)
    {
        submitColor = color;
        return this;
    }

    /** Title text. */
    public a_2 c(String text)
    {
        titleText = text;
        return this;
    }

    /** Title text colour. */
    public a_2 f(int color)
    {
        titleColor = color;
        return this;
    }

    /** Whether the picker lives in its own dialog. */
    public a_2 a(boolean isDialog)
    {
        dialog = isDialog;
        return this;
    }

    /** Builds the picker. */
    public com.bigkoo.pickerview.view.a_2 a()
    {
        return new com.bigkoo.pickerview.view.a_2(context, listener, cancelText, cancelColor,
                submitText, submitColor, titleText, titleColor, dialog);
    }
}
