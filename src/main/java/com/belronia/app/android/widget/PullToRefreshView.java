/*
 * A vertical LinearLayout that places its first AdapterView child between a header tip and a
 * footer tip, and turns vertical drags on it into refresh or load-more requests.
 * onInterceptTouchEvent watches moves and takes over the gesture once isRefreshViewScroll sees a
 * drag past the touch slop at the content top (down) or bottom (up), recording the direction in
 * mPullState. onTouchEvent then updates the tip text and, on an UP past mRefreshHeight, calls the
 * matching listener. The tip stays visible and new pulls are refused until the matching complete
 * method is called. The tips are added only in onFinishInflate, which runs when the view is
 * inflated from XML.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器
 * 里面放一个AdapterView（如GridView）。内容在顶部时下拉、在底部时上拉，拉过一定距离松手后
 * 回调OnHeaderRefreshListener或OnFooterRefreshListener，数据回来后调用
 * onHeaderRefreshComplete或onFooterRefreshComplete收起。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * These values give the direction of the current gesture; it is reset to PULL_NONE on every
	 * DOWN and after every UP or CANCEL.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnHeaderRefreshListener onHeaderRefreshListener = null;
	private OnFooterRefreshListener onFooterRefreshListener = null;

	private TextView mHeaderView = null;
	private TextView mFooterView = null;
	private AdapterView<?> mAdapterView = null;

	private boolean isHeaderRefreshing = false;
	private boolean isFooterRefreshing = false;
	private int mPullState = PULL_NONE;
	private float mStartY = 0;
	private int mTouchSlop = 0;
	/**
	 * 拉过这个距离松手才刷新
	 */
	private int mRefreshHeight = 0;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Moves shorter than the platform touch slop count as taps or small jitters, not as pulls.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mRefreshHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics());
		mHeaderView = createTipView();
		mFooterView = createTipView();
	}

	private TextView createTipView() {
		TextView tipView = new TextView(getContext());
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColor(0xFF545454);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tipView.setVisibility(View.GONE);
		return tipView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
				// 内容占去头部、底部以外的全部高度
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdapterView
						.getLayoutParams();
				// Height 0 with weight 1 gives the AdapterView all the height left after the
				// header and footer. The cast holds because a child declared inside this layout in
				// XML gets LinearLayout params.
				lp.height = 0;
				lp.weight = 1;
				break;
			}
		}
		// The header is inserted at index 0 and the footer is appended last, each mRefreshHeight
		// tall; they take space only while visible, since both start GONE.
		addView(mHeaderView, 0, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));
		addView(mFooterView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		this.onHeaderRefreshListener = onHeaderRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
		this.onFooterRefreshListener = onFooterRefreshListener;
	}

	/**
	 * 头部刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		isHeaderRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	/**
	 * 底部加载完成，收起底部
	 */
	public void onFooterRefreshComplete() {
		isFooterRefreshing = false;
		mFooterView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true makes this layout take over: the child receives CANCEL, and later
			// moves come to onTouchEvent with mPullState already set.
			if (isRefreshViewScroll(ev.getY() - mStartY)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// mStartY is the DOWN position, so deltaY covers the whole gesture, slop included. For
		// example, with mRefreshHeight at 50 px, a release 70 px below the DOWN point starts a
		// header refresh.
		float deltaY = event.getY() - mStartY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 里面没有接收事件的子View时，从这里开始
			mStartY = event.getY();
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A gesture that arrives here without a direction, such as when no child took the
			// DOWN, gets another chance to qualify on each move; true is returned either way to
			// keep receiving the gesture.
			if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				return true;
			}
			if (mPullState == PULL_DOWN) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderView.setText(deltaY >= mRefreshHeight ? "松开刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				mFooterView.setVisibility(View.VISIBLE);
				mFooterView.setText(-deltaY >= mRefreshHeight ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				if (deltaY >= mRefreshHeight && event.getAction() == MotionEvent.ACTION_UP) {
					headerRefreshing();
				} else {
					mHeaderView.setVisibility(View.GONE);
				}
			} else if (mPullState == PULL_UP) {
				if (-deltaY >= mRefreshHeight && event.getAction() == MotionEvent.ACTION_UP) {
					footerRefreshing();
				} else {
					mFooterView.setVisibility(View.GONE);
				}
			}
			// Resetting the direction makes the next gesture start undecided.
			mPullState = PULL_NONE;
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断这次滑动是否是下拉刷新或上拉加载，是的话记下方向
	 */
	private boolean isRefreshViewScroll(float deltaY) {
		// While either refresh is in progress, no new pull can start in either direction.
		if (isHeaderRefreshing || isFooterRefreshing || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// A direction qualifies only if it has a listener, so headerRefreshing and
		// footerRefreshing can call their listener without a null check.
		if (deltaY > 0 && onHeaderRefreshListener != null && isContentTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && onFooterRefreshListener != null && isContentBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private boolean isContentTop() {
		if (mAdapterView == null || mAdapterView.getChildCount() == 0) {
			// A missing or empty AdapterView counts as being at the top, so pulling down still
			// works on an empty list; pulling up does not, because isContentBottom returns false
			// in the same case.
			return true;
		}
		View child = mAdapterView.getChildAt(0);
		return mAdapterView.getFirstVisiblePosition() == 0
				&& child.getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean isContentBottom() {
		if (mAdapterView == null || mAdapterView.getChildCount() == 0) {
			return false;
		}
		View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// With 20 items and last visible position 19, in an 800 px view with 20 px bottom padding,
		// a last-child bottom of 780 gives 780 <= 780, so the content is at the bottom.
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& lastChild.getBottom() <= mAdapterView.getHeight()
						- mAdapterView.getPaddingBottom();
	}

	private void headerRefreshing() {
		isHeaderRefreshing = true;
		mHeaderView.setVisibility(View.VISIBLE);
		mHeaderView.setText("正在刷新...");
		onHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		isFooterRefreshing = true;
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.setText("正在加载...");
		onFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * 下拉刷新监听器
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载更多监听器
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
