package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's pushed message, which can't be had here: a plain holder of
 * the payload bytes. MsgIntentService builds one for each push delivered to it.
 */
public class GTTransmitMessage
{
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload)
    {
        this.payload = payload;
    }

    public byte[] getPayload()
    {
        return payload;
    }
}
