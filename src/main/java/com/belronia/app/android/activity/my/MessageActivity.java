/*
 * Paged list of system messages with pull-to-refresh and load-more. Each request asks for the page
 * in `page`; the success handler clears the list when that page is 1, appends the reply, and stops
 * load-more once the total page count is reached. It then advances `page`, so the next load-more
 * asks for the following page.
 */
package com.belronia.app.android.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.SystemMsgAdapter;
import com.belronia.app.android.beans.SysMsgItemBean;
import com.belronia.app.android.beans.SystemMessageBean;
import com.belronia.app.android.requestporvider.MeRequestPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心（系统消息）
 *
 */
public class MessageActivity extends BelroNiaBaseActivity {

	/**
	 * 每页条数
	 */
	private static final int PAGE_COUNT = 10;

	private LoadRefreshListView messageListView = null;

	private SystemMsgAdapter adapter = null;

	private List<SysMsgItemBean> list = new ArrayList<SysMsgItemBean>();

	private MeRequestPorvider requestPorvider = null;

	/**
	 * 下一次请求的页码，从1开始，请求成功后加1，下拉刷新时回到1
	 */
	private int page = 1;

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.message_activity);
		setTitleName("消息中心");
		messageListView = (LoadRefreshListView) findViewById(R.id.messageListView);
		messageListView.setDragPermissions(true, true);
	}

	@Override
	public void initData() throws Exception {
		requestPorvider = new MeRequestPorvider(this, this);
		showLoadingDialog("getSystemMessage");
		// The first load uses page 1 and shows a dialog; refresh and load-more later show none.
		requestPorvider.getSystemMessage("getSystemMessage", page, PAGE_COUNT);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		messageListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the reply clear old rows before adding the fresh first
				// page.
				page = 1;
				try {
					requestPorvider.getSystemMessage("getSystemMessage", page, PAGE_COUNT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore() {
				try {
					// page was already advanced by the previous reply, so this asks for the next
					// unseen page.
					requestPorvider.getSystemMessage("getSystemMessage", page, PAGE_COUNT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getSystemMessage".equals(actionName)) {
			SystemMessageBean result = (SystemMessageBean) object;
			// 第1页是首次加载或刷新，先清掉旧数据
			if (page == 1) {
				list.clear();
			}
			List<SysMsgItemBean> tmp = result.getInfo_list();
			if (tmp != null && !tmp.isEmpty()) {
				list.addAll(tmp);
			}
			// Ends the list's refresh or load-more state before the rows are redrawn.
			messageListView.completeAction();
			// Code 0 is the only message the handler acts on.
			mHandler.sendEmptyMessage(0);
			// all_count为总页数
			if (page >= result.getAll_count()) {
				// For example, with all_count 3, the reply for page 3 gives 3 >= 3 and load-more
				// stops.
				messageListView.noLoadMore();
			}
			// Advances after every reply, a refresh too: after page 1 loads, page is 2.
			page++;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter is created on the first reply, over the same list the reply
					// fills.
					if (adapter == null) {
						adapter = new SystemMsgAdapter(MessageActivity.this, list, R.layout.message_activity_list_item);
						messageListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
}
