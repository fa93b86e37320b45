package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

/**
 * Stand-in for the WeChat SDK's request from WeChat to the app (the SDK can't be had here). It
 * travels in an Intent as the Serializable extra IWXAPI reads.
 */
public class BaseReq implements Serializable
{
}
