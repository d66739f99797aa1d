/*
 * Abstract base for list fragments that must load a page of data on demand.
 */
package com.belronia.app.android.fragment;

public abstract class TravelsListBaseFragment extends BelroniaBaseFragment {
    public abstract void queryOnPageData();
}
