/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 带侧滑菜单的ListView：每行右侧放着由SwipeMenuCreator创建的菜单，向左滑动露出，
 * 点击菜单项回调 onMenuItemClick(行在adapter中的位置, 菜单, 菜单项下标)，返回false时收起菜单。
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator = null;

	private OnMenuItemClickListener onMenuItemClickListener = null;

	private final int touchSlop;

	private float downX;
	private float downY;
	private int downOffset;
	private boolean swiping = false;
	private SwipeMenuLayout touchedLayout = null;
	private SwipeMenuLayout openedLayout = null;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (checkSwipeStart(ev)) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (swiping || checkSwipeStart(ev)) {
					touchedLayout.setOffset(downOffset + (int) (downX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					if (touchedLayout.getOffset() > touchedLayout.getMenuWidth() / 2) {
						touchedLayout.setOffset(touchedLayout.getMenuWidth());
						openedLayout = touchedLayout;
					} else {
						touchedLayout.setOffset(0);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		touchedLayout = null;
		int position = pointToPosition((int) downX, (int) downY);
		View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		if (row instanceof SwipeMenuLayout) {
			touchedLayout = (SwipeMenuLayout) row;
		}
		if (openedLayout != null && openedLayout != touchedLayout) {
			openedLayout.setOffset(0);
			openedLayout = null;
		}
		downOffset = touchedLayout == null ? 0 : touchedLayout.getOffset();
	}

	private boolean checkSwipeStart(MotionEvent ev) {
		if (swiping) {
			return true;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (touchedLayout != null && touchedLayout.getMenuWidth() > 0 && dx > touchSlop && dx > dy) {
			swiping = true;
			// 取消列表的按下状态和点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return false;
	}

	private void onMenuItemClick(SwipeMenuLayout layout, int index) {
		boolean keepOpen = false;
		if (onMenuItemClickListener != null) {
			keepOpen = onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
		if (!keepOpen) {
			layout.setOffset(0);
			if (openedLayout == layout) {
				openedLayout = null;
			}
		}
	}

	/**
	 * 菜单项点击回调
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position 行在adapter中的位置
		 * @param menu 该行的菜单
		 * @param index 菜单项下标
		 * @return true时菜单保持打开
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * 一行：内容占满宽度，菜单排在内容右侧，偏移后露出
	 */
	private class SwipeMenuLayout extends ViewGroup {

		private View contentView;
		private final SwipeMenu menu;
		private final LinearLayout menuView;
		private int position;
		private int offset = 0;

		SwipeMenuLayout(Context context, View contentView, SwipeMenu menu) {
			super(context);
			this.contentView = contentView;
			this.menu = menu;
			addView(contentView);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				menuView.addView(createItemView(context, items.get(i), i),
						new LinearLayout.LayoutParams(items.get(i).getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		private View createItemView(Context context, SwipeMenuItem item, final int index) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.getTitle());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			tv.setTextColor(item.getTitleColor());
			if (item.getBackground() != null) {
				tv.setBackground(item.getBackground());
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			return tv;
		}

		View getContentView() {
			return contentView;
		}

		void setContentView(View view) {
			if (view != contentView) {
				removeView(contentView);
				contentView = view;
				addView(view, 0);
			}
		}

		SwipeMenu getMenu() {
			return menu;
		}

		int getPosition() {
			return position;
		}

		void setPosition(int position) {
			this.position = position;
		}

		int getMenuWidth() {
			return menuView.getMeasuredWidth();
		}

		int getOffset() {
			return offset;
		}

		void setOffset(int offset) {
			int newOffset = Math.max(0, Math.min(offset, getMenuWidth()));
			if (newOffset != this.offset) {
				this.offset = newOffset;
				scrollTo(newOffset, 0);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			int contentHeightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
			int height = contentView.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			contentView.layout(0, 0, width, contentView.getMeasuredHeight());
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
		}
	}

	/**
	 * 把每一行包进SwipeMenuLayout的Adapter
	 */
	private class MenuAdapter implements ListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
				layout.setOffset(0);
				if (openedLayout == layout) {
					openedLayout = null;
				}
			} else {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(getContext(), adapter.getView(position, null, parent), menu);
			}
			layout.setPosition(position);
			return layout;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
