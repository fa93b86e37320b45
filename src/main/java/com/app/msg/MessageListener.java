/*
 * These are the two callbacks a push receiver implements: one for each message payload and one for
 * each new push client id.
 */
package com.app.msg;

/**
 * Receives what the push channel delivers through {@link MessageDispatcher}. The type parameter
 * names what the listener expects; message takes Object so one listener type serves every payload.
 */
public interface MessageListener<T>
{
    void message(Object msg);

    void cid(String cid, String cidFrom);
}
