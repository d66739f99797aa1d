/*
 * Runs a manual roll call for one trip. The total is the number of trip members stored in the
 * local database, and each tap on the count adds one arrival. initData reads tripName and tripId
 * from the arguments, queries the members and fills both counters; it relies on initViewFromXML
 * having already found those text views. The header buttons close the screen or open the record
 * list for this trip, and the switch button calls the OnSwitchRollCallPage listener if one was
 * set. When the view is destroyed, a non-zero count is saved as one record and the count is reset.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.message.VM005_3RollCallRecordActivity;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.db.BelroniaUserDBManager;

import java.util.List;

/**
 * 点名界面
 */
public class VM005_1RollCallFragment extends BelroniaBaseFragment {
    /**
     * Optional; if it is unset, the switch button does nothing.
     */
    private OnSwitchRollCallPage onSwitchRollCallPage = null;


    private TextView rollCallTotalNum = null; //签到总数的显示
    private TextView rollCallNum = null; // 签到成功数的显示

    private int totalNum = 0; //总签到数
    private int currentNum = 0; // 当前签到数

    private String tripName = null;
    private int tripId = -1;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {

        // 获取行程名称
        Bundle bundle = getArguments();
        tripName = bundle.getString("tripName");

        // Defaults to -1 when no tripId was passed, and the member query then runs with -1.
        tripId = bundle.getInt("tripId", -1);

        // 查询当前行程的人员信息
        List<TripMember> ll = BelroniaUserDBManager.getInstance().queryTripMember(tripId);

        // With no members found, the total stays 0.
        if (ll != null && !ll.isEmpty()) {
            totalNum = ll.size();

            Log.e("sqlDebug", "  查询出来的行程成员数：" + totalNum);
        } else {
            Log.e("sqlDebug", "  查询出来的行程成员数为空 【" + tripId + "】");
        }

        TextView title_name = (TextView) getView().findViewById(R.id.title_name);
        title_name.setText(tripName);

        // rollCallTotalNum and rollCallNum must already be set by initViewFromXML, so that method
        // has to run before this one.
        rollCallTotalNum.setText(totalNum + "");
        rollCallNum.setText(currentNum + "");
    }

    @Override
    public void initListener() throws Exception {
        getView().findViewById(R.id.left_btn).setOnClickListener(this);
        getView().findViewById(R.id.right_btn).setOnClickListener(this);

        getView().findViewById(R.id.clearNum).setOnClickListener(this);
        getView().findViewById(R.id.switchPage).setOnClickListener(this);

        rollCallNum.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        rollCallTotalNum = (TextView) getView().findViewById(R.id.rollCallTotalNum);
        rollCallNum = (TextView) getView().findViewById(R.id.rollCallNum);


        ImageView right_btn_img = (ImageView) getView().findViewById(R.id.right_btn_img);
        right_btn_img.setVisibility(View.VISIBLE);
        right_btn_img.setImageResource(R.drawable.roll_call_record_icon);

    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);

        switch (v.getId()) {
            case R.id.left_btn:

                finishActivity();
                break;

            case R.id.right_btn:
                Intent intent = new Intent(getActivity(), VM005_3RollCallRecordActivity.class);

                intent.putExtra("tripName", tripName);
                intent.putExtra("tripId", tripId);

                startActivity(intent);

                break;

            case R.id.rollCallNum:

                // Each tap on the number counts one more person present.
                currentNum ++;
                rollCallNum.setText(currentNum + "");

                break;

            case R.id.switchPage:
                if (onSwitchRollCallPage != null) {
                    onSwitchRollCallPage.onSwitchPage();
                }

                break;
            case R.id.clearNum:
                // Clearing only resets the in-memory count, so nothing is saved unless new taps
                // follow.
                currentNum = 0;
                rollCallNum.setText(currentNum + "");
                break;

            default:

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vm005_1_roll_call_fragment;
    }

    public OnSwitchRollCallPage getOnSwitchRollCallPage() {
        return onSwitchRollCallPage;
    }

    public void setOnSwitchRollCallPage(OnSwitchRollCallPage onSwitchRollCallPage) {
        this.onSwitchRollCallPage = onSwitchRollCallPage;
    }


    @Override
    public void onDestroyView() {
        // Saving runs each time the view is torn down, so the count still on screen is stored when
        // leaving.
        super.onDestroyView();

        // 保存点签逻辑
        saveRollCallData();
    }

    /**
     * 有签到时保存本次点名记录
     */
    private void saveRollCallData() {
        // A zero count saves nothing, for example right after clearing.
        if (this.currentNum > 0) {
            TripRollCallBean bean = new TripRollCallBean();

            // Stored counts are count0 for the total, count1 for those present and count2 for the
            // difference; 12 members with 9 taps gives 12, 9 and 3.
            bean.setTripid(tripId);

            // The same millisecond timestamp fills both the record timestamp and the record date.
            String time = System.currentTimeMillis() + "";
            bean.setTimestam(time);

            // 同步特性
            bean.setSyn_uuid(getUUID());
            bean.setSyn_st(8);

            bean.setRec_date(time);
            bean.setRec_title(tripName);
            bean.setRec_type("1");

            // 总人数
            bean.setCount0(totalNum);

            // 实到人数
            bean.setCount1(currentNum);

            // 未到人数
            bean.setCount2(totalNum - currentNum);

            bean.setCount3(0);

            // 存入数据库
            BelroniaUserDBManager.getInstance().saveTripRollCallBean(bean);
            // Resetting keeps the same count from being saved twice if the view is destroyed
            // again.
            this.currentNum = 0;
        }
    }

    /**
     * Lets the host switch away from this page when the switch button is tapped.
     */
    public interface OnSwitchRollCallPage {
        public void onSwitchPage();
    }
}
