/*
 * Activity that lists the user's pending tribe items and lets each row's option button act on its
 * item. Every onResume asks the provider for findToDoList, showing a loading dialog only on the
 * first pass. The reply replaces the contents of mData, and a handler message then binds or
 * refreshes the adapter. The adapter reports option taps through onClickOption: rows of type "1"
 * open the tribe editor, and other rows send agreeJoinTribe, whose success triggers another
 * findToDoList. Leaving by the title-bar arrow or the back key sets RESULT_OK for the caller.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.ToDoAdapter;
import com.belronia.app.android.beans.ToDoBean;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.List;

public class ToDoListActivity extends BelroNiaBaseActivity implements ToDoAdapter.OnCliclOptionBtnListener {

    private TribePorvider porvider = null;
    private ListView mListView = null;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps pointing at live data.
     */
    private List<ToDoBean> mData = new ArrayList<ToDoBean>();
    private ToDoAdapter adapter = null;
    /**
     * Index of the last row whose option was tapped; -1 until the first tap.
     */
    private int optionPosition = -1;
    /**
     * Counts onResume passes; only the first pass, at 0, shows the loading dialog, so returning
     * from the editor refreshes silently.
     */
    private int requestIndex = 0;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {

        porvider = new TribePorvider(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (requestIndex == 0) {
                showLoadingDialog("findToDoList");
            }
            requestData();
            requestIndex++;
        } catch (Exception e) {
            uploadException(e);
        }
    }

    private void requestData() {
        try {
            // The action name passed here is the key that handleActionSuccess matches on.
            porvider.findToDoList("findToDoList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() throws Exception {

        findViewById(R.id.left_img).setOnClickListener(this);
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.to_do_list_activity);

        ((TextView) findViewById(R.id.left)).setText("待办处理事项");
        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    protected void onButtonClick(View v) {
        try {
            super.onButtonClick(v);
            switch (v.getId()) {

                case R.id.left_img:
                    setResult(RESULT_OK);
                    finishActivity();
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            if ("findToDoList".equals(actionName)) {
                List<ToDoBean> result = (List<ToDoBean>) object;

                mData.clear();
                if (result != null && !result.isEmpty()) {
                    mData.addAll(result);
                }
                // Binding is posted to mHandler instead of being done inline, so adapter work runs
                // in that handler's message loop.
                mHandler.sendEmptyMessage(UPDATE_UI_BY_DATA);
            } else if ("agreeJoinTribe".equals(actionName)) {
                // A successful approval reloads the list through the provider so that the rows
                // reflect the change.
                requestData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int UPDATE_UI_BY_DATA = 0;
    /**
     * The handler is created during construction on the activity's thread, so handleMessage runs
     * there. The adapter is built lazily on the first update, which also registers this activity
     * as its option listener.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case UPDATE_UI_BY_DATA:
                        if (adapter == null) {
                            adapter = new ToDoAdapter(ToDoListActivity.this, mData, R.layout.to_do_list_item);
                            adapter.setOnCliclOptionBtnListener(ToDoListActivity.this);
                            mListView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    @Override
    public void onClickOption(int position) {
        try {
            optionPosition = position;
            // An out-of-range position throws here and is caught below, so nothing is opened or
            // sent.
            ToDoBean toDoBean = mData.get(optionPosition);
            String type = toDoBean.getType();
            // Type "1" opens the editor of the row's tribe (id, name, cover), seeded with the row's
            // info as the intro. Every other type is treated as a join request.
            if ("1".equals(type)) {
                // 编辑
                Intent intent = new Intent(this, EditorTribeMessageActivity.class);
                // The editor gets a TribeDetailBean assembled from the row's own fields rather
                // than a freshly loaded detail.
                TribeDetailBean bean = new TribeDetailBean();
                bean.setUmallid(toDoBean.getGid());
                bean.setGroupname(toDoBean.getGname());
                bean.setPhoto(toDoBean.getCover());
                bean.setIntro(toDoBean.getInfo());
                intent.putExtra("resultBean", bean);
                startActivity(intent);
            } else {
                ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                //id:部落id,uid:申请人id

                params.put("id", toDoBean.getGid());
                params.put("uid", toDoBean.getUid());
                // The dialog is keyed by the same action name as the request it covers.
                showLoadingDialog("agreeJoinTribe");
                porvider.agreeJoinTribe("agreeJoinTribe", params);
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key gets the same RESULT_OK as the title-bar arrow, and super still
        // receives the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }

        return super.onKeyDown(keyCode, event);
    }

}
