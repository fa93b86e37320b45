/*
 * Holds a form field's name, value and file flag, all fixed at construction. The two-argument
 * constructor makes a plain text field. Only postFile's multipart writer treats a file pair as an
 * upload.
 */
package com.app.model.net;

/**
 * One form field of a request. A pair made with isFile true is a file upload: its value is the
 * path of the file to send (HTTPCaller.postFile).
 */
public class NameValuePair
{
    private String name;
    private String value;
    private boolean isFile;

    public NameValuePair(String name, String value)
    {
        this(name, value, false);
    }

    public NameValuePair(String name, String value, boolean isFile)
    {
        this.name = name;
        this.value = value;
        this.isFile = isFile;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public boolean isFile()
    {
        return isFile;
    }
}
