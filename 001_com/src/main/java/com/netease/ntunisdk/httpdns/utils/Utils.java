/*
 * Static helpers for the httpdns code. They resolve a domain through the system resolver into
 * address strings, read a file or an asset as text, and load the asset httpdns_config.txt as JSON.
 * They also list the DNS servers of networks whose type matches the active network, write text to
 * a file, format an int as a dotted IPv4 string, and hex-encode an MD5 digest. Most failures are
 * logged and turned into an empty list, null, an empty JSON object, false or the string "null"
 * rather than thrown. getDNSServer instead declares throws Exception.
 */
package com.netease.ntunisdk.httpdns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.netease.ntunisdk.httpdns.HttpDNSProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Utils {
	private static final String TAG = "Utils";

	/**
	 * Never returns null. A lookup failure of any kind is logged and yields an empty list.
	 */
	public static ArrayList<String> dns(String domain) {

		LogUtil.i(TAG, "Utils [dns]");
		ArrayList<String> arrayList = new ArrayList<>();
		InetAddress[] inetAddress;
		LogUtil.i(TAG, "Utils [dns] domain=" + domain);
		try {
			// getAllByName may return IPv4 and IPv6 entries together, and each is added in the
			// order returned.
			inetAddress = InetAddress.getAllByName(domain);
			if (null != inetAddress && inetAddress.length > 0) {
				for (int i = 0; i < inetAddress.length; i++) {
					arrayList.add(inetAddress[i].getHostAddress());
				}

			} else {
				LogUtil.i(TAG, "Utils [dns] inetAddress is null");
			}
		} catch (UnknownHostException e) {
			LogUtil.i(TAG, "Utils [dns] error code =1002");
			LogUtil.i(TAG, "Utils [dns] UnknownHostException=" + e);
		} catch (Exception e) {
			LogUtil.i(TAG, "Utils [dns] error code =1002");
			LogUtil.i(TAG, "Utils [dns] UnknownHostException=" + e);
		}
		return arrayList;
	}

	/**
	 * Returns null when the file does not exist. Otherwise it returns the text read with the
	 * platform default charset, which can be partial or empty if reading fails midway. An empty
	 * path is only logged and does not stop the method.
	 */
	public static String file2Info(String path) {
		LogUtil.i(TAG, "Utils [file2Info]");
		if (TextUtils.isEmpty(path)) {
			LogUtil.i(TAG, "Utils [file2Info] param error");
		}

		File file = new File(path);
		if (!file.exists()) {
			LogUtil.i(TAG, "Utils [file2Info] 文件不存在");
			return null;
		}
		StringBuilder builder = new StringBuilder("");
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(fis);
			char[] temp = new char[1024];

			int len = 0;

			// read returns -1 at end of stream, so the loop stops there.
			while ((len = reader.read(temp)) > 0) {
				builder.append(temp, 0, len);
			}

			fis.close();
		} catch (Exception e) {
			LogUtil.w(TAG, "Utils [info2File] Exception=" + e);
		}
		String result = builder.toString();
		LogUtil.i(TAG, "Utils [file2Info] result =" + result);
		return result;
	}

	/**
	 * Returns null for a null context, an empty file name or an IOException. Otherwise it sizes
	 * the buffer from available() and fills it with a single read, then decodes it with the
	 * default charset.
	 */
	public static String getAssetFileContent(Context context, String fileName) {
		//判断参数有效性
		if (null == context || TextUtils.isEmpty(fileName)) {
			LogUtil.i(TAG, "Utils [getAssetFileContent] param is error");
			return null;
		}

		String result = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);

			// Convert the buffer into a string.
			result = new String(buffer);

		} catch (IOException e) {
			LogUtil.i(TAG, "Utils [getAssetFileContent] IOException1=" + e.toString());
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtil.i(TAG, "Utils [getAssetFileContent] IOException2=" + e.toString());
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Never returns null. An empty JSONObject comes back when the context is null, the asset is
	 * missing or empty, or its text is not valid JSON.
	 */
	public static JSONObject getCfgFileContent(Context context) {
		//判断参数有效性
		JSONObject jsResult = new JSONObject();
		if (null == context) {
			LogUtil.i(TAG, "Utils [getCfgFileContent] param is error");
			return jsResult;

		}
		String fileName = "httpdns_config.txt";
		String result = getAssetFileContent(context, fileName);
		if (!TextUtils.isEmpty(result)) {
			try {
				jsResult = new JSONObject(result);
			} catch (Exception e) {
				LogUtil.i(TAG, "Utils [getCfgFileContent] soUuidsMd5 =" + result);
				e.printStackTrace();
			}
		}
		LogUtil.i(TAG, "Utils [getCfgFileContent] soUuidsMd5 =" + jsResult.toString());
		return jsResult;
	}

	/**
	 * Takes its context from the HttpDNSProxy singleton. It returns an empty list when that
	 * context is null or no network is active.
	 */
	public static ArrayList<String> getDNSServer() throws Exception {
		ArrayList<String> dnsList = new ArrayList<String>();
		Context ctx = HttpDNSProxy.getInstance().getmContext();
		if (ctx == null) {
			return dnsList;
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo defaultNetwork = cm.getActiveNetworkInfo();
		if (defaultNetwork == null) {
			return dnsList;
		}
		Network[] networks = cm.getAllNetworks();
		for (Network network : networks) {
			NetworkInfo networkInfo = cm.getNetworkInfo(network);
			// Networks are matched by type only, so two networks of the active type both
			// contribute servers, and duplicate addresses are kept.
			if (networkInfo.getType() == defaultNetwork.getType()) {
				LinkProperties linkProperties = cm.getLinkProperties(network);
				List<InetAddress> dnses = linkProperties.getDnsServers();
				for (InetAddress dns : dnses) {
					dnsList.add(dns.getHostAddress());
				}
			}
		}
		return dnsList;
	}

	/**
	 * @param overwrite true 时先删除已存在的文件再写入，false 时追加到文件末尾
	 */
	public static boolean info2File(String info, String path, boolean overwrite) {
		// Returns false for empty info or path, or when the file can't be created or opened. With
		// overwrite false, an existing file is kept and info is appended.
		LogUtil.i(TAG, "Utils [info2File]");
		//1. 去空判断
		if (TextUtils.isEmpty(info) || TextUtils.isEmpty(path)) {
			LogUtil.i(TAG, "Utils [info2File] param error");
			return false;
		}

		//2.是否删除旧文件
		File file = new File(path);
		if (file.exists() && overwrite) {
			LogUtil.i(TAG, "Utils [info2File] 文件存在，删除文件");
			file.delete();
		}


		//3 判断父目录是否存在
		if (!file.getParentFile().exists()) {
			//父目录不存在，创建父目录
			LogUtil.i(TAG, "Utils [info2File] 父目录不存在，创建父目录");
			file.getParentFile().mkdirs();
		}

		//4. 创建文件
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogUtil.w(TAG, "Utils [info2File] createNewFile =" + e);
			}
		}

		//5 写数据到文件中
		if (file.exists()) {
			BufferedWriter buffWriter = null;
			try {
				// Always opens in append mode. Overwriting works only because the old file was
				// deleted above.
				buffWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
				//写配置信息到文件中
				LogUtil.i(TAG, "Utils [info2File] config=" + info);
				buffWriter.write(info);

			} catch (FileNotFoundException e) {
				LogUtil.w(TAG, "Utils [info2File] FileNotFoundException=" + e);
				return false;
			} catch (IOException e) {
				LogUtil.w(TAG, "Utils [info2File] IOException1=" + e);
				return false;
			} finally {
				//6 关闭文件
				if (null != buffWriter) {
					try {
						buffWriter.close();
					} catch (IOException e) {
						LogUtil.w(TAG, "Utils [info2File] IOException2=" + e);
					}
				}
			}
			// Returns true once write succeeds, even if the later close logged an error.
			return true;
		} else {
			return false;
		}
	}

	public static String intToIp(int i) {
		return new StringBuilder().append(i >> 24 & 0xff).append(".").append(i >> 16 & 0xff).append(".").append(i >> 8 & 0xff)
				.append(".").append(i & 0xff).toString();
	}

	/**
	 * An empty path is only logged. The existence check still runs on it.
	 */
	public static boolean isFileExists(String path) {
		LogUtil.i(TAG, "Utils [isFileExists]");
		if (TextUtils.isEmpty(path)) {
			LogUtil.i(TAG, "Utils [isFileExists] param error");

		}

		File file = new File(path);
		return file.exists();
	}

	/**
	 * Hashes the string's bytes in the default charset and returns 32 lowercase hex digits, or the
	 * string "null" if MD5 is unavailable.
	 */
	public static String str2MD5(String str) {

		String digest = null;
		try {

			MessageDigest md5 = MessageDigest.getInstance("MD5");

			md5.reset();

			md5.update(str.getBytes());

			// Signum 1 makes the digest read as a positive number. Leading zero bytes are dropped,
			// so a digest starting with 0x0a prints as 31 digits until the loop below pads it.
			digest = new BigInteger(1, md5.digest()).toString(16);

			while (digest.length() < 32) {
				//在开头补0
				digest = "0" + digest;
			}

		} catch (NoSuchAlgorithmException e) {
			digest = "null";

		}

		return digest;

	}

}
