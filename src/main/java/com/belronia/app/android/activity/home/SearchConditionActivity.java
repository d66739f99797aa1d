/*
 * Search page: a keyword typed in the field, or entered with the search button or keyboard action,
 * opens the result page. On start it asks the server for recommended places in the saved city. The
 * reply arrives in handleActionSuccess, which refills the shared list and posts a message so the
 * grid is built or refreshed by the handler. Tapping a grid cell opens that place's detail by
 * index into the same list.
 */
package com.belronia.app.android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pami.utils.PreferenceHelper;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.SearchConditionGridAdapter;
import com.belronia.app.android.beans.SearchConditionGridBaseBean;
import com.belronia.app.android.beans.SearchConditionGridBean;
import com.belronia.app.android.requestporvider.SearchPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索条件
 * 输入关键字搜索（打开SearchResultActivity，extra为condition），下面列出推荐的景点，点击查看详情。
 */
public class SearchConditionActivity extends BelroNiaBaseActivity {

	private EditText conditionEt = null;

	private GridView conditionGridView = null;

	/**
	 * Shared by the response callback, the handler's adapter and the item click, so all three see
	 * the same data.
	 */
	private List<SearchConditionGridBean> mData = new ArrayList<SearchConditionGridBean>();

	private SearchConditionGridAdapter adapter = null;

	private SearchPorvider porvider = null;

	/**
	 * The only message code the handler acts on.
	 */
	private static final int UPDATE_GRID = 0;

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.search_condition_activity);
		setTitleName("搜索");
		conditionEt = (EditText) findViewById(R.id.conditionEt);
		conditionGridView = (GridView) findViewById(R.id.conditionGridView);
	}

	@Override
	public void initData() throws Exception {
		porvider = new SearchPorvider(this, this);

		// 推荐的景点
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		params.put("page", "1");//页数
		// With no saved city this sends an empty area id.
		params.put("area_id", PreferenceHelper.getInstance(this).getString("selectCityId", ""));//地区id
		params.put("is_recom", "1");//是否推荐
		params.put("typeid", "0");//一级类型
		params.put("s_typeid", "0");//二级类型
		params.put("order", "0");//排序
		// The dialog and the request share one action name, which is how handleActionSuccess picks
		// out this reply.
		showLoadingDialog("searRecomPlaces");
		porvider.searRecomPlaces("searRecomPlaces", params);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.searchBtn).setOnClickListener(this);
		conditionEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the keyboard's search action or a hardware Enter key counts as a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// A hardware Enter sends both a down and an up event; searching only on down
					// (or on a null event from the keyboard action) runs it once per press.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						search();
					}
					// Both events are consumed, so Enter never reaches the field as a newline.
					return true;
				}
				return false;
			}
		});
		conditionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(SearchConditionActivity.this, SightSpotDetailActivity.class);
				// arg2 is the cell position, which matches the index in mData because the adapter
				// is built over that same list.
				intent.putExtra("place_id", mData.get(arg2).getPlace_id());
				startActivity(intent);
			}
		});
	}

	/**
	 * 按输入的关键字搜索
	 */
	private void search() {
		// Trimmed, so input of only spaces counts as empty and shows the toast.
		String condition = conditionEt.getText().toString().trim();
		if (TextUtils.isEmpty(condition)) {
			showToast("请输入关键字。");
			return;
		}
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("condition", condition);
		startActivity(intent);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.searchBtn:
				search();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread creating this activity, so grid
	 * updates run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_GRID:
					// The adapter is created on the first reply only; later replies just refresh
					// it.
					if (adapter == null) {
						adapter = new SearchConditionGridAdapter(SearchConditionActivity.this, mData, R.layout.search_condition_grid_item);
						conditionGridView.setAdapter(adapter);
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
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("searRecomPlaces".equals(actionName)) {
			SearchConditionGridBaseBean result = (SearchConditionGridBaseBean) object;
			// Clearing first makes each reply replace the grid rather than add to it; an empty or
			// null list leaves the grid empty.
			mData.clear();
			List<SearchConditionGridBean> tmp = result.getPlace_list();
			if (tmp != null && !tmp.isEmpty()) {
				mData.addAll(tmp);
			}
			// The view update goes through the handler instead of touching the grid here.
			mHandler.sendEmptyMessage(UPDATE_GRID);
		}
	}
}
