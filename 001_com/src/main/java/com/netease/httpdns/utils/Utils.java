/*
 * Static helpers for the HttpDNS code: reading and appending small text files, loading assets,
 * parsing the bundled httpdns_config.txt into JSON, hex MD5 hashing, int-to-IPv4 text, resolving a
 * name through the system resolver, and finding the device's DNS servers. The methods keep no
 * state of their own. getCfgFileContent builds on getAssetFileContent, and getDNSServer reads the
 * context held by HttpDNSProxy, returning an empty list when none is set. Most failures are logged
 * and turned into false, null, an empty string or an empty list; only getDNSServer declares
 * checked exceptions.
 */
package com.netease.httpdns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * An empty path is only logged and the check still runs, so a null path makes new File throw
     * NullPointerException.
     */
    public static boolean isFileExists(String filePath) {
        LogUtil.i(TAG, "Utils [isFileExists]");
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.i(TAG, "Utils [isFileExists] param error");
        }
        File file = new File(filePath);

        if (file != null && file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Appends info to the file at filePath and creates missing parent directories and the file
     * itself. With isDelete true the old file is removed first, so the file then holds only info.
     * Returns false on empty arguments or a failed open or write; an error while closing is only
     * logged and still returns true.
     */
    public static boolean info2File(String info, String filePath, boolean isDelete) {
        LogUtil.i(TAG, "Utils [info2File]");
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(filePath)) {
            LogUtil.i(TAG, "Utils [info2File] param error");
            return false;
        }
        File file = new File(filePath);
        if (file != null && file.exists() && isDelete) {
            LogUtil.i(TAG, "Utils [info2File] 文件存在，删除文件");
            file.delete();
        }

        if (file != null && !file.getParentFile().exists()) {
            LogUtil.i(TAG, "Utils [info2File] 父目录不存在，创建父目录");
            file.getParentFile().mkdirs();
        }

        // If createNewFile fails, the exists check below stays false and the method returns false
        // without writing.
        if (file != null && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.w(TAG, "Utils [info2File] createNewFile =" + e);
            }
        }

        if (file != null && file.exists()) {
            BufferedWriter bufferedWriter = null;
            try {
                // The true flag opens the file in append mode, so without isDelete repeated calls
                // concatenate: writing "a" and then "b" leaves "ab". Text is encoded with the
                // platform default charset.
                bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(
                                new FileOutputStream(file,
                                        true)
                        )
                );
                if (bufferedWriter != null) {
                    LogUtil.i(TAG, "Utils [info2File] config=" + info);
                    bufferedWriter.write(info);
                }
            } catch (FileNotFoundException e) {
                LogUtil.w(TAG, "Utils [info2File] FileNotFoundException=" + e);
                return false;
            } catch (IOException e) {
                LogUtil.w(TAG, "Utils [info2File] IOException1=" + e);
                return false;
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        LogUtil.w(TAG, "Utils [info2File] IOException2=" + e);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when the file does not exist, otherwise its whole text. If a read fails
     * partway, the text read so far is returned, which may be an empty string.
     */
    public static String file2Info(String filePath) {
        LogUtil.i(TAG, "Utils [file2Info]");
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.i(TAG, "Utils [file2Info] param error");
        }
        File file = new File(filePath);

        if (file != null && file.exists() == false) {
            LogUtil.i(TAG, "Utils [file2Info] 文件不存在");
            return null;
        }

        StringBuilder result = new StringBuilder("");
        try {
            FileInputStream fin = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fin);
            char[] byteTmp = new char[1024];
            int len = 0;
            // Reads 1024 chars at a time, decoded with the platform default charset.
            while ((len = reader.read(byteTmp)) > 0) {
                result.append(byteTmp, 0, len);
            }
            fin.close();
        } catch (Exception e) {
            LogUtil.w(TAG, "Utils [info2File] Exception=" + e);
        }
        String retStr = result.toString();
        LogUtil.i(TAG, "Utils [file2Info] result =" + retStr);
        return retStr;
    }

    public static String intToIp(int i) {
        return (i >> 24 & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                (i & 0xFF);
    }

    /**
     * Hashes str's bytes in the platform default encoding and returns 32 lowercase hex digits.
     * Returns the literal text "null" if MD5 is unavailable.
     */
    public static String str2MD5(String str) {
        String reStr = "null";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            // Signum 1 reads the digest as unsigned. toString(16) drops leading zeros, so a digest
            // whose first byte is 0x0a yields only 31 digits, and the loop below pads the result
            // back to 32.
            BigInteger bigInteger = new BigInteger(1, bytes);
            reStr = bigInteger.toString(16);
            while (reStr.length() < 32) {
                reStr = "0" + reStr;
            }
        } catch (NoSuchAlgorithmException e) {
            // falls back to the "null" string
        }
        return reStr;
    }

    /**
     * Resolves through InetAddress.getAllByName and returns every address as text. A literal IP
     * comes back as itself. Any failure, including an unknown host, yields an empty list rather
     * than an exception.
     */
    public static ArrayList<String> dns(String domain) {
        LogUtil.i(TAG, "Utils [dns]");
        ArrayList<String> retList = new ArrayList<>();

        LogUtil.i(TAG, "Utils [dns] domain=" + domain);
        try {
            InetAddress inetAddress[] = InetAddress.getAllByName(domain);
            if (inetAddress != null && inetAddress.length > 0) {
                for (int i = 0; i < inetAddress.length; i++) {
                    retList.add(inetAddress[i].getHostAddress());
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

        return retList;
    }

    /**
     * Reads the asset in a single read into a buffer sized by available() and decodes it with the
     * default charset. Returns null on IOException. The argument check only logs, so a null
     * context throws NullPointerException at getAssets.
     */
    public static String getAssetFileContent(Context mContext, String fileName) {
        if (mContext == null || TextUtils.isEmpty(fileName)) {
            LogUtil.i(TAG, "Utils [getAssetFileContent] param is error");
        }
        InputStream inputStream = null;
        String content = null;
        try {
            inputStream = mContext.getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            content = new String(buffer);
        } catch (IOException e) {
            LogUtil.i(TAG, "Utils [getAssetFileContent] IOException1=" + e.toString());
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, "Utils [getAssetFileContent] IOException2=" + e.toString());
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Gives an empty JSONObject when the asset is missing, empty or not valid JSON, so on those
     * paths callers get an object rather than null.
     */
    public static JSONObject getCfgFileContent(Context mContext) {
        JSONObject cfgJson = new JSONObject();
        if (mContext == null) {
            LogUtil.i(TAG, "Utils [getCfgFileContent] param is error");
        }

        String soUuidsMd5Str = getAssetFileContent(mContext, "httpdns_config.txt");

        if (!TextUtils.isEmpty(soUuidsMd5Str)) {
            try {
                cfgJson = new JSONObject(soUuidsMd5Str);
            } catch (Exception e) {
                LogUtil.i(TAG, "Utils [getCfgFileContent] soUuidsMd5 =" + soUuidsMd5Str);
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "Utils [getCfgFileContent] soUuidsMd5 =" + cfgJson.toString());
        return cfgJson;
    }

    /**
     * Lists the DNS server addresses of the network type that is currently active. From API 21 it
     * walks every Network whose type equals the active one's, so two networks of that type both
     * contribute, and repeated addresses are kept. Below API 21 it calls SystemProperties.get
     * through reflection for net.dns1 to net.dns4, skipping empty and repeated values.
     */
    public static ArrayList<String> getDNSServer() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ArrayList<String> dnsServer = new ArrayList<>();
        Context context = HttpDNSProxy.getInstance().getmContext();
        // Without a context from HttpDNSProxy no system service can be reached, so an empty list
        // is returned.
        if (context == null) {
            return dnsServer;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network means there is no type to match, so the result is empty.
            if (activeNetworkInfo == null) {
                return dnsServer;
            }

            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if(networkInfo.getType() == activeNetworkInfo.getType()){
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    for (InetAddress inetAddress : linkProperties.getDnsServers()) {
                        dnsServer.add(inetAddress.getHostAddress());
                    }
                }
            }
            return dnsServer;
        }else{
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", new Class<?>[] { String.class });
            final String[] strings = new String[] { "net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (String prop : strings) {
                String dns = (String) getMethod.invoke(null, new Object[] { prop });
                // Both null and empty values are skipped, along with any address already in the
                // list, so the result has at most four distinct entries in property order.
                if (dns != null && !"".equals(dns) && !dnsServer.contains(dns)) {
                    dnsServer.add(dns);
                }
            }
            return dnsServer;
        }
    }
}
