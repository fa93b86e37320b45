/*
 * A presenter that keeps the screen it reports to, which the base Presenter reads through
 * getClientIdCallback. Callbacks pass each answer through checkResponse or checkResult before
 * reading it; both only check for null.
 */
package com.app.baseproduct.presenter;

import com.app.listener.ClientIdCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.presenter.Presenter;

/**
 * Base of the app's presenters: keeps the screen it works for, and checks each answer before the
 * caller reads it.
 */
public class BasePresenter extends Presenter
{
    /**
     * Given once in the constructor and never replaced.
     */
    private ClientIdCallback view;

    public BasePresenter(ClientIdCallback view)
    {
        this.view = view;
    }

    /**
     * The base Presenter reaches the screen through this method for start, finish and failure
     * reports.
     */
    @Override
    public ClientIdCallback getClientIdCallback()
    {
        return view;
    }

    /**
     * False for a null answer (a failed call): the caller stops there. True otherwise, and the
     * caller then reads the answer's error. The flag (true only on the login screen) does not
     * change the answer.
     */
    protected boolean checkResponse(BaseProtocol response, boolean flag)
    {
        // A BaseProtocol answer goes through the same null check as an untyped one.
        return checkResult(response, flag);
    }

    /**
     * The same check as checkResponse, for callbacks that hand on an untyped answer.
     */
    protected boolean checkResult(Object result, boolean flag)
    {
        // Only null is rejected; flag is not read, and an answer that reports an error still
        // passes.
        return result != null;
    }
}
