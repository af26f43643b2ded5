/*
 * Keeps a cached JSON record of static-file checksums, loaded lazily from app storage and
 * refreshed from a bundled asset whenever the app version code changes. initMd5File merges the
 * asset into the stored record and saves it, stamping the version so isMd5FileInited reports true
 * until the next upgrade. The lookup methods read the same cached object, and each returns false
 * or a default when data is missing or malformed.
 */
package com.netease.cbg.common;

import com.netease.cbg.CbgApp;
import com.netease.cbg.util.AppUtil;
import com.netease.cbg.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Md5FileManager {
	/**
	 * Stored inside the checksum JSON itself and compared with the app version code to decide
	 * whether a merge is due.
	 */
	private static String key_md5_file_inited_version = "md5_file_inited_version";
	
	/**
	 * Shared cache; while null, each getMd5FileData call retries reading the file.
	 */
	private static JSONObject _data = null;

	public static boolean initMd5File(){
		boolean result = true;
		if(!isMd5FileInited()){
			try {
				Md5FileManager.mergeNewMd5File();
			} catch (JSONException | IOException e) {
				result = false;
			}
		}
		// False only when the merge threw; already-initialised data returns true without any work.
		return result;
	}
	
	public static boolean isMd5FileInited(){
		JSONObject data = Md5FileManager.getMd5FileData();
		if(data != null){
			try {
				if(data.getInt(key_md5_file_inited_version) == AppUtil.getVersionCode(CbgApp.getContext())){
					return true;
				}
			} catch (JSONException e) {
			}
		}
		return false;
	}
	
	public static void mergeNewMd5File() throws JSONException, IOException{
		String fileName = "static_file_md5s.dat";
        // An asset that cannot be read or parsed throws here, before the cache or the file is
        // touched.
        JSONObject newData = new JSONObject(FileUtil.readStream(CbgApp.getContext().getAssets().open(fileName)));
        newData.put(key_md5_file_inited_version, AppUtil.getVersionCode(CbgApp.getContext()));
        JSONObject data = Md5FileManager.getMd5FileData();
        if(data == null){
        	_data = newData;
        }else{
        	try{
        		// Stored data is the cached object, so the merge changes _data in place.
        		Md5FileManager.mergeNewMd5Data(data, newData);
        	}catch(JSONException e){
        		// Stored data lacking "global" or "products" is dropped and replaced by the new
        		// asset data.
        		_data = newData;
        	}
        }
        Md5FileManager.saveMd5FileData();
	}

    /**
     * Stored products missing from the new data are kept, while build_in_products is replaced
     * whole.
     */
    private static void mergeNewMd5Data(JSONObject data,JSONObject newData) throws JSONException{
    	//merge global
    	mergeJSONObj(data.getJSONObject("global"), newData.getJSONObject("global"));
    	
    	//merge products
    	Iterator<String> iter = newData.getJSONObject("products").keys();
    	while(iter.hasNext()){
    		String product = iter.next();
    		if(!data.getJSONObject("products").has(product)){
    			data.getJSONObject("products").put(product, new JSONObject());
    		}
    		mergeJSONObj(data.getJSONObject("products").getJSONObject(product), newData.getJSONObject("products").getJSONObject(product));
    	}
    	
    	//merge common
    	data.put("build_in_products", newData.getJSONArray("build_in_products"));
    	data.put(key_md5_file_inited_version, AppUtil.getVersionCode(CbgApp.getContext()));
    }
    
    /**
     * New values overwrite old ones and old-only keys stay, e.g. {a:1,b:2} merged with {b:3,c:4}
     * gives {a:1,b:3,c:4}; getString stores each value as a string.
     */
    private static void mergeJSONObj(JSONObject obj,JSONObject newObj) throws JSONException{
    	Iterator<String> iter = newObj.keys();
    	while(iter.hasNext()){
    		String name = iter.next();
    		obj.put(name, newObj.getString(name));
    	}
    }
    
	public static JSONObject getMd5FileData(){
		if(_data == null){
			File f = new File(CbgApp.getContext().getFilesDir() + "/static_file_md5s.dat");
			try {
				JSONObject data = new JSONObject(FileUtil.readFileString(f));
				_data = data;
			} catch (JSONException | IOException e) {
			}
		}
		return _data;
	}
	
	public static void saveMd5FileData(){
		File f = new File(CbgApp.getContext().getFilesDir() + "/static_file_md5s.dat");
		try {
			FileOutputStream os = new FileOutputStream(f);
			// Writing the whole cached record replaces the previous file contents; write errors
			// are ignored.
			os.write(_data.toString().getBytes("UTF-8"));
			os.close();
		} catch (IOException e) {
		}
	}
	
	public static boolean checkIsBuildInProduct(String product) {
		boolean result = false;
		if(getMd5FileData() != null){
			try {
				JSONArray ja = Md5FileManager.getMd5FileData().getJSONArray("build_in_products");
				for(int i=0;i<ja.length();i++){
					if(ja.getString(i).equals(product)){
						result = true;
						break;
					}
				}
			} catch (JSONException e) {
			}
		}
		return result;
	}
	
	public static boolean checkHasProductData(String product){
		boolean result = false;
		try {
			result = Md5FileManager.getMd5FileData() != null && Md5FileManager.getMd5FileData().getJSONObject("products").has(product);
		} catch (JSONException e) {
		}
		return result;
	}
	
	/**
	 * Lists stored products that also appear in the global game map, in JSON key order; the result
	 * is never empty.
	 */
	public static ArrayList<String> getAddedProducts() {
		ArrayList<String> result = new ArrayList<String>();
		JSONObject data = Md5FileManager.getMd5FileData();
		if(data != null){
			try {
				JSONObject products = data.getJSONObject("products");
				Iterator<String> iter = products.keys();
				while(iter.hasNext()){
					String product = iter.next();
					if(GlobalConfigManager.GlobalConfig.getInstance().mGameMap.containsKey(product)){
						result.add(product);
					}
				}
			} catch (JSONException e) {
			}
		}
		/**
		 * 如果没有找到任何产品数据，给一个默认的.
		 */
		if(result.size() == 0){
			result.add("no_exist_product");
		}
		return result;
	}
}
