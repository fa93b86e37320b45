package com.app.baseproduct.model;

/**
 * Holder for the app's system configuration; RuntimeDataBase only creates it.
 */
public class SysConfigB {
}
