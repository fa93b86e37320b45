/*
 * Carries the settings a web screen is opened with. Both flags start false, so a page opened
 * without setting them neither walks back through its own history nor renames the screen.
 */
package com.app.model.form;

/**
 * The page a web screen shows, and what the page may do there.
 */
public class WebForm extends Form
{
    private String url;
    /** Back goes back in the page history first. */
    private boolean checkBack = false;
    /** The page's title becomes the screen's title. */
    private boolean allowSetTitle = false;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setCheckBack(boolean checkBack)
    {
        this.checkBack = checkBack;
    }

    public boolean isAllowSetTitle()
    {
        return allowSetTitle;
    }

    public void setAllowSetTitle(boolean allowSetTitle)
    {
        this.allowSetTitle = allowSetTitle;
    }
}
