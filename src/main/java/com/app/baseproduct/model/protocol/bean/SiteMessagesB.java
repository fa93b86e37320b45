package com.app.baseproduct.model.protocol.bean;

import com.app.baseproduct.model.MessageP;

/**
 * A message of /api/site_messages: the same fields as the last message of a kind in MessageP
 * (id, title, content, created_at_text, read_status; 1 means read).
 */
public class SiteMessagesB extends MessageP {
}
