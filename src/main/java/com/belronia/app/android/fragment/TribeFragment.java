/*
 * Hosts two child pages, recommended tribes and the user's own tribes, in a pager switched by a
 * radio group. A title button starts tribe creation. The button sets a flag before launching the
 * creation screen, and onResume sees the flag on return and tells the own-tribes page to run its
 * create step once. Child fragments already held by the child fragment manager are reused when the
 * pager is built.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.widget.NOScrollViewPager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.tribe.CreateTribeFirst;
import com.belronia.app.android.activity.tribe.MyTribeFragment;
import com.belronia.app.android.activity.tribe.RecommendTribeFragment;
import com.belronia.app.android.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TribeFragment extends BelroniaBaseFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup_tribe;
    private TextView text_right;
    private NOScrollViewPager my_view_pager = null;
    private List<Fragment> mData = new ArrayList<>();
    private MyTribeFragment myTribeFragment = null;
    /**
     * Set only when a logged-in user launches the creation screen; read and cleared in onResume.
     */
    private boolean isCreateTribe = false;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initListener() throws Exception {
        // Both listeners are the fragment itself, and the views they attach to come from
        // initViewFromXML, which must have run first.
        radioGroup_tribe.setOnCheckedChangeListener(this);
        text_right.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        getView().findViewById(R.id.left_img).setVisibility(View.GONE);
        ((TextView) getView().findViewById(R.id.left)).setText("部落");
        text_right = (TextView) getView().findViewById(R.id.text_right);
        text_right.setText("创建部落");
        text_right.setVisibility(View.VISIBLE);
        radioGroup_tribe = (RadioGroup) getView().findViewById(R.id.radioGroup_tribe);
        my_view_pager = (NOScrollViewPager) getView().findViewById(R.id.my_view_pager);
        my_view_pager.setTouchIntercept(false);
        my_view_pager.setCanScroll(false);
        // The order of mData fixes the page indexes 0 and 1 that onCheckedChanged uses.
        // Pages restored by the child fragment manager are reused so the fields point at attached instances.
        mData.clear();
        Fragment recommendTribeFragment = new RecommendTribeFragment();
        myTribeFragment = new MyTribeFragment();
        // The null check covers a manager with no list. Only the types matter: the last held
        // instance of each class wins, and any other child is ignored.
        List<Fragment> restored = getChildFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof RecommendTribeFragment) {
                    recommendTribeFragment = f;
                } else if (f instanceof MyTribeFragment) {
                    myTribeFragment = (MyTribeFragment) f;
                }
            }
        }
        mData.add(recommendTribeFragment);//推荐部落
        mData.add(myTribeFragment);//我的部落
        // The adapter uses the child manager, so the pages' lifecycle follows this fragment.
        my_view_pager.setAdapter(new PMFragmentPagerAdapter(getChildFragmentManager(), mData));
    }

    @Override
    protected void onButtonClick(View v) {
        try {
            super.onButtonClick(v);
            switch (v.getId()) {
                case R.id.text_right:
                    // Logged-in users get the creation screen and the flag for onResume. Anyone
                    // else, including when UserInfo has no instance, is sent to login and the flag
                    // stays false.
                    if (UserInfo.getInstance() != null && UserInfo.getInstance().isLogin()) {
                        isCreateTribe = true;
                        startActivity(new Intent(getActivity(), CreateTribeFirst.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception in the click goes to the remote upload through the base override.
            uploadException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tribe_fragment_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume but acts only on the first one after a create launch; clearing the
        // flag stops repeat calls. myTribeFragment is set in initViewFromXML, which must have run.
        if (isCreateTribe) {
            myTribeFragment.createTribe();
            isCreateTribe = false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton1://推荐部落
                my_view_pager.setCurrentItem(0);
                break;
            case R.id.radioButton2://我的部落
                // A user who is not logged in gets a toast, but the pager still moves to the
                // own-tribes page.
                if (!UserInfo.getInstance().isLogin(getActivity())) {
                    showToast("请先登录。");
                }
                my_view_pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
