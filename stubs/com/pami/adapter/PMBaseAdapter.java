/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pami.utils.MLog;

import java.util.List;

/**
 * 通用Adapter基类：每项用layoutId的布局，子类在getViews中填充
 */
public abstract class PMBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mData;

	private final int layoutId;

	public PMBaseAdapter(Context context, List<T> mData, int layoutId) {
		this.mContext = context;
		this.mData = mData;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
		try {
			getViews(holder, getItem(position), position);
		} catch (Exception e) {
			uploadException(e);
		}
		return holder.getConvertView();
	}

	/**
	 * 填充一项
	 */
	public abstract void getViews(ViewHolder holder, T bean, int position) throws Exception;

	/**
	 * 统一异常处理
	 */
	protected void uploadException(Exception e) {
		MLog.e("PMBaseAdapter", Log.getStackTraceString(e));
	}
}
