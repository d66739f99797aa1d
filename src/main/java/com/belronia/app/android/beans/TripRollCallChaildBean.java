package com.belronia.app.android.beans;

/**
 * 记录群 或者圈子信息
 * 
 *
 */
public class TripRollCallChaildBean {
}
