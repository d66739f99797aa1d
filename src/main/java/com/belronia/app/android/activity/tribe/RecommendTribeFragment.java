/*
 * Lists recommended tribes, filtered by a row of category buttons and a search keyword, with
 * pull-to-refresh paging. requestData is the path every request takes. It sends the current page,
 * type, keyword and isSearck under a numbered action name. handleActionSuccess drops replies that
 * do not carry the latest number, then clears or extends mData and posts UPDATE_LIST to the
 * Handler. selectImage is where a category becomes active: it swaps the button icons, sets type
 * and isSearck, and reloads page 1. The left arrow starts a Timer thread that only posts scroll
 * offsets, and the Handler applies them to the button strip.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pami.utils.DensityUtils;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.RecommendTribeAdapter;
import com.belronia.app.android.beans.RecommendTribeBaseBean;
import com.belronia.app.android.beans.RecommendTribeBean;
import com.belronia.app.android.fragment.BelroniaBaseFragment;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 部落推荐Fragment
 *
 */
public class RecommendTribeFragment extends BelroniaBaseFragment {

	/**
	 * 查看部落详情
	 */
	protected static final int LOOK_TRIBE_DETAIL = 2;
	
	/**
	 * Set in initData before the first request is sent.
	 */
	private TribePorvider porvider = null;
	
	private EditText searchET = null;
	
	private HorizontalScrollView mHorizontalScrollView = null;
	/**
	 * Number of 58dp category buttons that fit beside a 48dp margin; each arrow press scrolls by
	 * that many. With a 1080px display at 3px per dp: (1080 - 144) / 174 = 5, using integer
	 * division.
	 */
	private int index = 1;
	
	private LoadRefreshListView mListView = null;
	private List<RecommendTribeBean> mData = new ArrayList<RecommendTribeBean>();
	private RecommendTribeAdapter adapter = null;
	private boolean isOptionItem = false;
	
	//分类按钮
	private TextView allBtn = null;
	private TextView hwBtn = null;
	private TextView sxBtn = null;
	private TextView qzBtn = null;
	private TextView zjBtn = null;
	private TextView gzBtn = null;
	private TextView gjBtn = null;
	private TextView hxBtn = null;
	private TextView fcBtn = null;
	private TextView smBtn = null;
	private TextView myBtn = null;
	private TextView hdBtn = null;
	private TextView qxBtn = null;
	
	private int page = 1;
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;
	/**
	 * Decimal form of the selected category index, sent with every request; "0" belongs to allBtn.
	 */
	private String type = "0";
	/**
	 * Stays -1 until selectImage first runs; initData selects 0.
	 */
	private int selectTypeIndex = -1;
	/**
	 * Follows the search field on every edit, but is only sent when a request goes out, and
	 * category taps send it too.
	 */
	private String keyword = "";
	/**
	 * Sent with each request: 1 for category 0 with no keyword, 0 when a keyword is searched or a
	 * category above 0 is chosen.
	 */
	private int isSearck = 1;
	
	private static final int UPDATE_LIST = 0;
	private static final int UPDATE_SCROLL_VIEW = 1;
	/**
	 * Handles two messages: UPDATE_SCROLL_VIEW, posted from the Timer thread with an absolute x
	 * offset in arg1, and UPDATE_LIST.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case UPDATE_SCROLL_VIEW:
					// scrollTo with an absolute offset, so each step places the strip directly
					// rather than adding to the last step.
					mHorizontalScrollView.scrollTo(msg.arg1, 0);
					break;
					
				case UPDATE_LIST:
					if (adapter == null) {
						adapter = new RecommendTribeAdapter(getActivity(), mData, R.layout.recommend_tribe_list_item);
						mListView.setAdapter(adapter);
					}
					
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.search_tribe_fragment;
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(getActivity(), this);
		
		showLoadingDialog("recommendTribe");
		// The first load goes through the all category, which sets type "0", isSearck 1 and page
		// 1; allBtn must already be bound by initViewFromXML.
		selectImage(0, allBtn, R.drawable.all_2);
	}
	
	private void requestData(){
		try {
			// The counter goes up before it is joined to the name, so the third request is
			// "recommendTribe3", and a late reply to "recommendTribe2" is dropped.
			porvider.recommendTribe("recommendTribe" + (++requests), page, type, keyword, isSearck);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() throws Exception {
		getView().findViewById(R.id.leftArrow).setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position <= mData.size()) {
					
					// Rows are read as mData.get(position - 1). A tribe with has_join 0 opens
					// TribeDetialActivity with only its id and no result. Otherwise the member
					// detail screen opens for a result with a new bean holding just id and name,
					// and isOptionItem makes onResume reload.
					if (mData.get(position - 1).getHas_join() == 0 ) {
						Intent intent = new Intent(getActivity(), TribeDetialActivity.class);
						intent.putExtra("id", mData.get(position - 1).getId());
						startActivity(intent);
						
					} else {
						
						Intent intent = new Intent(getActivity(), MyTribeDetailActivity.class);
						// Passes the zero-based index, whereas MyTribeFragment passes the raw row
						// position.
						intent.putExtra("position", position - 1);
						
						RecommendTribeBean result = new RecommendTribeBean();
						result.setId(mData.get(position - 1).getId());
						result.setGname(mData.get(position - 1).getGname());
						
						intent.putExtra("result", result);
						startActivityForResult(intent, LOOK_TRIBE_DETAIL);
						isOptionItem = true;
					}
					
				}
			}
			
		});
		//列表的滑动监听
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				requestData();
			}

			@Override
			public void onLoadMore() {
				requestData();
			}
			
		});
		//设置EditText监听
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the IME send action or an Enter key. For key events only ACTION_DOWN
				// searches; other actions are consumed by returning true, so one key press makes
				// one request.
				if (actionId == EditorInfo.IME_ACTION_SEND
		                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					// A non-empty keyword sets isSearck 0. An empty keyword keeps whatever
					// selectImage left when a category above 0 is active, and otherwise sets
					// isSearck 1.
					if (keyword != null && !TextUtils.isEmpty(keyword)) {
						isSearck = 0;
					} else {
						if (selectTypeIndex > 0) {
							
						} else {
							isSearck = 1;
						}
					}
					page = 1;
					requestData();
					return true;
				}
				return false;
			}
		});
		//监听输入框的输入
		searchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				keyword = s.toString();
			}
		});
		
		allBtn.setOnClickListener(this);
		hwBtn.setOnClickListener(this);
		sxBtn.setOnClickListener(this);
		qzBtn.setOnClickListener(this);
		zjBtn.setOnClickListener(this);
		gzBtn.setOnClickListener(this);
		gjBtn.setOnClickListener(this);
		hxBtn.setOnClickListener(this);
		fcBtn.setOnClickListener(this);
		smBtn.setOnClickListener(this);
		myBtn.setOnClickListener(this);
		hdBtn.setOnClickListener(this);
		qxBtn.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {

		mListView = (LoadRefreshListView) getView().findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
		
		searchET = (EditText) getView().findViewById(R.id.searchET);
		
		mHorizontalScrollView = (HorizontalScrollView) getView().findViewById(R.id.mHorizontalScrollView);
		// Uses the whole display width in pixels, with both dp sizes converted to pixels first.
		index = (MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(getActivity(), 48.0F)) / DensityUtils.dp2px(getActivity(), 58.0F);
		
		//分类按钮
		allBtn = (TextView) getView().findViewById(R.id.allBtn);
		hwBtn = (TextView) getView().findViewById(R.id.hwBtn);
		sxBtn = (TextView) getView().findViewById(R.id.sxBtn);
		qzBtn = (TextView) getView().findViewById(R.id.qzBtn);
		zjBtn = (TextView) getView().findViewById(R.id.zjBtn);
		gzBtn = (TextView) getView().findViewById(R.id.gzBtn);
		gjBtn = (TextView) getView().findViewById(R.id.gjBtn);
		hxBtn = (TextView) getView().findViewById(R.id.hxBtn);
		fcBtn = (TextView) getView().findViewById(R.id.fcBtn);
		smBtn = (TextView) getView().findViewById(R.id.smBtn);
		myBtn = (TextView) getView().findViewById(R.id.myBtn);
		hdBtn = (TextView) getView().findViewById(R.id.hdBtn);
		qxBtn = (TextView) getView().findViewById(R.id.qxBtn);
	}

	@Override
	protected void onButtonClick(View v) {
		
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.allBtn:
				// The number passed is the value sent as type, not the button's place in the row:
				// sxBtn sends 3 while qzBtn sends 2.
				selectImage(0, allBtn, R.drawable.all_2);
				break;
			case R.id.hwBtn:
				selectImage(1, hwBtn, R.drawable.hw2);
				break;
			case R.id.sxBtn:
				selectImage(3, sxBtn, R.drawable.sx2);
				break;
			case R.id.qzBtn:
				selectImage(2, qzBtn, R.drawable.qz2);
				break;
			case R.id.zjBtn:
				selectImage(7, zjBtn, R.drawable.zj2);
				break;
			case R.id.gzBtn:
				selectImage(5, gzBtn, R.drawable.gz2);
				break;
			case R.id.gjBtn:
				selectImage(6, gjBtn, R.drawable.gj2);
				break;
			case R.id.hxBtn:
				selectImage(4, hxBtn, R.drawable.hx2);
				break;
			case R.id.fcBtn:
				selectImage(8, fcBtn, R.drawable.fc2);
				break;
			case R.id.smBtn:
				selectImage(10, smBtn, R.drawable.sm2);
				break;
			case R.id.myBtn:
				selectImage(11, myBtn, R.drawable.my2);
				break;
			case R.id.hdBtn:
				selectImage(9, hdBtn, R.drawable.hd2);
				break;
			case R.id.qxBtn:
				selectImage(12, qxBtn, R.drawable.qx2);
				break;
				
			case R.id.leftArrow:
				// Starts only when no animation is running and the current offset is less than the
				// strip's own width.
				if (!timering && mHorizontalScrollView.getScrollX() < mHorizontalScrollView.getWidth()) {
					timering = true;
					final int startScaleX = mHorizontalScrollView.getScrollX();
					final int moveDistance = DensityUtils.dp2px(getActivity(), 58.0F) * index;
					final int tagScaleX = startScaleX + moveDistance;
					// Each tick adds one hundredth of the distance, every 20 ms with no initial
					// delay. For index 5 at 174px: move 870, unitX 8, and step 109 gives 872 ≥
					// 870, so the exact target is posted. A move under 100px gives unitX 0, and
					// the timer then runs until the step limit.
					final int unitX = moveDistance / 100;
					stepNum = 1;
					
					timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							
							// A step count above 1001 ends the animation; setting 1002 when the
							// target is reached makes the next tick stop.
							if (stepNum > 1001) {
								timering = false;
								timer.cancel();
							} else {
								int result = startScaleX + (unitX * (stepNum));
								if (result >= tagScaleX) {
									stepNum = 1002;
									Message msg = mHandler.obtainMessage(UPDATE_SCROLL_VIEW);
									msg.arg1 = tagScaleX;
									mHandler.sendMessage(msg);
								} else {
									Message msg = mHandler.obtainMessage(UPDATE_SCROLL_VIEW);
									msg.arg1 = result;
									mHandler.sendMessage(msg);
								}
								stepNum++;
							}
						}
						
					}, 0, 20);
				}
				break;

			default:
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void selectImage(int typeIndex, TextView button, int imageId) {
		resetBtn();
		// Puts the icon above the text, replacing the plain icon that resetBtn set.
		button.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
		isSearck = 0;
		selectTypeIndex = typeIndex;
		type = selectTypeIndex + "";
		
		//条件判断
		if (typeIndex == 0) {
			isSearck = 1;
		} else {
			isSearck = 0;
		}
		// A category change restarts at page 1 so its reply replaces the list.
		page = 1;
		requestData();
	}
	
	/**
	 * Puts every button back to its "1" icon; selectImage then gives only the chosen one its "2"
	 * icon.
	 */
	private void resetBtn(){
		allBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_1, 0, 0);
		hwBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hw1, 0, 0);
		sxBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sx1, 0, 0);
		qzBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qz1, 0, 0);
		zjBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zj1, 0, 0);
		gzBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gz1, 0, 0);
		gjBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gj1, 0, 0);
		hxBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hx1, 0, 0);
		fcBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fc1, 0, 0);
		smBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sm1, 0, 0);
		myBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my1, 0, 0);
		hdBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hd1, 0, 0);
		qxBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qx1, 0, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//执行更新操作
		if (isOptionItem) {
			page = 1;
			requestData();
			isOptionItem = false;
		} 
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		
		// A reply that is not the latest skips everything below, including completeAction and
		// page++.
		if (("recommendTribe" + requests).equals(actionName)) {
			
			if (page==1) {
				mData.clear();
			}
			RecommendTribeBaseBean result = (RecommendTribeBaseBean) object;
			
			List<RecommendTribeBean> tmp = result.getGroup_list();
			if (tmp != null && !tmp.isEmpty()) {
				mData.addAll(tmp);
			}
			
			mListView.completeAction();
			
			mHandler.sendEmptyMessage(UPDATE_LIST);
			
			// Same paging rule: load-more is turned off once page reaches group_page_num, then
			// page is advanced.
			if ( page >= result.getGroup_page_num()) {
				mListView.noLoadMore();
			}
			page++;
		}
	}
	
	//滑动条的滑动动画
	private int stepNum = 1;
	/**
	 * Shared between the click handler on the UI thread and the TimerTask thread. timering stops a
	 * second animation from starting until the running one cancels the timer.
	 */
	private Timer timer = null;
	private boolean timering = false;
}
