package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's receiver of what WeChat sends back (the SDK can't be had here).
 */
public interface IWXAPIEventHandler
{
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
