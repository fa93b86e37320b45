package com.app.model.protocol;

/**
 * Answer of the protocol address list (ApiService.fetchProtocolUrls). Nothing beyond the envelope is read.
 */
public class ProtocolUrlListP extends BaseProtocol
{
}
