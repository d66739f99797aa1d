/*
 * Hosts two roll-call fragments in a ViewPager and gives both the trip name and id taken from the
 * launching Intent. initViewFromXML reads the extras and finds the pager. initData must run after
 * it: it builds the fragments, wires the first one's page-switch callback to move the pager to the
 * second page, and attaches the adapter.
 */
package com.belronia.app.android.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.fragment.VM005_1RollCallFragment;
import com.belronia.app.android.fragment.VM005_2RollCallFragment;
import com.belronia.app.android.requestporvider.RecommendedPorvider;

import java.util.ArrayList;
import java.util.List;

public class VM005RollCallActivity extends BelroNiaBaseActivity
{
    private ViewPager mViewPager = null;
    /**
     * List order is page order: index 0 is the first fragment, and index 1 is the page that the
     * switch callback selects.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    // 游记名称
    private String tripName = null;
    // 我的游记id
    private int tripId = 0;
    private RecommendedPorvider porvider = null;

    @Override
    public void fillView() throws Exception
    {
    }

    @Override
    public void initData() throws Exception
    {
        VM005_1RollCallFragment vm005_1RollCallFragment = new VM005_1RollCallFragment();
        // The same Bundle is the arguments for both fragments, so they receive identical tripName
        // and tripId values.
        Bundle bundle = new Bundle();
        bundle.putString("tripName", tripName);
        bundle.putInt("tripId", tripId);
        vm005_1RollCallFragment.setArguments(bundle);
        vm005_1RollCallFragment.setOnSwitchRollCallPage(new VM005_1RollCallFragment.OnSwitchRollCallPage()
        {
            @Override
            public void onSwitchPage()
            {
                mViewPager.setCurrentItem(1);
            }
        });
        VM005_2RollCallFragment vm005_2RollCallFragment = new VM005_2RollCallFragment();
        vm005_2RollCallFragment.setArguments(bundle);
        fragments.add(vm005_1RollCallFragment);
        fragments.add(vm005_2RollCallFragment);
        mViewPager.setAdapter(new PMFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count, 2 here, keeps both fragments alive while the other one
        // is on screen.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void initListener() throws Exception
    {
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception
    {
        hideTitleBar();
        setContent(R.layout.vm005_roll_call_activity);
        tripName = getIntent().getStringExtra("tripName");
        // A missing extra yields -1, which replaces the field's initial 0.
        tripId = getIntent().getIntExtra("tripId", -1);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }
}
