/*
 * A ListView with a fixed header that holds a refresh tip and two to-do counters, plus a text
 * footer for loading more. The flags isRefreshing, isLoading and hasMore gate the work:
 * onTouchEvent follows a downward drag from the top and calls refresh once the drag passes
 * mRefreshHeight, while loadMore runs on a footer click or when scrolling stops with the last row
 * visible. Callers end an action with completeAction, or with noLoadMore when no more pages exist.
 * Until then, new loads and pulls are refused.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;

/**
 * 我的部落列表
 * 位置0是待办事项头部（待完善、待处理个数），部落从位置1开始；在顶部下拉刷新，
 * 滚到底部或点击底部加载更多。
 */
public class MyTribeListView extends ListView implements AbsListView.OnScrollListener {

	private OnLoadMoreAndRefreshListener onLoadMoreAndRefreshListener = null;

	private View headView = null;
	private TextView refreshTipTv = null;
	private TextView needCompleteTv = null;
	private TextView needDealTv = null;
	private TextView footView = null;

	private boolean canRefresh = false;
	private boolean canLoadMore = false;
	/**
	 * This starts true so the first scroll to the bottom can load; completeAction sets it back to
	 * true each time.
	 */
	private boolean hasMore = true;
	private boolean isRefreshing = false;
	private boolean isLoading = false;

	private float mStartY = 0;
	private boolean isPulling = false;
	/**
	 * 拉过这个距离松手才刷新
	 */
	private int mRefreshHeight = 0;

	public MyTribeListView(Context context) {
		super(context);
		init(context);
	}

	public MyTribeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp converted to pixels, which is 180 px of drag on a 3x density screen.
		mRefreshHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
						.getDisplayMetrics());

		headView = LayoutInflater.from(context).inflate(
				R.layout.my_tribe_list_view_head, this, false);
		refreshTipTv = (TextView) headView.findViewById(R.id.refreshTipTv);
		needCompleteTv = (TextView) headView.findViewById(R.id.needCompleteTv);
		needDealTv = (TextView) headView.findViewById(R.id.needDealTv);
		// The header takes list position 0, so adapter row 0 appears at position 1, and list
		// positions must be shifted by one to index the data.
		addHeaderView(headView);

		footView = new TextView(context);
		footView.setGravity(Gravity.CENTER);
		footView.setTextColor(0xFF545454);
		footView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footView.setHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
						.getDisplayMetrics()));
		// The footer stays hidden until setDragPermissions allows loading more.
		footView.setVisibility(View.GONE);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView);

		setOnScrollListener(this);
	}

	/**
	 * 设置是否可以下拉刷新、上拉加载更多
	 */
	public void setDragPermissions(boolean canRefresh, boolean canLoadMore) {
		this.canRefresh = canRefresh;
		this.canLoadMore = canLoadMore;
		updateFootView();
	}

	public void setOnLoadMoreAndRefreshListener(
			OnLoadMoreAndRefreshListener onLoadMoreAndRefreshListener) {
		this.onLoadMoreAndRefreshListener = onLoadMoreAndRefreshListener;
	}

	/**
	 * 设置待办个数
	 * @param needComplete	待完善个数
	 * @param needDeal	待处理个数
	 */
	public void setToDoNum(String needComplete, String needDeal) {
		// Null or empty counts show as 0; for example, (null, "3") gives 待完善(0) and 待处理(3).
		needCompleteTv.setText("待完善(" + (TextUtils.isEmpty(needComplete) ? "0" : needComplete) + ")");
		needDealTv.setText("待处理(" + (TextUtils.isEmpty(needDeal) ? "0" : needDeal) + ")");
	}

	/**
	 * 刷新或加载完成
	 */
	public void completeAction() {
		isRefreshing = false;
		isLoading = false;
		// Resetting hasMore to true means a finished refresh re-enables paging after an earlier
		// noLoadMore.
		hasMore = true;
		refreshTipTv.setVisibility(View.GONE);
		updateFootView();
	}

	/**
	 * 没有更多数据了
	 */
	public void noLoadMore() {
		hasMore = false;
		isLoading = false;
		updateFootView();
	}

	private void updateFootView() {
		if (!canLoadMore) {
			footView.setVisibility(View.GONE);
			return;
		}
		footView.setVisibility(View.VISIBLE);
		if (isLoading) {
			footView.setText("正在加载...");
		} else if (hasMore) {
			footView.setText("点击加载更多");
		} else {
			footView.setText("没有更多了");
		}
	}

	private void loadMore() {
		// These guards stop double loads and loading during a refresh; the null check also covers
		// footer clicks made before a listener is set.
		if (!canLoadMore || !hasMore || isLoading || isRefreshing
				|| onLoadMoreAndRefreshListener == null) {
			return;
		}
		isLoading = true;
		updateFootView();
		onLoadMoreAndRefreshListener.onLoadMore();
	}

	private void refresh() {
		isRefreshing = true;
		refreshTipTv.setVisibility(View.VISIBLE);
		refreshTipTv.setText("正在刷新...");
		// There is no null check here because onTouchEvent calls this only after confirming that a
		// listener is set.
		onLoadMoreAndRefreshListener.onRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh or load is running, or when no listener is set, pull tracking is skipped
		// and the touch only scrolls the list.
		if (canRefresh && !isRefreshing && !isLoading
				&& onLoadMoreAndRefreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = ev.getY();
				isPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getY() - mStartY;
				// 只有列表在最顶部时往下拉才算下拉刷新
				if (!isPulling && deltaY > 0 && getFirstVisiblePosition() == 0
						&& getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop()) {
					// Pulling is decided once per gesture, on the first downward move made while
					// the first row sits at the top; after that, dragging back above the start
					// only hides the tip.
					isPulling = true;
				}
				if (isPulling) {
					refreshTipTv.setVisibility(deltaY > 0 ? View.VISIBLE : View.GONE);
					refreshTipTv.setText(deltaY >= mRefreshHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isPulling) {
					isPulling = false;
					if (ev.getAction() == MotionEvent.ACTION_UP
							&& ev.getY() - mStartY >= mRefreshHeight) {
						refresh();
					} else {
						refreshTipTv.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
		// ListView gets every event as well, so scrolling and item clicks keep working alongside
		// pull tracking.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时已经看到最后一项，加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and the footer, so this fires when the footer's
			// position is the last visible one; loadMore's own guards decide whether anything
			// happens.
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 加载更多与下拉刷新的监听器
	 */
	public interface OnLoadMoreAndRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
