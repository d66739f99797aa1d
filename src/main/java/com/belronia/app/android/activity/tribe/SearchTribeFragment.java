/*
 * A "me"-style screen that links to the user's profile, wallet, cash and points balances, orders,
 * coupons, collections, the local-people edit form and settings. Taps come through the base
 * fragment's onButtonClick, which checks the shared UserInfo login state before every destination
 * except settings; a logged-out user is sent to the login screen instead. initData builds a
 * MeRequestPorvider with this fragment as its second argument, and a "getMyMoney" reply handled in
 * handleActionSuccess fills the money and score labels. The other lifecycle hooks are left empty.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.my.AllCollectionActivity;
import com.belronia.app.android.activity.my.EditLocalPeopleDataActivity;
import com.belronia.app.android.activity.my.MyCashBalanceActivity;
import com.belronia.app.android.activity.my.MyCouponsActivity;
import com.belronia.app.android.activity.my.MyIntegralBalanceActivity;
import com.belronia.app.android.activity.my.MyOrderActivity;
import com.belronia.app.android.activity.my.MyWalletActivity;
import com.belronia.app.android.activity.my.SettingActivity;
import com.belronia.app.android.activity.my.UserInfoDataActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.BelroniaBaseFragment;
import com.belronia.app.android.requestporvider.MeRequestPorvider;

public class SearchTribeFragment extends BelroniaBaseFragment {

    @Override
    public void fillView() throws Exception {

    }

    @Override
    protected int getLayoutId() {
        // Layout resource this fragment supplies to the base class; the ids switched on in
        // onButtonClick are the clickable views this screen handles.
        return R.layout.search_tribe_fragment;
    }

    /**
     * Views and the provider shared between setup and the result callback; moneyTv and
     * total_scoreTv are the labels written in handleActionSuccess.
     */
    private ImageView ic_head_portrait;
    private TextView moneyTv = null;
    private TextView total_scoreTv = null;
    private TextView text_right = null;
    private MeRequestPorvider meRequestPorvider = null;

    @Override
    public void initData() throws Exception {
        // This fragment is passed as the second argument so that replies can come back to it,
        // keyed by the action name given with each request.
        meRequestPorvider = new MeRequestPorvider(getActivity(), this);
    }

    @Override
    public void initListener() throws Exception {

    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws
                Exception {

    }

    private boolean isLoading = false;

    @Override
    protected void onButtonClick(View v) {
        // Everything in the click handler, including every startActivity, is wrapped so that any
        // exception is reported through uploadException rather than escaping the click.
        try {
            // The base handler runs first for every click, before the id switch.
            super.onButtonClick(v);
            switch (v.getId()) {
                case R.id.ic_head_portrait:
                    // Login guard, repeated for each destination: with no logged-in user, a toast
                    // asks the user to log in and the login screen opens, and the inner break
                    // skips the real destination, so one tap starts only one activity.
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(getActivity(), UserInfoDataActivity.class));
                    break;

                case R.id.linear_wallet:

                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    break;

                case R.id.linear_cash:

                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(getActivity(), MyCashBalanceActivity.class));

                    break;

                case R.id.linear_integral:

                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(getActivity(), MyIntegralBalanceActivity.class));

                    break;

                case R.id.linear_order:

                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }

                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                    break;

                case R.id.linear_apply_people:
                    // Same guard, so the local-people edit form can only be reached while logged
                    // in.
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }

                    startActivity(new Intent(getActivity(), EditLocalPeopleDataActivity.class));

                    break;

                case R.id.linear_coupons:

                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(getActivity(), MyCouponsActivity.class));
                    break;

                case R.id.linear_collection:
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    }

                    startActivity(new Intent(getActivity(), AllCollectionActivity.class));
                    break;

                // Settings is the only case without the login guard, so it stays reachable while
                // logged out.
                case R.id.linear_setting:

                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;

            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        // The base class sees every successful action first; this override only adds handling for
        // "getMyMoney".
        super.handleActionSuccess(actionName, object);

        if ("getMyMoney".equals(actionName)) {
            // Both fields are looked up by name in the reply's string form, and their values are
            // copied straight into the two labels without formatting.
            String money = JsonUtils.getFiledData(object.toString(), "money");
            String total_score = JsonUtils.getFiledData(object.toString(), "total_score");
            moneyTv.setText(money);
            total_scoreTv.setText(total_score);
        }
    }

}
