/*
 * Lets the user append room numbers to a grid that starts with the rooms passed in and reports
 * back only the newly added ones. currentRooms from the intent seeds totalRooms, the list the grid
 * adapter displays. Typed numbers are split, checked for duplicates against totalRooms, and
 * appended to both totalRooms and addRooms. Deleting a number removes it from both lists. The
 * adapter is created only when the UPDATE_GRID_VIEW message posted at the end of initViewFromXML
 * is handled. The back key and the left title button both return addRooms with RESULT_OK.
 */
package com.belronia.app.android.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VM006_4AddTripRoomGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 添加房间号
 * 
 *
 */
public class VM006_4AddTripRoomActivity extends BelroNiaBaseActivity implements VM006_4AddTripRoomGridViewAdapter.OnClickDeleteListener {

    /**
     * Only message code the Handler reacts to; it creates the adapter on first use and refreshes
     * the grid.
     */
    private static final int UPDATE_GRID_VIEW = 0;

    /**
     * May be null when the caller sends no "currentRooms" extra; it is also handed to the grid
     * adapter.
     */
    private ArrayList<String> currentRooms = null;

    /**
     * Holds only numbers added on this screen; this list, not totalRooms, is sent back to the
     * caller.
     */
    private ArrayList<String> addRooms = new ArrayList<String>();

    /**
     * The adapter displays this same list object, so the grid refreshes after each in-place change
     * followed by notifyDataSetChanged.
     */
    private List<String> totalRooms = new ArrayList<String>();

    private TextView selectDateTime = null;

    private TextView hotelTv = null;

    private MenuGridView mGridView = null;

    private VM006_4AddTripRoomGridViewAdapter adapter = null;

    private EditText addRoomNumValue = null;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        // A missing extra gives null, which leaves the TextView empty.
        selectDateTime.setText(getIntent().getStringExtra("selectDateTime"));
        hotelTv.setText(getIntent().getStringExtra("hotelName"));

    }

    @Override
    public void initListener() throws Exception {

        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.addRoomBtn).setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                adapter.clickItem();
            }
        });

    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.vm006_4_add_trip_room_activity);

        // With a null or empty extra, totalRooms starts empty and every typed number counts as
        // new.
        currentRooms = getIntent().getStringArrayListExtra("currentRooms");

        if ((null != currentRooms) && (!currentRooms.isEmpty())) {
            totalRooms.addAll(currentRooms);
        }

        setTitleName("添加房间");
        selectDateTime = (TextView) findViewById(R.id.selectDateTime);
        hotelTv = (TextView) findViewById(R.id.hotelTv);
        mGridView = (MenuGridView) findViewById(R.id.mGridView);
        addRoomNumValue = (EditText) findViewById(R.id.addRoomNumValue);
        // The message is queued on this thread's looper, so the adapter exists only after this
        // method returns and the message is handled.
        mHandler.sendEmptyMessage(UPDATE_GRID_VIEW);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_GRID_VIEW:
                        // The null check lets the message be sent more than once while only the
                        // first one builds the adapter.
                        if (null == adapter) {
                            adapter = new VM006_4AddTripRoomGridViewAdapter(VM006_4AddTripRoomActivity.this, totalRooms,
                                    R.layout.vm006_4_add_trip_room_activity_grid_item, currentRooms);
                            adapter.setOnClickDeleteListener(VM006_4AddTripRoomActivity.this);
                            mGridView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                // Exceptions from the adapter are reported through uploadException instead of
                // escaping the handler.
                uploadException(e);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        // The back press is consumed (returns true) and always returns RESULT_OK, even when
        // addRooms is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("addRooms", addRooms);
            setResult(Activity.RESULT_OK, intent);
            finishActivity();
            flag = true;

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);

        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putStringArrayListExtra("addRooms", addRooms);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
                break;
            case R.id.addRoomBtn:
                // Catches an empty field; the next check catches a field holding only whitespace.
                if (null == addRoomNumValue.getText()
                        || TextUtils.isEmpty(addRoomNumValue.getText()
                        .toString())) {
                    showToast("请先输入房间号");
                    return;
                }

                if (TextUtils.isEmpty(addRoomNumValue.getText().toString()
                        .trim())) {
                    showToast("请先输入房间号");
                    return;
                }
                // room numbers may be separated by ASCII or full-width commas
                String[] values = addRoomNumValue.getText().toString().trim()
                        .replaceAll("\\s", "").split(",");
                for (String s : values) {
                    // Each comma-separated piece is split again on the full-width comma:
                    // "101,102，103" gives "101", "102" and "103".
                    String[] valuess = s.split("，");
                    for (String ss : valuess) {
                        // Empty pieces from doubled or trailing separators, as in "101,,102,", are
                        // skipped.
                        if (TextUtils.isEmpty(ss)) {
                            continue;
                        }
                        // The check runs against totalRooms, which includes currentRooms. Input
                        // "101,101" adds the first 101 and shows a toast for the second, and the
                        // loop continues with the remaining numbers.
                        if (totalRooms.contains(ss)) {
                            showToast("房间号：" + ss + "不能重复添加");
                        } else {
                            // All whitespace was removed before splitting, so trim leaves ss
                            // unchanged here.
                            totalRooms.add(ss.trim());
                            addRooms.add(ss.trim());
                        }
                    }

                }

                // Both the add and delete paths turn delete mode off before refreshing the grid.
                addRoomNumValue.setText("");
                adapter.setShowDelete(false);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Uses List.remove(Object), which drops the first equal entry. A number that came from
     * currentRooms was never in addRooms, so it leaves the grid but is not reported back.
     */
    @Override
    public void onClickDelete(String str) {
        adapter.setShowDelete(false);
        addRooms.remove(str);
        totalRooms.remove(str);
        adapter.notifyDataSetChanged();
    }

}
