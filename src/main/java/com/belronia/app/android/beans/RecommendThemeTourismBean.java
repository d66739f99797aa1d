package com.belronia.app.android.beans;

/** 
 * 值旅游专题JavaBean
 * 
 */
public class RecommendThemeTourismBean {

}
