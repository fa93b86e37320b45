/*
 * A lazily created singleton whose pay logs a warning and returns without contacting any payment
 * service.
 */
package com.app.alipay;

import com.app.model.form.PayForm;
import com.app.util.MLog;

/**
 * The app's wrapper over Alipay. The billing service is not rebuilt here, so no payment is ever
 * made: pay answers unpaid.
 */
public class AlipayManager
{
    private static AlipayManager instance = null;

    /**
     * synchronized makes sure two threads asking at the same time get the same instance.
     */
    public static synchronized AlipayManager getInstance()
    {
        if (instance == null)
        {
            instance = new AlipayManager();
        }
        return instance;
    }

    /**
     * @return whether the order was paid: always false
     */
    public boolean pay(PayForm form)
    {
        MLog.w("XX", "AlipayManager:支付服务不可用");
        return false;
    }
}
