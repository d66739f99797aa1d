package com.belronia.app.android;

import android.os.Environment;

/**
 * 常量：文件目录（都以"/"结尾）
 */
public class Constants {

	/**
	 * 拍照图片的目录（相机应用写入，所以在外部存储上）
	 */
	public static final String HEAD_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belronia/head/";

	/**
	 * 上传前压缩图片的临时目录
	 */
	public static final String CACHE_IMAGE_TMP = MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/image_tmp/";

	/**
	 * 接口返回数据的缓存目录
	 */
	public static final String CACHE_RESPONSE = MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/response/";
}
