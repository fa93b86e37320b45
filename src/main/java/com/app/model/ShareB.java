package com.app.model;

import java.io.Serializable;

/**
 * What the router is asked to share.
 */
public class ShareB implements Serializable
{
}
