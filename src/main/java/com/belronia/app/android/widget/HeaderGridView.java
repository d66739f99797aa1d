/*
 * A GridView whose added header views each fill a whole row. setAdapter wraps the given adapter in
 * HeaderViewGridAdapter, which puts numColumns positions per header ahead of the data. The first
 * position in each header row returns the header wrapped in FullWidthLayout, the others return
 * invisible placeholders, and data positions are shifted by the header position count. onMeasure
 * passes the resolved column count to the wrapper, which notifies the grid when it changes so that
 * positions are recomputed.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部的GridView
 * 每个头部占满一整行，也就占用numColumns个位置（两列时头部占位置0和1），数据从其后开始。
 * addHeaderView需在setAdapter之前调用。
 */
public class HeaderGridView extends GridView {

	/**
	 * These are the FullWidthLayout containers, not the views passed in; the wrapper's getView
	 * returns them directly.
	 */
	private List<View> headerViews = new ArrayList<View>();
	private HeaderViewGridAdapter headerAdapter = null;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加头部
	 * @param v	头部View
	 */
	public void addHeaderView(View v) {
		// 头部包在一个占满整行宽度的容器里
		FullWidthLayout container = new FullWidthLayout(getContext());
		container.addView(v);
		headerViews.add(container);
		// A header added after setAdapter changes the wrapper's count, so the grid is told to
		// query it again.
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	public int getHeaderViewCount() {
		return headerViews.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter drops the wrapper, so onMeasure and addHeaderView stop updating it.
		if (adapter == null) {
			headerAdapter = null;
			super.setAdapter(null);
			return;
		}
		headerAdapter = new HeaderViewGridAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数在测量时才确定，变化时刷新占位个数
		if (headerAdapter != null) {
			// The wrapper falls back to 1 when getNumColumns is not yet positive; the column count
			// resolved by measuring replaces that value here.
			headerAdapter.setNumColumns(getNumColumns());
		}
	}

	/**
	 * 宽度总是等于GridView内容宽度的容器，放在第一列却铺满整行
	 * （第一列从GridView的左内边距开始，所以右边正好到右内边距为止）
	 */
	private class FullWidthLayout extends FrameLayout {

		public FullWidthLayout(Context context) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// With a measured grid width of 720 and 16 px padding on each side, the header is
			// measured at exactly 688. Before the grid has been measured the width is 0 or less,
			// and the incoming spec is used unchanged.
			int width = HeaderGridView.this.getMeasuredWidth()
					- HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 在数据前面加上头部及其占位的Adapter
	 */
	private class HeaderViewGridAdapter extends android.widget.BaseAdapter {

		private final ListAdapter mAdapter;
		private int numColumns = 1;
		/**
		 * This adapter keeps its own observable because it overrides register and notify: the grid
		 * registers here, and changes in the inner adapter are forwarded into it.
		 */
		private final DataSetObservable mObservable = new DataSetObservable();

		public HeaderViewGridAdapter(ListAdapter adapter) {
			this.mAdapter = adapter;
			int columns = getNumColumns();
			numColumns = columns > 0 ? columns : 1;
			// 数据变化时通知GridView
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// The grid observes only this wrapper, so forwarding is what lets a data
					// change in the inner adapter reach it.
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		public void setNumColumns(int columns) {
			if (columns > 0 && columns != numColumns) {
				numColumns = columns;
				notifyDataSetChanged();
			}
		}

		private int getHeadersCount() {
			// Two headers in a 3-column grid take positions 0 to 5, so data item 0 sits at
			// position 6.
			return headerViews.size() * numColumns;
		}

		@Override
		public int getCount() {
			return getHeadersCount() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < getHeadersCount()) {
				return null;
			}
			return mAdapter.getItem(position - getHeadersCount());
		}

		@Override
		public long getItemId(int position) {
			if (position < getHeadersCount()) {
				return -1;
			}
			return mAdapter.getItemId(position - getHeadersCount());
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled for each position, which keeps header
			// and placeholder cells from being clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < getHeadersCount()) {
				return false;
			}
			return mAdapter.isEnabled(position - getHeadersCount());
		}

		@Override
		public int getItemViewType(int position) {
			if (position < getHeadersCount()) {
				// IGNORE_ITEM_VIEW_TYPE keeps header and placeholder views out of recycling, so
				// they are never handed to the inner adapter as convertView.
				return Adapter.IGNORE_ITEM_VIEW_TYPE;
			}
			return mAdapter.getItemViewType(position - getHeadersCount());
		}

		@Override
		public int getViewTypeCount() {
			// Only the inner adapter's view types are counted, because header positions use the
			// ignored type.
			return mAdapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headersCount = getHeadersCount();
			if (position < headersCount) {
				// With 3 columns, positions 3, 4 and 5 all map to header 1: position 3 returns the
				// header, and 4 and 5 get placeholders.
				View header = headerViews.get(position / numColumns);
				if (position % numColumns == 0) {
					return header;
				}
				// 同一行其余的位置放一个不可见、与头部同高的占位
				View placeholder = new View(parent.getContext());
				placeholder.setVisibility(View.INVISIBLE);
				// getHeight is 0 until the header has been laid out, and in that case the
				// placeholder adds no minimum height.
				placeholder.setMinimumHeight(header.getHeight());
				return placeholder;
			}
			return mAdapter.getView(position - headersCount, convertView, parent);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mObservable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mObservable.unregisterObserver(observer);
		}

		@Override
		public void notifyDataSetChanged() {
			mObservable.notifyChanged();
		}

		@Override
		public void notifyDataSetInvalidated() {
			mObservable.notifyInvalidated();
		}
	}
}
