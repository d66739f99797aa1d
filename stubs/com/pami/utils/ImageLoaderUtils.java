/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载（universal-image-loader）。支持 http(s)://、file://、drawable://资源id 等地址
 */
public class ImageLoaderUtils {

	private static ImageLoaderUtils instance = null;

	private final Context appContext;

	private final ImageLoader imageLoader;

	private ImageLoaderUtils(Context appContext) {
		this.appContext = appContext;
		imageLoader = ImageLoader.getInstance();
		// 第一次使用时用默认配置初始化；换了Application时重新初始化
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
	}

	public static synchronized ImageLoaderUtils getinstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new ImageLoaderUtils(app);
		}
		return instance;
	}

	/**
	 * 显示图片
	 */
	public void getImage(ImageView imageView, String uri) {
		imageLoader.displayImage(uri, imageView, baseOptions(0).build());
	}

	/**
	 * 显示图片，加载中、地址为空和失败时显示默认图
	 */
	public void getImage(ImageView imageView, String uri, int defaultResId) {
		imageLoader.displayImage(uri, imageView, baseOptions(defaultResId).build());
	}

	/**
	 * 显示圆角图片
	 * @param radius 圆角半径（像素）
	 */
	public void getImageRoundBitmap(ImageView imageView, String uri, int radius) {
		DisplayImageOptions options = baseOptions(0).displayer(new RoundedBitmapDisplayer(radius)).build();
		imageLoader.displayImage(uri, imageView, options);
	}

	/**
	 * 清除内存和磁盘缓存
	 */
	public void clearCache() {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}

	private DisplayImageOptions.Builder baseOptions(int defaultResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true);
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId)
					.showImageForEmptyUri(defaultResId)
					.showImageOnFail(defaultResId);
		}
		return builder;
	}
}
