package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

/**
 * Stand-in for the WeChat SDK's answer from WeChat to the app (the SDK can't be had here), e.g.
 * the result of a payment. It travels in an Intent as the Serializable extra IWXAPI reads.
 */
public class BaseResp implements Serializable
{
    /** The result code WeChat gives. */
    public int errCode;
}
