/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩与缩放
 */
public class BitmapUtils {

	/**
	 * 等比例压缩：按采样率解码，使宽高不超过 maxWidth x maxHeight
	 */
	public static Bitmap equalRatioCompressImage(String path, int maxWidth, int maxHeight) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (maxWidth > 0 && maxHeight > 0) {
			while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片压成不超过 maxKb 的JPEG，写入 dir 下的新文件（每次一个新文件）
	 */
	public static File compressImageSizeToFile(Bitmap bitmap, long maxKb, String dir) throws Exception {
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = File.createTempFile("img_" + System.currentTimeMillis() + "_", ".jpg", folder);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(baos.toByteArray());
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * 缩放并居中裁剪，使图片铺满View的宽高
	 */
	public static Bitmap scaleBitmap(View view, Bitmap bitmap) throws Exception {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return bitmap;
		}
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
		int x = (scaledWidth - width) / 2;
		int y = (scaledHeight - height) / 2;
		return Bitmap.createBitmap(scaled, x, y, width, height);
	}
}
