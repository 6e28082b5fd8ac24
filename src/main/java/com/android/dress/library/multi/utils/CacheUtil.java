/*
 * Picks a cache path: a "dress" folder on mounted external storage, otherwise "snapshot" in the
 * app's private files directory; the directory is not created here.
 */
package com.android.dress.library.multi.utils;

import android.content.Context;
import android.os.Environment;

public class CacheUtil {
	/**
	 * 获取缓存目录
	 * @param context 上下文环境
	 * @return 目录地址
	 */
	public static String  getCacheDir(Context context){
		String path;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			path = Environment.getExternalStorageDirectory()+ "/dress";
		}else{
			path = context.getFilesDir()+"/snapshot";
		}
		return path;
	}
}
