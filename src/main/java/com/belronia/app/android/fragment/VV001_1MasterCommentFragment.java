/*
 * Fragment on the shared master-list layout that only reads the umailId string from its arguments
 * when its views are initialized; its other lifecycle hooks do nothing.
 */
package com.belronia.app.android.fragment;

import android.os.Bundle;

public class VV001_1MasterCommentFragment extends VV001MasterBaseFragment{

    private String umailId = null;

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        umailId = getArguments().getString("umailId");
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initListener() throws Exception {

    }


}
