/*
 * Static helpers that check for or delete a file by path, and copy an input stream into a file.
 */
package com.rentano.pifatong.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * 将输入流写入文件，需要时创建上级目录；写完关闭输入流
	 */
	public static File writeFile(String path, InputStream in) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		// Creates any missing parent directories first, so the FileOutputStream does not fail on a
		// new directory path.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
		return file;
	}
}
