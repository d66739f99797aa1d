package com.belronia.app.android.beans;

/**
 * 点评内容的JavaBean
 * 
 */
public class LookCommentBean {

}
