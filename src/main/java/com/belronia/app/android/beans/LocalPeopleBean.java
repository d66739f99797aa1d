/*
 * A Serializable type for a local guide that declares no data fields.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 当地达人
 */
public class LocalPeopleBean implements Serializable {

	private static final long serialVersionUID = 3889521338961411446L;

}
