/*
 * Loads four keys from encrypted dat files at construction and exposes them through the
 * SecurityApi methods: RSA encryption with the server or device-info public key, RSA decryption
 * with the client private key, SM4 encryption with a fresh random key and IV, and SM4 decryption
 * after recovering key and IV with the client private key. Local storage encryption goes to a
 * TokenCipher chosen by LocalDataEncryptorFactory, and AES-ECB decryption uses a constant read
 * from NativeJni. The key fields are final and assigned only in the constructor, so construction
 * must succeed before any method is used.
 */
package urs.login;

import android.content.Context;

import com.netease.android.dat.library.DatManager;
import com.netease.android.extension.error.SDKStartFailException;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.jni.NativeJni;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

/**
 * Dat加密管理器
 */
class DatCryptoManager extends BaseLoginService implements SecurityApi {
	private final static String TAG = "f4";

	private final String serverPublicKey;
	private final String clientPrivateKey;
	private final String deviceInfoPublicKey;
	private final String errorLogPublicKey;
	private final String productId;
	private final String nativeConsts;
	private TokenCipher localEncryptor;

	/**
	 * Steps run in a fixed order: the dat keys (fatal, RuntimeException), then the local encryptor
	 * (fatal, SDKStartFailException), then keystore setup (non-fatal), then the native constant.
	 * Each key entry is named productId + "_" + one of the constants declared further down.
	 */
	public DatCryptoManager(Context appContext, UrsHttpClient httpClient, IServiceKeeperMaster master, URSConfig config) throws URSException {
		super(httpClient, master);
		this.productId = config.getProductId();
		String publicKeyPath = config.getPublicKeyPath();
		String privateKeyPath = config.getPrivateKeyPath();

		String appSignPriDat = "app_sign_private.dat";
		String deviceInfoPubDat = "device_info_public.dat"; // 设备信息加密公钥
		String errorLogPubDat = "error_log_public.dat"; // 错误日志加密公钥
		DatManager datManager = null;
		try {
			datManager = DatManager.create(appContext,  appSignPriDat,
					productId + "_" + FILEKEY_SIGN_APP_PRIVATE, config.getAppSign());

			datManager.importDat(privateKeyPath, productId + "_" + SP_SRC_CLIENT_PRIVATE, appContext);
			clientPrivateKey = datManager.decryptDataFromDat(productId + "_" + SP_SRC_CLIENT_PRIVATE);

			datManager.importDat(publicKeyPath, productId + "_" + SP_SRC_SERVER_PUBLIC, appContext);
			serverPublicKey = datManager.decryptDataFromDat(productId + "_" + SP_SRC_SERVER_PUBLIC);

			datManager.importDat(deviceInfoPubDat, productId + "_" + SP_SRC_DEVICE_INFO_KEY, appContext);
			deviceInfoPublicKey = datManager.decryptDataFromDat(productId + "_" + SP_SRC_DEVICE_INFO_KEY);

			datManager.importDat(errorLogPubDat, productId + "_" + SP_SRC_ERROR_LOG_KEY, appContext);
			errorLogPublicKey = datManager.decryptDataFromDat(productId + "_" + SP_SRC_ERROR_LOG_KEY);

			// destroy is called and the reference cleared before the empty-key check, so if that
			// check throws, the catch block does not destroy the manager a second time.
			datManager.destroy();
			datManager = null;
			if(CommonUtil.anyEmpty(serverPublicKey, clientPrivateKey, deviceInfoPublicKey, errorLogPublicKey)){
				throw new RuntimeException(String.format("RSA初始化失败: %s", "Dat文件解析失败！"));
			}
		} catch (Exception e) {
			if (datManager != null) {
				try {
					datManager.destroy();
				} catch (Exception ignored) {
				}
			}
			e.printStackTrace();
			// Every failure in this block, including the empty-key check above, is rewrapped into
			// one RuntimeException that carries the original message and cause.
			throw new RuntimeException(String.format("RSA初始化失败: %s", e.getMessage()), e);

		}

		try {
			localEncryptor = LocalDataEncryptorFactory.initializeEncryptor(appContext, config, productId);
			LogcatUtils.ih(TAG, "LocalDataEncryptor: " + localEncryptor.getName());
		}catch (Exception e){
			throw new SDKStartFailException("EncryptorFactory.initializeLocalDataEncryptor error", e);
		}

		// Keystore setup failure does not stop construction; it is only reported through
		// SdkLogBuilder with code 661012.
		try{
			KeystoreInitializer.initialize(productId, appContext, "ursandroidunity");
		}catch (Exception e){
			e.printStackTrace();
			SdkLogBuilder.createException().setErrorCode(661012).setMessage(e.getMessage()).report(master);
		}
		nativeConsts = NativeJni.getConsts(2);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {
	}

	@Override
	public String getLocalEncryptorName() {
		return localEncryptor == null? null : localEncryptor.getName();
	}

	@Override
	public String decryptForLocal(String data) throws URSException {
		try {
			return localEncryptor.decrypt(data);
		} catch (Exception e2) {
			throw URSException.create(661002, "SecurityManager.decryptForLocal 解密失败", e2);
		}
	}

	private final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

	// 高半字节写入前半段，低半字节写入后半段
	private String bytesToHex(byte[] bytes) {
		// Example: for {0xAB, 0x01} the high nibbles fill indices 0 and 1 and the low nibbles fill
		// indices 2 and 3, giving "A0B1". The & 0x0F mask drops the sign bits that >> carries in
		// from negative bytes.
		char[] hexChars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			byte b2 = bytes[i];
			hexChars[i] = (char) HEX_DIGITS[(b2 >> 4) & 0x0F];
			hexChars[i + bytes.length] = (char) HEX_DIGITS[b2 & 0x0F];
		}
		return new String(hexChars);
	}

	@Override
	public String getAppSignature() throws URSException {
		// The native call yields a byte array on success or an Integer status otherwise; a status,
		// a null result or any other type all end in error 661011.
		Object signBytes = NativeJni.getSignatureMd5Bytes(AbstractSDKInstance.APPLICATION_CONTEXT, false);
		if (null != signBytes) {
			if (signBytes.getClass().isArray()) {
				byte[] signBuffer = (byte[]) signBytes;
				return bytesToHex(signBuffer);
			} else if (signBytes instanceof Integer) {
				throw URSException.create(661011,
						"获取签名失败:" + ((Integer) signBytes).intValue());
			}
		}
		throw URSException.create(661011, "获取签名为空");
	}

	@Override
	public Sm4EncryptedData encryptSm4(String data) throws URSException {
		try {
			// A new key and IV are generated on every call and returned in plain form beside the
			// ciphertext, so the caller must protect them, as DeviceDataInterceptor does by
			// RSA-encrypting both.
			String key = Sm4Util.generateRandomKey();
			String iv = Sm4Util.generateRandomKey();
			String encryptedData = Sm4Util.encryptSm4OrDefault(key, iv, data);
			return new Sm4EncryptedData(key, iv, encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
			throw URSException.create(661002, "SM4加密失败", e);
		}
	}

	@Override
	public String decryptAesEcb(String data) throws URSException {
		// Uses the constant read from NativeJni.getConsts(2) in the constructor as the second
		// argument to AesUtils.
		return AesUtils.decryptEcb(data, nativeConsts);
	}


	@Override
	public String encryptForLocal(String params) throws URSException {
		try {
			return localEncryptor.encrypt(params);
		} catch (Exception e) {
			throw URSException.create(661002, "SecurityManager.decryptForLocal 加密失败", e);
		}
	}

	@Override
	public String decryptSm4(String encryptedKey, String encryptedIv, String data) throws URSException {
		try {
			// Key and IV arrive RSA-encrypted and are recovered with clientPrivateKey before SM4
			// decryption; a failure at any of the three steps becomes error 661003.
			String decryptedKey = decryptWithClientPrivate(encryptedKey);
			String decryptedIv = decryptWithClientPrivate(encryptedIv);
			return Sm4Util.decryptSm4OrDefault(decryptedKey, decryptedIv, data);
		} catch (Exception e2) {
			e2.printStackTrace();
			throw URSException.create(661003, "SM4解密失败", e2);
		}
	}



	/**
	 * Suffixes joined to productId with "_" to name each stored key entry in the dat manager.
	 */
	final static String SP_SRC_CLIENT_PRIVATE = "client_private";
	final static String SP_SRC_SERVER_PUBLIC = "server_public";
	final static String FILEKEY_SIGN_APP_PRIVATE = "app_sign_private";
	final static String SP_SRC_DEVICE_INFO_KEY = "device_info_public";
	final static String SP_SRC_ERROR_LOG_KEY = "error_log_public";

	public String decryptWithClientPrivate(String value) throws URSException {
		return RsaCipher.decrypt(value, clientPrivateKey);
	}

    @Override
    public String encryptWithServerKey(String data) throws URSException {
        return RsaCipher.encrypt(data, serverPublicKey);
    }

	@Override
	public String encryptWithDeviceInfoKey(String data) throws URSException {
		return RsaCipher.encrypt(data, deviceInfoPublicKey);
	}




}
