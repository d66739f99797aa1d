/*
 * Empty class with no fields or methods beyond those inherited from Object.
 */
package com.belronia.app.android.beans;

public class EditorOrderListBean {
}
