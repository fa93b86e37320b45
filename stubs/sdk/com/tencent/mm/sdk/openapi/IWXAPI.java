package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API object (the SDK can't be had here).
 */
public interface IWXAPI
{
    /**
     * Hands what the intent carries to the handler: the Serializable extra "resp" (a BaseResp) to
     * onResp, the extra "req" (a BaseReq) to onReq.
     *
     * @return whether the intent carried one
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
