package com.belronia.app.android.beans;

/**
 * 搜索结果路线JavaBean
 * 
 */
public class SearchResultBean {

}
