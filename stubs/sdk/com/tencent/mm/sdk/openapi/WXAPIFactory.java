package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.Serializable;

/**
 * Stand-in for the WeChat SDK's factory (the SDK can't be had here). WeChat's answers reach the
 * app as intents: the extra "resp" holds a BaseResp, the extra "req" a BaseReq.
 */
public class WXAPIFactory
{
    public static IWXAPI createWXAPI(Context context, String appId)
    {
        return new IWXAPI()
        {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
            {
                if (intent == null)
                {
                    return false;
                }
                Serializable resp = intent.getSerializableExtra("resp");
                if (resp instanceof BaseResp)
                {
                    handler.onResp((BaseResp) resp);
                    return true;
                }
                Serializable req = intent.getSerializableExtra("req");
                if (req instanceof BaseReq)
                {
                    handler.onReq((BaseReq) req);
                    return true;
                }
                return false;
            }
        };
    }
}
