/*
 * Fans each push out to two registries: plain listeners are called first, then ServiceMain
 * objects, each in its set's insertion order. All callers share one lazily made instance.
 */
package com.app.msg;

import com.app.service.ServiceMain;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands each push payload and push client id to every listener and every registered ServiceMain.
 * MsgIntentService calls it on the main thread.
 */
public class MessageDispatcher
{
    private static MessageDispatcher instance = null;

    /**
     * Copy-on-write sets let a receiver add or remove itself while a dispatch is running without a
     * ConcurrentModificationException. The loop walks the snapshot taken when it began, so a
     * receiver removed mid-dispatch still gets that message. Adding the same object twice keeps
     * one entry, so it hears each push once.
     */
    private final CopyOnWriteArraySet<MessageListener> listeners = new CopyOnWriteArraySet<MessageListener>();
    private final CopyOnWriteArraySet<ServiceMain> serviceMains = new CopyOnWriteArraySet<ServiceMain>();

    public static synchronized MessageDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void addListener(MessageListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener)
    {
        listeners.remove(listener);
    }

    public void register(ServiceMain serviceMain)
    {
        serviceMains.add(serviceMain);
    }

    public void unregister(ServiceMain serviceMain)
    {
        serviceMains.remove(serviceMain);
    }

    public void dispatch(byte[] payload)
    {
        for (MessageListener listener : listeners)
        {
            listener.message(payload);
        }
        for (ServiceMain serviceMain : serviceMains)
        {
            serviceMain.message(payload);
        }
    }

    /**
     * @param from the push channel the client id comes from
     */
    public void dispatchCid(String cid, String from)
    {
        for (MessageListener listener : listeners)
        {
            listener.cid(cid, from);
        }
        for (ServiceMain serviceMain : serviceMains)
        {
            serviceMain.cid(cid, from);
        }
    }
}
