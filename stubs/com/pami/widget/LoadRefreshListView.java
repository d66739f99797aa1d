/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 列表自带一个头部行（位置0，下拉时显示“刷新”状态）和一个尾部行（加载更多），
 * 所以onItemClick中数据的下标是 position - 1。
 */
public class LoadRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;
	private static final int STATE_LOADING_MORE = 4;

	private LinearLayout headerView;
	private TextView headerText;
	private LinearLayout footerView;
	private TextView footerText;

	private OnLoadMoreAndRefreshListener listener = null;
	private OnScrollListener outerScrollListener = null;

	private boolean canRefresh = true;
	private boolean canLoadMore = true;
	/** 已经没有更多数据 */
	private boolean noMore = false;

	private ListAdapter dataAdapter = null;
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateFooter();
		}

		@Override
		public void onInvalidated() {
			updateFooter();
		}
	};

	private int state = STATE_IDLE;
	private float downY = -1;
	private int refreshDistance;

	public LoadRefreshListView(Context context) {
		this(context, null);
	}

	public LoadRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public LoadRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		refreshDistance = (int) (60 * density);
		int padding = (int) (12 * density);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setVisibility(View.GONE);
		headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(padding, padding, padding, padding);
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);

		super.setOnScrollListener(this);
	}

	/**
	 * 设置刷新和加载更多的回调
	 */
	public void setOnLoadMoreAndRefreshListener(OnLoadMoreAndRefreshListener listener) {
		this.listener = listener;
		updateFooter();
	}

	/**
	 * 是否允许下拉刷新、加载更多
	 */
	public void setDragPermissions(boolean canRefresh, boolean canLoadMore) {
		this.canRefresh = canRefresh;
		this.canLoadMore = canLoadMore;
		if (!canRefresh && state != STATE_LOADING_MORE) {
			resetHeader();
		}
		updateFooter();
	}

	/**
	 * 刷新或加载更多结束
	 */
	public void completeAction() {
		state = STATE_IDLE;
		resetHeader();
		updateFooter();
	}

	/**
	 * 没有更多数据了：关闭加载更多（下次下拉刷新时重新打开）
	 */
	public void noLoadMore() {
		noMore = true;
		if (state == STATE_LOADING_MORE) {
			state = STATE_IDLE;
		}
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (dataAdapter != null) {
			dataAdapter.unregisterDataSetObserver(dataObserver);
		}
		dataAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		updateFooter();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh && listener != null && state != STATE_REFRESHING && state != STATE_LOADING_MORE) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downY = isAtTop() ? ev.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (downY < 0 && isAtTop()) {
						downY = ev.getY();
					}
					if (downY >= 0) {
						float distance = (ev.getY() - downY) / 2;
						if (distance > 0) {
							showPull((int) distance);
							return true;
						} else if (state != STATE_IDLE) {
							resetHeader();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					downY = -1;
					if (state == STATE_RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						startRefresh();
						return true;
					} else if (state == STATE_PULLING) {
						resetHeader();
					}
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1 && hasData()) {
			startLoadMore();
		}
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	/** 除头尾行外是否有数据 */
	private boolean hasData() {
		return dataAdapter != null && dataAdapter.getCount() > 0;
	}

	private void showPull(int distance) {
		headerText.setVisibility(View.VISIBLE);
		headerText.setPadding(0, Math.max(0, distance - refreshDistance / 2), 0, refreshDistance / 4);
		if (distance >= refreshDistance) {
			state = STATE_RELEASE_TO_REFRESH;
			headerText.setText("松开刷新");
		} else {
			state = STATE_PULLING;
			headerText.setText("下拉刷新");
		}
	}

	private void startRefresh() {
		state = STATE_REFRESHING;
		noMore = false;
		headerText.setVisibility(View.VISIBLE);
		headerText.setPadding(0, refreshDistance / 4, 0, refreshDistance / 4);
		headerText.setText("正在刷新...");
		updateFooter();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!canLoadMore || noMore || listener == null || state == STATE_REFRESHING || state == STATE_LOADING_MORE
				|| !hasData()) {
			return;
		}
		state = STATE_LOADING_MORE;
		updateFooter();
		listener.onLoadMore();
	}

	private void resetHeader() {
		if (state != STATE_LOADING_MORE) {
			state = STATE_IDLE;
		}
		headerText.setVisibility(View.GONE);
	}

	private void updateFooter() {
		if (!canLoadMore || listener == null || !hasData()) {
			footerText.setVisibility(View.GONE);
			return;
		}
		footerText.setVisibility(View.VISIBLE);
		if (noMore) {
			footerText.setText("没有更多了");
		} else if (state == STATE_LOADING_MORE) {
			footerText.setText("正在加载...");
		} else {
			footerText.setText("点击加载更多");
		}
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface OnLoadMoreAndRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
}
