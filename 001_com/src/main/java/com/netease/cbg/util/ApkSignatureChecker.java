/*
 * Checks whether the installed package's first signing certificate has a fixed SHA-1 fingerprint.
 * On a mismatch it tracks an exception event and shows a dialog whose button finishes the
 * activity. The constructor computes the actual fingerprint at once through computeSha1, which
 * formats the digest with bytesToHex. verifySignature then picks the expected value by build type,
 * passes it to setExpectedSignature and asks isSignatureValid for the verdict. Every method except
 * the constructor and setExpectedSignature first offers its call to ThunderUtil: when the static
 * thunder field is non-null and canDrop agrees, drop or dropVoid supplies the outcome and the body
 * is skipped.
 */
package com.netease.cbg.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DialogHelper;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;



public class ApkSignatureChecker {
    /**
     * Shared by all instances; while it is null, each guarded method only calls
     * ThunderUtil.canTrace with its number and then runs its own body.
     */
    public static Thunder thunder;
    private Context context;
    /**
     * Null until setExpectedSignature is called; isSignatureValid returns false while it is null.
     */
    private String expectedSignature;
    /**
     * Holds colon-separated upper-case hex pairs from computeSha1, stored once by the constructor;
     * isSignatureValid overwrites it with its trimmed form.
     */
    private String actualSignature;

    public ApkSignatureChecker(Context context) {
        this.expectedSignature = null;
        this.actualSignature = null;
        this.context = context;
        // The PackageManager lookup and hashing happen here, so the Context must already be able
        // to answer getPackageManager and getPackageName.
        this.actualSignature = computeSha1();
    }

    private String bytesToHex(byte[] bArr) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{byte[].class};
            if (ThunderUtil.canDrop(new Object[]{bArr}, argTypes, this, thunder, false, 17498)) {
                return (String) ThunderUtil.drop(new Object[]{bArr}, argTypes, this, thunder, false, 17498);
            }
        }
        ThunderUtil.canTrace(17498);
        // Capacity covers two hex digits per byte; the builder grows for the colons.
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            // toHexString sign-extends negative bytes and drops leading zeros. 10 gives "a",
            // padded to "0a", and -16 gives "fffffff0", cut to its last two characters "f0", so
            // {10, -16} becomes "0A:F0".
            String hexString = Integer.toHexString(bArr[i]);
            int length = hexString.length();
            if (length == 1) {
                hexString = '0' + hexString;
            }
            if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            }
            sb.append(hexString.toUpperCase());
            if (i < bArr.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static void verifySignature(final Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 17500)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, null, thunder, true, 17500);
                return;
            }
        }
        ThunderUtil.canTrace(17500);
        // Outside game channels no check is made and no dialog can appear.
        if (!ChannelConfig.getInstance().isGameChannel()) {
            return;
        }
        ApkSignatureChecker apkSignatureChecker = new ApkSignatureChecker(activity);
        String expectedSignature = "";
        // The expected fingerprint depends only on the build type: one value for release builds,
        // another for the rest.
        if (BuildType.isRelease()) {
            expectedSignature = "75:0E:B2:C8:FF:22:14:C9:89:E7:07:45:95:D9:CE:D0:F4:BD:88:52";
        } else {
            expectedSignature = "95:94:80:21:86:FC:55:40:C9:3E:46:B0:40:B2:3E:E0:B2:75:39:18";
        }
        apkSignatureChecker.setExpectedSignature(expectedSignature);
        if (!apkSignatureChecker.isSignatureValid()) {
            String errorSign = "apk签名校验不通过，错误签名 = ";
            // The event payload is the fixed error text followed by expectedSignature.
            EventTracker.getInstance().trackException("apk_sign_error", errorSign + expectedSignature);
            // The dialog offers one button, and its listener finishes the same activity that was
            // checked, which is why the parameter is final.
            DialogHelper.showConfirmDialog(activity, "检查到app异常，请前往官方渠道下载正版App", "退出App", new DialogInterface.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{dialog, which}, argTypes, this, thunder, false, 17535)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, which}, argTypes, this, thunder, false, 17535);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(17535);
                    activity.finish();
                }
            });
        }
    }

    public boolean isSignatureValid() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 17499)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 17499);
            }
        }
        ThunderUtil.canTrace(17499);
        // Without an expected value the check fails before actualSignature is touched.
        if (this.expectedSignature == null) {
            return false;
        }

        // Both trimmed values are stored back, and the comparison is exact and case-sensitive. The
        // expected text must therefore use the upper-case, colon-separated form that bytesToHex
        // produces.
        this.actualSignature = this.actualSignature.trim();
        this.expectedSignature = this.expectedSignature.trim();

        // Equivalent SHA1 signature found!
        if (this.actualSignature.equals(this.expectedSignature)) {
            return true;
        }

        return false;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public String computeSha1() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 17497)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 17497);
            }
        }
        ThunderUtil.canTrace(17497);
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String sha1sig = null;

        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES fills PackageInfo.signatures, and only its first entry is hashed
            // below.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ex) {
            CrashReportManager.reportException(ex);
        }

        byte[] cert = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);

        CertificateFactory cf = null;
        try {
            // The raw signature bytes are parsed as an X.509 certificate before hashing.
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception ex) {
            CrashReportManager.reportException(ex);
        }

        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception ex) {
            CrashReportManager.reportException(ex);
        }

        try {
            // The digest covers the certificate's DER encoding, as returned by getEncoded. Each
            // failure above is reported through CrashReportManager. If this step fails, null is
            // returned.
            sha1sig = bytesToHex(MessageDigest.getInstance("SHA1").digest(c.getEncoded()));
        } catch (NoSuchAlgorithmException | CertificateEncodingException ex) {
            CrashReportManager.reportException(ex);
        }

        return sha1sig;
    }

    public void setExpectedSignature(String sig) {
        expectedSignature = sig;
    }
}
