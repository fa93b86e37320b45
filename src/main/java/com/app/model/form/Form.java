package com.app.model.form;

import java.io.Serializable;

/**
 * Parameters handed to the next screen with goTo(Class, Form) and read back with getParam().
 */
public class Form implements Serializable
{
    /**
     * The next screen starts in a new task instead of on top of this one.
     */
    public boolean isOpenNewTask = false;
}
