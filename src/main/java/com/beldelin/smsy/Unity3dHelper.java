/*
 * Reads asset files for a caller, which must call init with an Activity first; until then
 * sAssetManager is null, so isFileExists returns false uncached and getBytes returns null.
 * isFileExists and getBytes share mFileTable, a per-instance cache of whether each name could be
 * opened, and getString decodes getBytes as UTF-8.
 */
package com.beldelin.smsy;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class Unity3dHelper {
	private boolean isInit = false;
	private Activity sActivity = null;
	private AssetManager sAssetManager; 
	private Hashtable<String, Boolean> mFileTable = new Hashtable<String, Boolean>(); 
	
	/**
	 * A cached answer is returned without touching the assets; otherwise the asset is opened once
	 * and the outcome, found or not, is cached.
	 */
	public boolean isFileExists(String fileName){
		boolean ext = false; 
		if (mFileTable.containsKey(fileName)) {
			ext = mFileTable.get(fileName);
		}else{
		if(sAssetManager != null){
			try{
			InputStream is = sAssetManager.open(fileName);
			ext = true;
			mFileTable.put(fileName, true);
			is.close();
			}catch(Exception ex){
				mFileTable.put(fileName, false);
			}
		}
		}
		return ext;
	}
	
	public byte[] getBytes(String fileName){
		byte[] result = null;
		if(sAssetManager != null){
			try{
			InputStream is = sAssetManager.open(fileName);
			// Read to the end: available() and a single read() may not cover the whole asset.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			result = out.toByteArray();
			is.close();
			 // An existing cache entry is kept as it is; only names not yet seen are recorded.
			 if (!mFileTable.containsKey(fileName)) {
				 mFileTable.put(fileName, true);
			 }
			}catch(Exception ex){
				Log.i("zyx", "Exception:" + ex.getMessage());
				if (!mFileTable.containsKey(fileName)) {
					 mFileTable.put(fileName, false);
				}
				
			}
		}
		return result;
	}
	
	public String getString(String fileName)
	{
		byte[] data = getBytes(fileName);
		// Returns an empty string, never null, when the asset cannot be read.
		String result = "";
        if (data != null)
        {
            try
            {
                result = new String(data, "utf-8");
            }
            catch (Exception e)
            {

            }
        }
        return result;		
	}
	public void init(Object activity){
		// Later calls are ignored, so the first Activity passed stays in use; a non-Activity
		// argument throws ClassCastException.
		if(!isInit){
			
            sActivity = ((Activity)activity);
            sAssetManager = sActivity.getAssets();
            isInit = true;
		}
	}
}
