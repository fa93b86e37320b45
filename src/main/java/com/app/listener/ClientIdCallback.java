/*
 * Screen callbacks around a request: its start, finish and failure, loss of network, and short
 * messages given as text or as a resource id.
 */
package com.app.listener;

/**
 * What a presenter and the core ask of the screen that shows a request.
 */
public interface ClientIdCallback
{
    void startRequestData();

    void requestDataFinish();

    void requestDataFail(String msg);

    void netUnable();

    void netUnablePrompt();

    void showToast(String msg);

    void showToast(int resId);
}
