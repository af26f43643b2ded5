/*
 * Takes a DeviceInfo object that callers place in the request headers under deviceDataKey, turns
 * it into a short-keyed JSON record, and replaces it with encrypted headers before the request
 * continues. The JSON is SM4-encrypted with a one-time key and IV, which are in turn RSA-encrypted
 * with the device-info public key and hex-encoded. Failures are swallowed, so the request still
 * proceeds; on failure the di, sm4Key and sm4IV headers are simply absent while src is usually
 * still set.
 */
package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.URSConfig;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class DeviceDataInterceptor extends AbstractServiceInterceptor {
    public static String deviceDataKey = "device_data_info";

    /**
     * Returns null instead of throwing when anything fails, for example a null dataInfo. The
     * appid, p_uid and p_idcf keys are added only when their sources are non-null, and uid and
     * idcf both carry getUniqueId().
     */
    private JSONObject buildDeviceInfo(IServiceKeeperMaster master, DeviceInfo dataInfo){
        JSONObject result = new JSONObject();
        try{
            URSConfig config = ServiceLocator.getConfig(master);
            result.put("sn", "android" );
            result.put("dn", dataInfo.getBluetoothName());
            result.put("rs", dataInfo.getResolution());
            result.put("ca", dataInfo.getCarrier());
            result.put("nw", dataInfo.getNetwork());
            result.put("is", dataInfo.isEmulator());
            result.put("la", dataInfo.getLatitude());
            result.put("lo", dataInfo.getLongitude());
            result.put("im", dataInfo.getImei());
            result.put("mac", dataInfo.getMacAddress());
            result.put("aid",dataInfo.getAndroidId());
            result.put("sv", dataInfo.getSystemVersion());
            result.put("md", dataInfo.getModel());
            result.put("uid", dataInfo.getUniqueId());
            result.put("idcf", dataInfo.getUniqueId());
            result.put("pdt", config.getProductId());
            result.put("pv", dataInfo.getAppVersionName());
            result.put("yv", "1.6.14");
            result.put("ydfp", dataInfo.getDeviceId());
            InitModule initModule = master.obtainProxyOrNull(ServiceIds.urits);
            if(initModule != null){
                String appId = initModule.getAppIdFromCache();
                if(appId != null)
                    result.put("appid", appId);
            }
            if (null != config.getpUniqueId()) {
                result.put("p_uid", config.getpUniqueId());
            }
            if (null != config.getpUniqueIdCf()) {
                result.put("p_idcf", config.getpUniqueIdCf());
            }
        }catch (Exception e) {
            result = null;
        }
        return result;
    }
    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        RequestBuilder requestBuilder = chain.request();
        Map<String, Object> headers = requestBuilder.getHeaders();
        Sm4EncryptedData encrypted;
        try {
            IServiceKeeperMaster master = getMaster();
            DeviceInfo dataInfo = (DeviceInfo) headers.get(deviceDataKey);
            // Removed here so that only the encrypted form added below goes out with the headers.
            headers.remove(deviceDataKey);
            JSONObject deviceInfo = buildDeviceInfo(master, dataInfo);
            try{
                SecurityApi securityApi = ServiceLocator.getSecurityModule(master);
                //获取设备信息集合加密钥
                encrypted = securityApi.encryptSm4(deviceInfo.toString());
                String encryptedDeviceInfo = encrypted.getEncryptedData();
                //设备信息集合加密钥加密
                String encryptedKey = securityApi.encryptWithDeviceInfoKey(encrypted.getKey());
                // The RSA output string is hex-encoded from its UTF-8 bytes, so the header is
                // twice as long as that string.
                String sm4Key = HexUtils.toHex(encryptedKey.getBytes(StandardCharsets.UTF_8));
                //设备信息集合加密向量加密
                String encryptedIv = securityApi.encryptWithDeviceInfoKey(encrypted.getIv());
                String sm4IV = HexUtils.toHex(encryptedIv.getBytes(StandardCharsets.UTF_8));
                headers.put("di", encryptedDeviceInfo);
                headers.put("sm4Key", sm4Key);
                headers.put("sm4IV", sm4IV);
            }catch (Exception e){
            }
            headers.put("src", "SDK_Android");
        } catch (Exception e) {
        }
        // Proceeds with the same builder whether or not encryption succeeded.
        return chain.proceedWith(requestBuilder);
    }

    public DeviceDataInterceptor(IServiceKeeperMaster master) {
        super(master);
    }
}
