/*
 * Lets the user pick route labels from a grid and hands the picks back to the caller. initData
 * reads a comma-separated setting on a background thread, appends each piece to mData and posts
 * UPDATE_LIST. The handler then builds the grid adapter over that same list and refreshes it. Taps
 * toggle a label in the adapter's selection, capped at five when counted together with
 * mCustomLabelData. The save button returns the selection plus any custom labels as a "labelList"
 * extra with RESULT_OK.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VC004AddLabelGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.db.BelroniaAppDBManager;

import java.util.ArrayList;
import java.util.List;

public class VC004_1AddRouteLabelActivity extends BelroNiaBaseActivity {
	private TextView text_right = null;
	/**
	 * Counts toward the five-label cap and is appended after the grid selection when saving.
	 */
	private List<String> mCustomLabelData = new ArrayList<String>();
	private GridView mOptionalLaybelGridView = null;
	/**
	 * Label names in the order they are stored; the adapter is built over this same list, and the
	 * click listener indexes it by grid position.
	 */
	private List<String> mData = new ArrayList<String>();
	private VC004AddLabelGridAdapter adapter = null;

	private static final int UPDATE_LIST = 0;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is created lazily on the first UPDATE_LIST, so until the
					// background read finishes, adapter stays null and the grid shows nothing to
					// tap.
					if (adapter == null) {
						adapter = new VC004AddLabelGridAdapter(
								VC004_1AddRouteLabelActivity.this, mData,
								R.layout.vc004_add_label_grid_item);
						mOptionalLaybelGridView.setAdapter(adapter);
					}

					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppSettingBean bean = BelroniaAppDBManager.getInstance()
						.queryRouteLabel();
				// Runs off the main thread; every early return below leaves the grid without an
				// adapter.
				if (bean == null)
					return;

				String appVauel = bean.getAppvalue();
				if (TextUtils.isEmpty(appVauel))
					return;

				// For example "a,b,c" yields three labels, while "a,b," yields two because
				// String.split drops trailing empty strings.
				String[] appValues = appVauel.split(",");
				if (appValues == null || appValues.length <= 0)
					return;

				for (String av : appValues) {
					mData.add(av);
				}
				// Moves the adapter creation and refresh onto the main thread through the handler.
				mHandler.sendEmptyMessage(UPDATE_LIST);

			}
		}).start();
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		text_right.setOnClickListener(this);
		mOptionalLaybelGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Blocks a sixth label: with 3 selected and 2 custom, 3+2=5 reaches the
						// cap, but tapping a label that is already selected still passes so it can
						// be toggled off.
						if (adapter.getSelectList().size()
								+ mCustomLabelData.size() >= 5
								&& !adapter.getSelectList().contains(
										mData.get(arg2))) {
							showToast("每个人最多只能拥有5个标签");
							return;
						}
						adapter.updateSelectByLabelName(mData.get(arg2));
					}
				});

	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vc004_1_add_route_label_activity);

		setTitleName("线路标签");
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("保存");
		text_right.setVisibility(View.VISIBLE);
		text_right.setTextColor(getResources()
				.getColor(R.color.color_FF9900));

		mOptionalLaybelGridView = (GridView) findViewById(R.id.mOptionalLaybelGridView);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.text_right:
				Intent intent = new Intent();
				ArrayList<String> labelList = new ArrayList<String>();
				// adapter is null if save is pressed before the labels load, in which case only
				// custom labels are returned.
				if (adapter != null && !adapter.getSelectList().isEmpty()) {
					labelList.addAll(adapter.getSelectList());
				}

				if (!mCustomLabelData.isEmpty()) {
					labelList.addAll(mCustomLabelData);
				}

				// Grid selections come first, then custom labels; the extra is set even when the
				// list is empty.
				intent.putExtra("labelList", labelList);
				setResult(RESULT_OK, intent);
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
