/*
 * Deletes a file by path, treating an empty path as already done.
 */
package com.soltalin.trust.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/** 删除文件, 文件已不存在时返回true */
	public static boolean deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return true;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
