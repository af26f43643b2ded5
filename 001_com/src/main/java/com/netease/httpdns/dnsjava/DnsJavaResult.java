/*
 * Holds one TXT lookup answer: the domain, the raw integer-form addresses as strings, the checksum
 * from the record, and the dotted addresses derived from them. The parser fills the raw list and
 * the checksum, then calls check(token). check hashes the token together with the raw numbers and,
 * only when that hash equals the stored checksum, converts each number with Utils.intToIp into
 * mIpList. Until such a match, mIpList stays empty unless addIp or setmIpList is used.
 */
package com.netease.httpdns.dnsjava;

import android.text.TextUtils;

import com.netease.httpdns.utils.LogUtil;
import com.netease.httpdns.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class DnsJavaResult {
    private static final String TAG = "dnsJavaResult";
    private String mDomain = null;
    /**
     * Raw numbers in record order; addIntIp skips empty strings, which the split can produce
     * between adjacent separators.
     */
    private ArrayList<String> mIntIpList = new ArrayList();
    private ArrayList<String> mIpList = new ArrayList();
    private String mMd5Sum = null;

    public String getmDomain() {
        return this.mDomain;
    }

    public void setmDomain(String mDomain) {
        this.mDomain = mDomain;
    }

    public ArrayList<String> getmIntIpList() {
        return this.mIntIpList;
    }

    public void setmIntIpList(ArrayList<String> mIntIpList) {
        this.mIntIpList = mIntIpList;
    }

    public ArrayList<String> getmIpList() {
        return this.mIpList;
    }

    public void setmIpList(ArrayList<String> mIpList) {
        this.mIpList = mIpList;
    }

    public String getmMd5Sum() {
        return this.mMd5Sum;
    }

    public void setmMd5Sum(String mMd5Sum) {
        this.mMd5Sum = mMd5Sum;
    }

    public void addIntIp(String data) {
        if (this.mIntIpList != null && !TextUtils.isEmpty(data)) {
            this.mIntIpList.add(data);
        }
    }

    public void addIp(String ip) {
        if (this.mIpList != null && !TextUtils.isEmpty(ip)) {
            this.mIpList.add(ip);
        }
    }

    /**
     * Builds "token,n1,n2,..."; for token t and numbers 111 and 222 it hashes "t,111,222". It
     * compares the result to mMd5Sum with case-sensitive equals, so both must use the same hex
     * letter case. Each successful call appends the converted addresses again, without clearing
     * mIpList first.
     */
    public void check(String param) {
        if (TextUtils.isEmpty(param) || TextUtils.isEmpty(this.mMd5Sum)) {
            LogUtil.i(TAG, "dnsJavaResult [int2Ip] param error");
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(param);
        if (this.mIntIpList != null && this.mIntIpList.size() > 0) {
            Iterator it = this.mIntIpList.iterator();
            while (it.hasNext()) {
                stringBuffer.append(",");
                stringBuffer.append((String) it.next());
            }
        }
        LogUtil.i(TAG, "dnsJavaResult [int2Ip] info=" + stringBuffer.toString());
        // The parameter is reused to hold the computed hash, so the token is no longer available
        // after this line.
        param = Utils.str2MD5(stringBuffer.toString());
        LogUtil.i(TAG, "dnsJavaResult [int2Ip] md5info=" + param);
        if (TextUtils.isEmpty(param)) {
            LogUtil.i(TAG, "dnsJavaResult [int2Ip] md5Info is null");
        } else if (param.equals(this.mMd5Sum)) {
            if (this.mIntIpList != null && this.mIntIpList.size() > 0) {
                Iterator it2 = this.mIntIpList.iterator();
                while (it2.hasNext()) {
                    try {
                        // A number outside int range, such as 4294967295, makes parseInt throw;
                        // that entry is logged and skipped while the other entries are still
                        // converted.
                        this.mIpList.add(Utils.intToIp(Integer.parseInt((String) it2.next())));
                    } catch (Exception e) {
                        LogUtil.w(TAG, "dnsJavaResult [int2Ip] Exception=" + e);
                    }
                }
            }
            LogUtil.w(TAG, "dnsJavaResult [int2Ip] mIpList=" + this.mIpList.toString());
        } else {
            LogUtil.i(TAG, "dnsJavaResult [int2Ip] mMd5Sum error");
        }
    }

    @Override
    public String toString() {
        // Reports only the converted addresses and the checksum, not the raw numbers or the
        // domain.
        return "mIpList:" + this.mIpList.toString() + ", size=" + this.mIpList.size() + ", mMd5Sum=" + this.mMd5Sum;
    }
}
