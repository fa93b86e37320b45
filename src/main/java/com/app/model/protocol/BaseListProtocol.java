/*
 * Adds page numbers to the answer envelope; both start at 0.
 */
package com.app.model.protocol;

/**
 * A paged answer: the page it holds and how many there are.
 */
public class BaseListProtocol extends BaseProtocol
{
    private int current_page;
    private int total_page;

    public int getCurrent_page()
    {
        return current_page;
    }

    public void setCurrent_page(int current_page)
    {
        this.current_page = current_page;
    }

    public int getTotal_page()
    {
        return total_page;
    }

    public void setTotal_page(int total_page)
    {
        this.total_page = total_page;
    }

    /**
     * True when the page held is the last one, so there is nothing more to ask for.
     */
    public boolean isLastPaged()
    {
        // For example, page 3 of 3 gives true and page 2 of 3 gives false. An answer without page
        // fields leaves both at 0 and also counts as the last page.
        return current_page >= total_page;
    }
}
