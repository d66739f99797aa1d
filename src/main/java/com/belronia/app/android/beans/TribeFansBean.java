package com.belronia.app.android.beans;

/**
 * 部落引导关注
 * 
 *
 */
public class TribeFansBean {
}
