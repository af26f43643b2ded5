/*
 * Reads the signing certificates of an installed package through PackageManager and turns one of
 * them into a lowercase hex digest. It can also hash a file on disk through FileHashUtil.
 * getPackageSignatureDigest chains getPackageSignatures into getSignatureDigest. Every method
 * starts with the same prologue: when the static thunder field is set and ThunderUtil.canDrop
 * accepts the arguments, the method returns what ThunderUtil.drop yields and skips its own body.
 * Otherwise it calls ThunderUtil.canTrace and runs normally, and each method passes its own fixed
 * integer to all three ThunderUtil calls.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.NonNull;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import hash.FileHashUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {
    /**
     * Shared by all four methods; while it is null, every call runs its own body directly.
     */
    public static Thunder thunder;

    /**
     * Only the first signature in the array is ever used, because the loop returns on its first
     * pass when the algorithm name is exactly "SHA1" or "SHA256". The match is case-sensitive, and
     * a package with several signers still yields one digest.
     */
    @NonNull
    public static String getPackageSignatureDigest(Context context, String pkgName, String signatureAlgorithm) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, pkgName, signatureAlgorithm}, argTypes,
                    null, thunder, true, 17431)) {
                return (String) ThunderUtil.drop(new Object[]{context, pkgName, signatureAlgorithm}, argTypes,
                        null,
                        thunder, true, 17431);
            }
        }
        ThunderUtil.canTrace(17431);
        Signature[] signatures = getPackageSignatures(context, pkgName);
        // A package that isn't found makes getPackageSignatures return null, and that becomes an
        // empty string here rather than null.
        if (signatures == null) {
            return "";
        }

        for (Signature signature : signatures) {
            if ("SHA1".equals(signatureAlgorithm)) {
                return getSignatureDigest(signature, "SHA1");
            } else if ("SHA256".equals(signatureAlgorithm)) {
                return getSignatureDigest(signature, "SHA256");
            }
        }

        // Reached for an empty signature array, or for any other algorithm name such as "MD5" or
        // "sha1".
        return null;
    }

    /**
     * Returns the signatures as PackageManager reports them, or null when the package is not
     * found. Only NameNotFoundException is caught, so other failures, such as a null context,
     * propagate to the caller.
     */
    public static Signature[] getPackageSignatures(Context context, String packageName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, packageName}, argTypes,
                    null, thunder, true, 17432)) {
                return (Signature[]) ThunderUtil.drop(new Object[]{context, packageName}, argTypes, null,
                        thunder,
                        true, 17432);
            }
        }
        ThunderUtil.canTrace(17432);
        PackageManager packageManager;
        PackageInfo packageInfo;
        Signature[] signatures = null;

        try {
            packageManager = context.getPackageManager();
            // GET_SIGNATURES is the flag that makes PackageInfo.signatures get filled in; without
            // it the field would be null.
            packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signatures;
    }

    /**
     * 获取某个签名的摘要
     *
     * @param signature the signature 签名
     * @param type      the hash algorithm 哈希函数，包括SHA1,SHA256,MD5
     * @return the string 转换成十六进制后的结果
     */
    public static String getSignatureDigest(Signature signature, String type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Signature.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{signature, type}, argTypes,
                    null, thunder, true, 17433)) {
                return (String) ThunderUtil.drop(new Object[]{signature, type}, argTypes, null, thunder,
                        true, 17433);
            }
        }
        ThunderUtil.canTrace(17433);
        // 获取签名的字节数据
        byte[] signatureBytes = signature.toByteArray();

        // Stays as this marker when no digest can be built, so callers get a non-null string even
        // for an unknown algorithm name.
        String result = "error!";

        try {
            // 生成哈希算法，如md5:MessageDigest.getInstance("MD5")
            MessageDigest algorithm = MessageDigest.getInstance(type);

            if (algorithm != null) {
                byte[] digest = algorithm.digest(signatureBytes);
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 0x100 forces a three-digit hex string, and substring(1, 3) keeps
                    // the last two, so each byte becomes exactly two lowercase digits with any
                    // leading zero kept. For example, 0x0A gives "10a" then "0a", and -1 gives
                    // "1ff" then "ff".
                    sb.append(Integer.toHexString((0xFF & b) | 0x100).substring(
                            1, 3));
                }
                result = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any exception thrown while hashing is swallowed and null is returned; type is handed to
     * FileHashUtil.getHash unchanged.
     */
    public static String getFileHash(String file, int type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{file, type}, argTypes,
                    null, thunder, true, 17434)) {
                return (String) ThunderUtil.drop(new Object[]{file, type}, argTypes, null,
                        thunder,
                        true, 17434);
            }
        }
        ThunderUtil.canTrace(17434);
        String digest = null;
        try {
            digest = FileHashUtil.getHash(new File(file), type);
        } catch (Exception e) {
            // ignore
        }
        return digest;
    }
}
