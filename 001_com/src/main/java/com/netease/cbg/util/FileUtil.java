/*
 * Reads whole files and streams into byte arrays or strings, and measures or deletes folder trees
 * recursively. readStaticFileString picks the source of a static file: the packaged assets until
 * StaticFileCopier.checkHasCopySuccess reports that the assets were copied, the app's files
 * directory after that. readFile passes straight to it.
 */
package com.netease.cbg.util;

import android.content.Context;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.Md5FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

public class FileUtil {
	
	public static byte[] readFileByte(File f) throws IOException {
		InputStream stream = new FileInputStream(f);
		// Reads the whole file into memory in 4096-byte chunks.
		byte buf[] = new byte[4096];
		ByteArrayOutputStream saveStream = new ByteArrayOutputStream();
		int n = 0;
		while ((n = stream.read(buf)) != -1) {
			saveStream.write(buf, 0, n);
		}
		stream.close();
		byte[] ret = saveStream.toByteArray();
		saveStream.close();
		return ret;
	}

	public static String readFileString(File f) throws IOException {
		// Decodes with the platform default charset, whereas readStream decodes as UTF-8.
		return new String(readFileByte(f));
	}

	public static String readStream(InputStream is) throws IOException {
		return EncodingUtils.getString(readStreamByte(is), HTTP.UTF_8);
	}

	/**
	 * Reads until end of stream; the caller keeps ownership of is and must close it.
	 */
	public static byte[] readStreamByte(InputStream is) throws IOException {
		byte[] buff = new byte[4096];

		ByteArrayOutputStream saveStream = new ByteArrayOutputStream();
		int length = 0;
		while ((length = is.read(buff)) != -1) {
			saveStream.write(buff, 0, length);
		}

		byte[] targetbyte = saveStream.toByteArray();
		return targetbyte;
	}
	
	public static String readStaticFileString(String fileName) throws IOException {
		return readStaticFileString(fileName,null);
	}
	
	public static String readStaticFileString(String fileName,String product) throws IOException {
		// Assets are read only when the copy has not succeeded yet and the file is built in; a
		// product that is not built in is always read from the files directory, where a missing
		// file throws FileNotFoundException.
		boolean isFileBuildIn = true;
		//检查特定产品是否在内部
		if(product!=null && !Md5FileManager.checkIsBuildInProduct(product)){
			isFileBuildIn = false;
		}
		InputStream fis = null;
		// 如果文件没有拷贝成功，临时先用assets里的
		if(!StaticFileCopier.checkHasCopySuccess() && isFileBuildIn){
			fis = CbgApp.getContext().getAssets().open(fileName);
		} else {
			File fd = new File(CbgApp.getContext().getFilesDir() + "/" + fileName);
			fis = new FileInputStream(fd);
		}
		try {
			return readStream(fis);
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Adds file lengths recursively through subfolders; a plain file passed in gives 0, not its
	 * own length.
	 */
	public static long getFolderSizeInByte(File folder) {
		long size = 0; 
		if (folder.isDirectory()) {
			File[] fileList = folder.listFiles();
			int count = fileList.length;
 			for (int i = 0; i < count; i++)
 			{
				if(fileList[i].isDirectory()) {
					size = size + getFolderSizeInByte(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		}
		return size;
	}
	
	/**
	 * Children are deleted depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory.
	 */
	public static void deleteDir(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteDir(child);

	    fileOrDirectory.delete();
	}
	
	/**
	 * Empties a directory but keeps the directory itself; a plain file passed in is left
	 * untouched.
	 */
	public static void deleteFileInDir(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteDir(child);
	}

	/** A file of the installed static files (as readStaticFileString reads them), by its path under them. */
	public static String readFile(String path, Context context) throws IOException {
		return readStaticFileString(path);
	}
}
