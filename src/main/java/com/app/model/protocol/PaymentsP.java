package com.app.model.protocol;

/**
 * Answer of the payments call (ApiService.fetchPayments). Nothing beyond the envelope is read.
 */
public class PaymentsP extends BaseProtocol
{
}
