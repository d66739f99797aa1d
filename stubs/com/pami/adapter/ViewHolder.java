/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;

/**
 * 通用的列表项ViewHolder：缓存控件，设置方法可链式调用
 */
public class ViewHolder {

	private final Context context;

	private final View convertView;

	private final SparseArray<View> views = new SparseArray<View>();

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.context = context;
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		this.convertView.setTag(this);
	}

	/**
	 * 复用convertView上的ViewHolder，没有时按layoutId新建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(context, parent, layoutId);
	}

	/**
	 * 按id取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * 显示图片，uri可以是 http(s)://、file://、drawable://资源id
	 */
	public ViewHolder setImage(int viewId, String uri) {
		ImageView iv = getView(viewId);
		ImageLoaderUtils.getinstance(context).getImage(iv, uri);
		return this;
	}

	public ViewHolder setImage(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	public ViewHolder setBackgroundResource(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
		return this;
	}

	public ViewHolder setVisible(int viewId) {
		getView(viewId).setVisibility(View.VISIBLE);
		return this;
	}

	public ViewHolder setInvisible(int viewId) {
		getView(viewId).setVisibility(View.INVISIBLE);
		return this;
	}

	public ViewHolder setGone(int viewId) {
		getView(viewId).setVisibility(View.GONE);
		return this;
	}
}
