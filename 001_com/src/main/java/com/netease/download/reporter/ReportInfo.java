/*
 * Collects the diagnostics of one download session in a single shared ReportInfo instance and
 * turns them into JSON report strings. Other code writes straight into the public fields and maps.
 * getBaseInfo then gives a short record of device and network identity, while toString gives the
 * full record. The full record adds derived per-IP and per-template download sizes, times and
 * speeds, file counts and a completion rate. getChannel maps an IP back to the key it was stored
 * under. clear drops the instance, so the next getInstance starts again from the field defaults.
 */
package com.netease.download.reporter;

import android.text.TextUtils;

import com.netease.download.downloader.DownloadInitInfo;
import com.netease.download.util.LogUtil;
import com.netease.ntunisdk.base.ReplacebyPatch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo {
	
	private final static String TAG = "ReportInfo";
	
	/**
	 * Created lazily by getInstance and set back to null by clear; every caller that goes through
	 * getInstance shares this one object and its fields.
	 */
	private static ReportInfo sReportInfo = null;
	private ReportInfo() {
	}
	
	/**
	 * Returns the existing instance, or builds a new one with all fields at their declared
	 * defaults when none exists yet or clear has just run.
	 */
	public static ReportInfo getInstance() {
		if(null == sReportInfo) {
			sReportInfo = new ReportInfo();
		}
		return sReportInfo;
	}
	
	/**
	 * Logs the ReplacebyPatch class name under the tag "patch", which gives this class a direct
	 * reference to ReplacebyPatch.
	 */
	private void supportPatch() {
		LogUtil.v("patch", ReplacebyPatch.class.toString());
	}
	
	/**
	 * Only the static reference is dropped; the old object keeps its data for anyone still holding
	 * it, and the next getInstance returns a fresh object.
	 */
	public void clear() {
		if(null != sReportInfo) {
        	sReportInfo = null;
        }
	}
	
    //download_base_log
    public String getBaseInfo() {
    	// Reads only the scalar identity and environment fields; none of the collected maps or
    	// lists are included.
    	JSONObject obj = new JSONObject();
        try {
            obj.put(KeyConst.KEY_SESSIONID, mSessionid);
            obj.put(KeyConst.KEY_DOWNLOADID, mDownloadid);
            obj.put(KeyConst.KEY_UDID, mUdid);
            obj.put(KeyConst.KEY_OS_NAME, mOsName);
            obj.put(KeyConst.KEY_OS_VER, mOsVer);
            obj.put(KeyConst.KEY_UDT_VER, mUdtVer);
            obj.put(KeyConst.KEY_GAMECODE, mGameCode);
            // A zone with both "+" and ":" is cut down to its hour part. "GMT+08:00" splits on "+"
            // or ":" into ["GMT","08","00"], so it is written as "+8", and "+08:00" gives
            // ["","08","00"], also "+8". Values without "+", such as "GMT-05:00", are written
            // unchanged.
            if (null != mTimeZone && mTimeZone.contains("+") && mTimeZone.contains(":")) {
            	String[] strings = mTimeZone.split("\\+|\\:");
            	if (null != strings && strings.length > 2) {
            		// Used when the hour part is not an integer, so "GMT+ab:00" is written as
            		// "+100".
            		int middle = 100;
            		try {
            			middle = Integer.parseInt(strings[1]);
            		} catch (Exception e) {}
            		// Rebuilds the hour from the parsed int, so leading zeros and the minutes are
            		// dropped: "GMT+05:30" becomes "+5".
            		obj.put(KeyConst.KEY_TIMEZONE, "+" + middle);
            	} else {
            		obj.put(KeyConst.KEY_TIMEZONE, mTimeZone);
            	}
			} else {
				obj.put(KeyConst.KEY_TIMEZONE, mTimeZone);
			}
            // Removes every backslash from the area zone; a null value is passed to put, and
            // JSONObject.put with a null value leaves the key out.
            obj.put(KeyConst.KEY_AREAZONE, (null != mAreaZone)?mAreaZone.replaceAll("\\\\", ""):mAreaZone);
            obj.put(KeyConst.KEY_NETWORK, mNetWork);
            obj.put(KeyConst.KEY_NETWORK_ISP, mNetworkIsp);
            obj.put(KeyConst.KEY_NETWORK_SIGNAL, mNetworkSignal);
            obj.put(KeyConst.KEY_CLI_IP, mCliIp);
            obj.put(KeyConst.KEY_CLI_GATEWAY, mCliGateway);
            obj.put(KeyConst.KEY_CLI_DNS, mCliDns);
            // The flag is 1 only when the check text is exactly "correct"; null, empty or any
            // other text gives 0.
            if (TextUtils.isEmpty(mCliDnscheck) || !"correct".equals(mCliDnscheck)) {
				obj.put(KeyConst.KEY_CLI_DNSCHECK, 0);
			} else {
				obj.put(KeyConst.KEY_CLI_DNSCHECK, 1);
			}
            // -1 is the field default, so the gateway round-trip time and loss are written only
            // after other code has set them.
            if (-1 != mLocalGwRtt) {
            	obj.put(KeyConst.KEY_LOCALGW_RTT, mLocalGwRtt);
            }
            if (-1 != mLocalGwLoss) {
            	obj.put(KeyConst.KEY_LOCALGW_LOSS, mLocalGwLoss);
            }
            obj.put(KeyConst.KEY_MOBILE_TYPE, mMobileType);
            obj.put(KeyConst.KEY_TOTAL_SIZE, mTotalSize);
            // The base record always reports status -1, whatever mStatus holds; toString writes
            // mStatus instead.
            obj.put(KeyConst.KEY_STATUS, -1);
            obj.put(KeyConst.KEY_LOG_TEST, mLogTest);
            obj.put(KeyConst.KEY_MAC_ADDR, mMacAddr);
            obj.put(KeyConst.KEY_APP_CHANNEL, mAppChannel);            
            obj.put(KeyConst.KEY_CPU_MODEL, mCpuModel);
            obj.put(KeyConst.KEY_CPU_CLOCK_SPEED, mCpuClockspeed);
            obj.put(KeyConst.KEY_IMEI, mImei);
            obj.put(KeyConst.KEY_TRANSID, mTransid);
            obj.put(KeyConst.KEY_UNISDK_VER, mUnisdkVer);
            obj.put(KeyConst.KEY_UNI_CHANNEL_VER, mUniChannelVer);
        } catch (JSONException e) {
        	LogUtil.e(TAG, "日志上传模块---上传日志，异常=" + e);
            e.printStackTrace();
        }
        // JSONObject.toString escapes "/" as "\/". Removing backslashes turns those back into "/",
        // but it removes every other backslash in the text as well.
        return obj.toString().replaceAll("\\\\", "");//转移的/去掉
    }

    //查找ip所在列表的key(channel或url)
    public String getChannel(String ip) {
    	String channel = null;
    	if (null != mSvrIps) {
    		Iterator<String> iterator = mSvrIps.keySet().iterator();
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	Iterator<String> svrIps = mSvrIps.get(key).iterator();
            	while (svrIps.hasNext()) {
            		// There is no break, so if the IP appears under several keys, the key visited
            		// last wins; the iteration order of ConcurrentHashMap is not defined.
            		if (svrIps.next().equals(ip)) {
            			channel = key;
                	}
            	}
            }
    	}
    	if (null == channel && null != mHttpdnsIps) {
    		Iterator<String> iterator = mHttpdnsIps.keySet().iterator();
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	Iterator<String> httpDnsIps = mHttpdnsIps.get(key).iterator();
            	while (httpDnsIps.hasNext()) {
            		if (httpDnsIps.next().equals(ip)) {
            			channel = key;
                	}
            	}
            }
    	}
		return channel;
    }
    
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KeyConst.KEY_SESSIONID, mSessionid);
            obj.put(KeyConst.KEY_DOWNLOADID, mDownloadid);
            obj.put(KeyConst.KEY_UDID, mUdid);
            obj.put(KeyConst.KEY_OS_NAME, mOsName);
            obj.put(KeyConst.KEY_OS_VER, mOsVer);
            obj.put(KeyConst.KEY_UDT_VER, mUdtVer);
            obj.put(KeyConst.KEY_GAMECODE, mGameCode);
            if (null != mTimeZone && mTimeZone.contains("+") && mTimeZone.contains(":")) {
            	String[] strings = mTimeZone.split("\\+|\\:");
            	if (null != strings && strings.length > 2) {
            		int middle = 100;
            		try {
            			middle = Integer.parseInt(strings[1]);
            		} catch (Exception e) {}
            		obj.put(KeyConst.KEY_TIMEZONE, "+" + middle);
            	} else {
            		obj.put(KeyConst.KEY_TIMEZONE, mTimeZone);
            	}
			} else {
				obj.put(KeyConst.KEY_TIMEZONE, mTimeZone);
			}
            obj.put(KeyConst.KEY_AREAZONE, mAreaZone);
            obj.put(KeyConst.KEY_NETWORK, mNetWork);
            obj.put(KeyConst.KEY_NETWORK_ISP, mNetworkIsp);
            obj.put(KeyConst.KEY_NETWORK_SIGNAL, mNetworkSignal);
            obj.put(KeyConst.KEY_CLI_IP, mCliIp);
            obj.put(KeyConst.KEY_CLI_GATEWAY, mCliGateway);
            obj.put(KeyConst.KEY_CLI_DNS, mCliDns);
            if (TextUtils.isEmpty(mCliDnscheck) || !"correct".equals(mCliDnscheck)) {
				obj.put(KeyConst.KEY_CLI_DNSCHECK, 0);
			} else {
				obj.put(KeyConst.KEY_CLI_DNSCHECK, 1);
			}
            if (-1 != mLocalGwRtt) {
            	obj.put(KeyConst.KEY_LOCALGW_RTT, mLocalGwRtt);
            }
            if (-1 != mLocalGwLoss) {
            	obj.put(KeyConst.KEY_LOCALGW_LOSS, mLocalGwLoss);
            }
            obj.put(KeyConst.KEY_NETWORK_SWITCH, mNetworkSwitch);
            obj.put(KeyConst.KEY_MOBILE_TYPE, mMobileType);
            // Takes the total size from DownloadInitInfo at the time of the call, not from
            // mTotalSize.
            obj.put(KeyConst.KEY_TOTAL_SIZE, DownloadInitInfo.getInstances().getAllSize());
            obj.put(KeyConst.KEY_STATUS, mStatus);
            obj.put(KeyConst.KEY_LOG_TEST, mLogTest);
            
            //dns_time
            JSONObject dnsObj = new JSONObject();
            Iterator<String> iterator = mDnsTime.keySet().iterator();
            // newName is shared by every renaming loop below and is only reassigned when a split
            // yields enough parts.
            String newName = null;
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	String[] strings = null;
            	// Host keys are shortened to their second label. "dl.abc.net" becomes "abc", and
            	// "dl.abc-x.net" splits on "." and "-" into ["dl","abc","x","net"] and becomes
            	// "abc_x". Keys without a dot are copied as they are.
            	if (key.contains(".")) {
            		strings = key.split("\\.|\\-");
                	if (key.contains("-")) {
                    	if (null != strings && strings.length > 2) {
                    		newName = strings[1] + "_" + strings[2];
                    	}
                    } else {
                    	if (null != strings && strings.length > 1) {
                    		newName = strings[1];
                    	}
                    }
                	dnsObj.put(newName, mDnsTime.get(key));
				} else {
					dnsObj.put(key, mDnsTime.get(key));
				}
            }
            obj.put(KeyConst.KEY_DNS_TIME, dnsObj);
            
            //httpdns
            obj.put(KeyConst.KEY_HTTPDNS, mHttpDns);
            JSONObject httpdnsObj = new JSONObject();
            iterator = mHttpdnsTime.keySet().iterator();
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	String[] strings = null;
            	// Same host-to-name shortening as for the DNS times above.
            	if (key.contains(".")) {
            		strings = key.split("\\.|\\-");
                	if (key.contains("-")) {
                    	if (null != strings && strings.length > 2) {
                    		newName = strings[1] + "_" + strings[2];
                    	}
                    } else {
                    	if (null != strings && strings.length > 1) {
                    		newName = strings[1];
                    	}
                    }
                	httpdnsObj.put(newName, mHttpdnsTime.get(key));
				} else {
					httpdnsObj.put(key, mHttpdnsTime.get(key));
				}
            }
            obj.put(KeyConst.KEY_HTTPDNS_TIME, httpdnsObj);
            
            //get ip_list
            iterator = mSvrIps.keySet().iterator();
            while (iterator.hasNext()) {
        		String key = iterator.next();
        		ArrayList<String> ips = mSvrIps.get(key);
                JSONArray iparray = new JSONArray();
                for(String ip : ips) {
                	iparray.put(ip);
                }
                // Server IP keys use the third part instead. "a.b.c" gives "c_svrips" and
                // "a.b-c.d" gives "c_d_svrips". When the split is too short, the original key is
                // used unchanged.
                String[] strings = key.split("\\.|\\-");
                if (key.contains("-")) {
                	if (null != strings && strings.length > 3) {
                		key = strings[2] + "_" + strings[3] + "_svrips";
                	}
                } else {
                	if (null != strings && strings.length > 2) {
                		key = strings[2] + "_svrips";
                	}
                }
                obj.put(key, iparray);
        	}
            
            iterator = mHttpdnsIps.keySet().iterator();
            while (iterator.hasNext()) {
        		String key = iterator.next();
        		ArrayList<String> ips = mHttpdnsIps.get(key);
                JSONArray iparray = new JSONArray();
                for(String ip : ips) {
                	iparray.put(ip);
                }
                // Same naming rule as the server lists, with a "httpdns_" prefix and an "_ips"
                // suffix, so "a.b-c.d" gives "httpdns_c_d_ips".
                String[] strings = key.split("\\.|\\-");
                if (key.contains("-")) {
                	if (null != strings && strings.length > 3) {
                		key = "httpdns" + "_" + strings[2] + "_" + strings[3] + "_ips";
                	}
                } else {
                	if (null != strings && strings.length > 2) {
                		key = "httpdns" + "_" + strings[2] + "_ips";
                	}
                }
                obj.put(key, iparray);
        	}

            JSONArray array = new JSONArray();
            for (String url : mUpdateSvrIps) {
            	array.put(url);
            }
            obj.put(KeyConst.KEY_UPDATE_SVRIPS, array);
            
            obj.put(KeyConst.KEY_LVSIP, mLvsip);
            JSONArray lvsipArray = new JSONArray();
			for (String ip : mLvsipIps) {
				lvsipArray.put(ip);
			}
			obj.put(KeyConst.KEY_LVSIP_IPS, lvsipArray);
            
            JSONObject abnormalObj = new JSONObject();
            iterator = mAbnormalRetnum.keySet().iterator();
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	abnormalObj.put(key, mAbnormalRetnum.get(key));
            }
            obj.put(KeyConst.KEY_ABNORMAL_RETNUM, abnormalObj);
            
            // Keys have the form "code!file". For example, "404!a.zip" adds the array under
            // "a!zip" inside the "retcode_404_files" object.
            iterator = mRetcodeFiles.keySet().iterator();
            while (iterator.hasNext()) {
            	JSONArray items = new JSONArray();
            	String file = null;
            	String key = iterator.next();
            	ArrayList<String> lists = mRetcodeFiles.get(key);
            	for (String value : lists) {
            		items.put(value);
            	}
            	// Keys without "!" are skipped. Keys with the same code share one object, because
            	// an existing object is fetched with optJSONObject and extended instead of
            	// replaced.
            	String[] strings = key.split("!");
            	if (null != strings && strings.length > 1) {
            		newName = "retcode_" + strings[0] + "_files";
            		// Dots in the file name become "!", so a name like "a.zip" is stored as the
            		// key "a!zip".
            		file = strings[1].replaceAll("\\.", "\\!");
            		JSONObject retJson;
            		if (obj.has(newName)) {
            			retJson = obj.optJSONObject(newName);
            		} else {
            			retJson = new JSONObject();
            		}
                	retJson.put(file, items);
                	obj.put(newName, retJson);
            	}
            }

            JSONObject errcodenumObj = new JSONObject();
            iterator = mErrcodeNum.keySet().iterator();
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	errcodenumObj.put(key, mErrcodeNum.get(key));
            }
            obj.put(KeyConst.KEY_ERRCODENUM, errcodenumObj);
            
            // Any failure inside this block is only logged. Arrays already put stay in the report,
            // and the rest of the report is still built.
            try {
            	iterator = mErrcodeFiles.keySet().iterator();
                while (iterator.hasNext()) {
                	String key = iterator.next();
                	ArrayList<String> strings = mErrcodeFiles.get(key);
                	//去重。
                	HashSet<String> uniqueValues = new HashSet<String>(strings);
                	ArrayList<String> uniqueList = new ArrayList<String>(uniqueValues);
                	JSONArray value = new JSONArray();
                	for (String string : uniqueList) {
                		value.put(string);
					}
                	obj.put("errcode" + "_" + key + "_files", value);
                }
			} catch (Exception e) {
				LogUtil.e(TAG, "ReportInfo Exception =" + e);
			}
           
                        
            obj.put(KeyConst.KEY_IP_REMOVED, mIpRemoved);
            
            //get ip_list
            iterator = mSlowIps.keySet().iterator();
            while (iterator.hasNext()) {
        		String key = iterator.next();
        		ArrayList<String> ips = mSlowIps.get(key);
                JSONArray iparray = new JSONArray();
                for(String ip : ips) {
                	iparray.put(ip);
                }
                // Slow-IP keys use the second part, like the DNS names: "a.b-c.d" gives
                // "b_c_slow_ips" and "a.b.c" gives "b_slow_ips".
                String[] strings = key.split("\\.|\\-");
                if (key.contains("-")) {
                	if (null != strings && strings.length > 2) {
                		newName = strings[1] + "_" + strings[2] + "_slow_ips";
                	}
                } else {
                	if (null != strings && strings.length > 1) {
                		newName = strings[1] + "_slow_ips";
                	}
                }
                obj.put(newName, iparray);
        	}

            //get ip_list
            iterator = mErrorIps.keySet().iterator();
            while (iterator.hasNext()) {
        		String key = iterator.next();
        		ArrayList<String> ips = mErrorIps.get(key);
                JSONArray iparray = new JSONArray();
                for(String ip : ips) {
                	iparray.put(ip);
                }
                // Same naming as the slow IPs, with an "_error_ips" suffix.
                String[] strings = key.split("\\.|\\-");
                if (key.contains("-")) {
                	if (null != strings && strings.length > 2) {
                		newName = strings[1] + "_" + strings[2] + "_error_ips";
                	}
                } else {
                	if (null != strings && strings.length > 1) {
                		newName = strings[1] + "_error_ips";
                	}
                }
                obj.put(newName, iparray);
        	}
            
            
            //dl_size
            JSONObject dlSize = null;
            ConcurrentHashMap<String, Long> mlinkAvgs = new ConcurrentHashMap<String, Long>();
            if(null != mDlSize) {
            	dlSize = new JSONObject();
            	iterator = mDlSize.keySet().iterator();
            	while (iterator.hasNext()) {
                	String key = iterator.next();
                	// Size keys split on "!" need at least three parts. The IP is the second part
                	// and the optional fourth part names the template, with "unknow" used when it
                	// is absent. Keys with fewer parts add nothing.
                	String[] strings = key.split("!");
                	double linkSize = 0;
                	if (null != strings && strings.length > 2) {
                		String ip = strings[1];
                		String model = "unknow";
                		if (strings.length > 3) {
                			model = strings[3];
    					}
                		String ipName = ip.replaceAll("\\.", "\\!");
                		if (dlSize.has(ipName)) {
                			linkSize = dlSize.getDouble(ipName);
                			linkSize += mDlSize.get(key);
                		} else {
                			linkSize = mDlSize.get(key);
                		}
                		dlSize.put(ipName, linkSize);//每ip的下载
                		
                		// The template name is shortened like the DNS names, so "dl.abc.net"
                		// becomes "abc". "unknow" has no dot and stays "unknow". The template
                		// entry then adds the IP's running total as it stands after this entry.
                		if (!TextUtils.isEmpty(model)) {
                			newName = model;
    						String[] models = model.split("\\.|\\-");
    						if (model.contains("-")) {
    							if (null != models && models.length > 2) {
    								newName = models[1] + "_" + models[2];
    							}
                        	} else {
                        		if (null != models && models.length > 1) {
                        			newName = models[1];
                        		}
                        	}
                			if (dlSize.has(newName)) {
                				linkSize = dlSize.getDouble(newName);
                				linkSize = linkSize + dlSize.getDouble(ipName);
                			} else {
                				linkSize = dlSize.getDouble(ipName);
                			}
                			dlSize.put(newName, linkSize);//单个模板每个ip的下载
                		}
                		
                		
                		// "overall" is the plain sum of every parsed size entry, independent of
                		// the per-IP and per-template figures.
                		if (dlSize.has("overall")) {
                			linkSize = dlSize.getDouble("overall");
                			linkSize = linkSize + mDlSize.get(key);
                		} else {
                			linkSize = mDlSize.get(key);
                		}
                		dlSize.put("overall", linkSize);//ip总下载（或者和为总file的下载）
                	}
                }
            }

            obj.put(KeyConst.KEY_DL_SIZE, dlSize);
            JSONObject dlTime = new JSONObject();
            long _dlTime = 0;
            // Download times are reported only when at least one size was recorded; otherwise
            // dl_time is an empty object.
            if (!this.mDlSize.isEmpty()) {
            	iterator = mDlTime.keySet().iterator();
            	while (iterator.hasNext()) {
            		String key = iterator.next();
            		// Keys in the same "!" form as the sizes are summed per IP under the same
            		// "!"-joined IP key, so each one pairs with its size entry.
            		if (key.contains("!")) {//每ip的下载时长累加
            			String[] strings = key.split("!");
            			if (null != strings && strings.length > 2) {
            				String ip = strings[1];
            				String ipName = ip.replaceAll("\\.", "\\!");
            				_dlTime = 0;
            				if (dlTime.has(ipName)) {
            					_dlTime = dlTime.getLong(ipName);
            				}
            				_dlTime += mDlTime.get(key);
            				dlTime.put(ipName, _dlTime);
            			}
            		} else {//ip的总下载时长
            			//get ip_list
                		String[] strings = null;
                    	// Other host keys get template names that match the size section.
                    	// "dl.abc.net" (three parts) becomes "abc", and "dl.abc-x.net" (four
                    	// parts) becomes "abc_x", so sizes and times share keys.
                    	if (key.contains(".")) {
                    		strings = key.split("\\.|\\-");
                    		 if (key.contains("-")) {
                             	if (null != strings && strings.length > 3) {
                             		newName = strings[1] + "_" + strings[2];
                             	}
                             } else {
                             	if (null != strings && strings.length > 2) {
                             		newName = strings[1];
                             	}
                             }
                    		dlTime.put(newName, mDlTime.get(key));
        				} else {
        					dlTime.put(key, mDlTime.get(key));
        				}
            		}
            	}
            }
            obj.put(KeyConst.KEY_DL_TIME, dlTime);
            JSONObject dlSpeed = new JSONObject();
            JSONObject dlSpeedAvg = new JSONObject();
            // For each size key, the speed is the size divided by the matching time, or the raw
            // size when there is no time, truncated to int. 5000 over 2000 gives 2. A time of 0
            // divides a double by zero, and the infinite result casts to Integer.MAX_VALUE.
            iterator = dlSize.keys();
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	double speed = dlSize.getDouble(key);
            	if (dlTime.has(key)) {
            		speed = speed/dlTime.getLong(key);
            	}
            	dlSpeed.put(key, (int)(speed));
            	
            	// Computed exactly as the plain speed above, so both speed objects always hold the
            	// same values.
            	double speedAvg = dlSize.getDouble(key);
            	if (dlTime.has(key)) {
            		speedAvg = speedAvg/dlTime.getLong(key);
            	}
            	dlSpeedAvg.put(key, (int)(speedAvg));
            }
            obj.put(KeyConst.KEY_DL_SPEED, dlSpeed);
            obj.put(KeyConst.KEY_DL_SPEED_LINK_AVG, dlSpeedAvg);
            
            int total = 0;
            int validate = 0;
            int finish = 0;
            JSONObject filenum = new JSONObject();
            // All counters are copied as they are; the TOTAL, VALIDATE and FINISH entries then
            // count as 0 when absent.
            iterator = mFileNum.keySet().iterator();
            while (iterator.hasNext()) {
            	String key = iterator.next();
            	filenum.put(key, mFileNum.get(key));
            }
            if (mFileNum.get(KeyConst.KEY_TOTAL) != null) {
            	total = mFileNum.get(KeyConst.KEY_TOTAL);
            }
            if (mFileNum.get(KeyConst.KEY_VALIDATE) != null) {
            	validate = mFileNum.get(KeyConst.KEY_VALIDATE);
            }
            // Transfer count is total minus validated; for example, 10 total and 3 validated gives
            // 7.
            filenum.put(KeyConst.KEY_TRANSFER, total-validate);
            obj.put(KeyConst.KEY_FILENUM, filenum);
            if (mFileNum.get(KeyConst.KEY_FINISH) != null) {
            	finish = mFileNum.get(KeyConst.KEY_FINISH);
            }
            // Integer percentage, rounded down: 7 finished of 9 gives 700/9 = 77. The rate is
            // skipped when total is 0. mCompleteRate is written here, so it changes only when
            // toString runs.
            if (0 != total) {
				mCompleteRate = (finish*100)/total;
				obj.put(KeyConst.KEY_COMPLETE_RATE, mCompleteRate);
			}
            
            //detect_data
            JSONObject detectData = new JSONObject();
			// The push time is written before the detected entries, so an entry in mDetectData
			// with the same key replaces it.
			detectData.put(KeyConst.KEY_PUSH_TIME, System.currentTimeMillis());
			iterator = mDetectData.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				detectData.put(key, mDetectData.get(key));
			}
			obj.put(KeyConst.KEY_DETECT_DATA, detectData);
			
			obj.put(KeyConst.KEY_MAC_ADDR, mMacAddr);
            obj.put(KeyConst.KEY_APP_CHANNEL, mAppChannel);
            obj.put(KeyConst.KEY_CPU_MODEL, mCpuModel);
            obj.put(KeyConst.KEY_CPU_CLOCK_SPEED, mCpuClockspeed);
            obj.put(KeyConst.KEY_IMEI, mImei);
            obj.put(KeyConst.KEY_TRANSID, mTransid);
            obj.put(KeyConst.KEY_UNISDK_VER, mUnisdkVer);
            obj.put(KeyConst.KEY_UNI_CHANNEL_VER, mUniChannelVer);
        } catch (JSONException e) {
        	LogUtil.e(TAG, "日志上传模块---上传日志，异常=" + e);
            e.printStackTrace();
        }
        return obj.toString().replaceAll("\\\\", "");//转移的/去掉
    }
    
	/**
	 * Filled in by other code. String fields left null are dropped from the JSON, because
	 * JSONObject.put with a null value leaves the key out.
	 */
	public String mSessionid = null;
	public String mDownloadid = null;
	public String mUdid = null;
	public String mOsName = null;
	public String mOsVer = null;
	public String mUdtVer = null;
	public String mGameCode = null;
	/**
	 * Only values containing both "+" and ":" are shortened by the report builders; all other
	 * values are copied as they are.
	 */
	public String mTimeZone = null;
	public String mAreaZone = null;
	public String mNetWork = null;
	public String mNetworkIsp = null;
	public int mNetworkSignal;
	public String mCliIp = null;
	public String mCliGateway = null;
	public String mCliDns = null;
	/**
	 * Only the exact text "correct" is reported as a passed check.
	 */
	public String mCliDnscheck = null;
	/**
	 * -1 means not measured; both report builders skip the gateway fields while they hold -1.
	 */
	public int mLocalGwRtt = -1;
	public int mLocalGwLoss = -1;
	public int mNetworkSwitch = 0;
	public String mMobileType = null;
    /**
     * Used only by getBaseInfo; the full report takes its total size from DownloadInitInfo.
     */
    public long mTotalSize = 0L;
    public int mLogTest = 0;
    
    /**
     * volatile makes a replaced map visible to other threads. The maps accept concurrent puts, but
     * their ArrayList values are plain lists.
     */
    public volatile ConcurrentHashMap<String, Long> mDnsTime = new ConcurrentHashMap<String, Long>();
    public int mHttpDns = 0;
    public volatile ConcurrentHashMap<String, Long> mHttpdnsTime = new ConcurrentHashMap<String, Long>();
    /**
     * Keyed by channel or URL; the values are the IPs that getChannel searches first.
     */
    public volatile ConcurrentHashMap<String, ArrayList<String>> mSvrIps = new ConcurrentHashMap<String, ArrayList<String>>();
	public volatile ConcurrentHashMap<String, ArrayList<String>> mHttpdnsIps = new ConcurrentHashMap<String, ArrayList<String>>();
	public volatile ArrayList<String> mUpdateSvrIps = new ArrayList<String>();
	public int mLvsip = 0;
	public volatile ArrayList<String> mLvsipIps = new ArrayList<String>();
	public volatile ConcurrentHashMap<String, Integer> mAbnormalRetnum = new ConcurrentHashMap<String, Integer>();
	/**
	 * The part before "!" becomes the code in the "retcode_<code>_files" name, and the part after
	 * it becomes the file key.
	 */
	public volatile ConcurrentHashMap<String, ArrayList<String>> mRetcodeFiles = new ConcurrentHashMap<String, ArrayList<String>>();//key is xx!xx
	public volatile ConcurrentHashMap<String, Integer> mErrcodeNum = new ConcurrentHashMap<String, Integer>();
	public volatile ConcurrentHashMap<String, ArrayList<String>> mErrcodeFiles = new ConcurrentHashMap<String, ArrayList<String>>();
	public int mIpRemoved = 0;
	public volatile ConcurrentHashMap<String, ArrayList<String>> mSlowIps = new ConcurrentHashMap<String, ArrayList<String>>();
	public volatile ConcurrentHashMap<String, ArrayList<String>> mErrorIps = new ConcurrentHashMap<String, ArrayList<String>>();
	/**
	 * Keys are "!"-separated, with the IP second and an optional template host fourth; values are
	 * summed per IP, per template and overall.
	 */
	public volatile ConcurrentHashMap<String, Long> mDlSize = new ConcurrentHashMap<String, Long>();
	/**
	 * Keys either follow the size key format and are summed per IP, or are template hosts holding
	 * a total time.
	 */
	public volatile ConcurrentHashMap<String, Long> mDlTime = new ConcurrentHashMap<String, Long>();
	public volatile ConcurrentHashMap<String, Double> mDlSpeed = new ConcurrentHashMap<String, Double>();
	public volatile ConcurrentHashMap<String, Long> mDlSpeedLinkAvg = new ConcurrentHashMap<String, Long>();
	/**
	 * Counters read by toString under KEY_TOTAL, KEY_VALIDATE and KEY_FINISH to derive the
	 * transfer count and the completion rate.
	 */
	public volatile ConcurrentHashMap<String, Integer> mFileNum = new ConcurrentHashMap<String, Integer>();
	public int mCompleteRate = 0;
	/**
	 * Reported as is by toString; getBaseInfo ignores it and always writes -1.
	 */
	public int mStatus = -1;
	public volatile ConcurrentHashMap<String, String> mDetectData = new ConcurrentHashMap<String, String>();
	/**
	 * These default to empty strings instead of null, so their keys always appear in both reports.
	 */
	public String mMacAddr = "";
	public String mAppChannel = "";
	public String mCpuModel = "";
	public String mCpuClockspeed = "";
	public String mImei = "";
	public String mTransid = "";
	public String mUnisdkVer = "";
	public String mUniChannelVer = "";

    /**
     * Pairs a URL with a JSON array of IPs. toString formats them as "Url=..., Ip=[...]" using the
     * array's own JSON text.
     */
    public static class FaildFileInfoUnit {

        public FaildFileInfoUnit(String url, JSONArray ip) {
            mUrl = url;
            mIp = ip;
        }

        @Override
        public String toString() {
            return "Url=" + mUrl + ", Ip=" + mIp.toString();
        }

        public String mUrl;
        public JSONArray mIp;
    }

}
