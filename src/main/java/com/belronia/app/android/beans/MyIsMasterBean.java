package com.belronia.app.android.beans;

/**
 * 我的页 我是一个向导的Bean
 * 
 */
public class MyIsMasterBean {

}
