/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具：对象序列化到应用的files目录，字符串写文件
 */
public class FileHelper {

	/**
	 * 读取保存过的对象，文件不存在时返回null
	 */
	public static Object getEntity(Context context, String fileName) throws Exception {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * 把对象（Serializable）保存到文件
	 */
	public static void saveEntity(Context context, Object entity, String fileName) throws Exception {
		File file = new File(context.getFilesDir(), fileName);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(entity);
		} finally {
			out.close();
		}
	}

	/**
	 * 把字符串（UTF-8）写到 dir/fileName，目录不存在时创建
	 */
	public static void saveStringToFile(String dir, String fileName, String content) throws Exception {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName)), StandardCharsets.UTF_8);
		try {
			writer.write(content == null ? "" : content);
		} finally {
			writer.close();
		}
	}

	/**
	 * 文件是否存在
	 */
	public static boolean checkFileExists(String path) {
		return path != null && new File(path).exists();
	}
}
