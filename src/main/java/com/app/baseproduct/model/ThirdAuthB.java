package com.app.baseproduct.model;

/**
 * Result of a third-party sign-in, handed to AuthCallback.onAuth. Nothing reads a field of it.
 */
public class ThirdAuthB {
}
