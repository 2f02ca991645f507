/*
 * String helpers that take the file name from a path and the extension from a name; both return ""
 * for null or blank input.
 */
package cn.evranor.fruitseller.util;

import java.io.File;

public class FileUtil {

	/**
	 * 路径中最后一个分隔符之后的文件名
	 */
	public static String getFileName(String filePath) {
		if (StringUtils.isEmpty(filePath)) {
			return "";
		}
		// With no separator, lastIndexOf gives -1 and the whole string is returned; a trailing
		// separator gives "".
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 不带点的扩展名，没有时返回""
	 */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return "";
		}
		int point = fileName.lastIndexOf('.');
		// For example, "a.tar.gz" gives "gz" and "a." gives "".
		return point < 0 ? "" : fileName.substring(point + 1);
	}
}
