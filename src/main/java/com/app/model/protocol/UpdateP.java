package com.app.model.protocol;

/**
 * Answer of the upgrade check (/api/soft_versions/upgrade). Nothing beyond the envelope is read.
 */
public class UpdateP extends BaseProtocol
{
}
