/*
 * Small file helpers. The OS kind is worked out once, when the class loads. A single zip entry can
 * be copied into a folder, keeping its relative path.
 */
package com.fenvevo.anywhere;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 描述：文件操作通用类。
 */
public class UniverFileManager {

	/**
	 * 操作系统类型 1: Windows, 2: Unix
	 */
	public static int osType = System.getProperty("os.name").toLowerCase().startsWith("windows") ? 1 : 2;

	public static boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}

	/**
	 * 把压缩包中的一个文件解压到 destDir/entryName，按需创建上级目录。任何失败返回 false。
	 */
	public static boolean extractZipFileTo(ZipFile zip, String entryName, String destDir) {
		ZipEntry entry = zip.getEntry(entryName);
		if (entry == null) {
			return false;
		}
		// The entry name is joined under destDir as it stands, so a name with folders such as
		// lib/a.jar lands in destDir/lib/a.jar.
		File target = new File(destDir, entryName);
		// The result of mkdirs is not checked. If the parent cannot be made, opening the output
		// stream throws and the method returns false.
		target.getParentFile().mkdirs();
		try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
			// try-with-resources closes both streams before the method returns, also when the copy
			// fails.
			in.transferTo(out);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
