/*
 * Abstract base fragment whose subclasses share the vv001_master_list_fragment layout unless they
 * override getLayoutId.
 */
package com.belronia.app.android.fragment;

import com.belronia.app.android.R;

public abstract class VV001MasterBaseFragment extends BelroniaBaseFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.vv001_master_list_fragment;
    }
}
