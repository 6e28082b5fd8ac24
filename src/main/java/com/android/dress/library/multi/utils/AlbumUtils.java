/*
 * Moves an existing image file into a target directory under a unique name, then registers it with
 * the media store so gallery apps can list it. It returns true when the move succeeds, even though
 * the media store insert result is ignored.
 */
package com.android.dress.library.multi.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class AlbumUtils {
	
	/**
	 * 保存图片到相册
	 */
	public static boolean savePicture(Context ctx,String originDir,String originPath,String imageName,String imgType){
		boolean result = false;
		File f = new File(originPath);
		// PNG is the default when imgType is null or empty; otherwise imgType is used as given.
		String mimeType = "image/png";
		if (imgType != null && !imgType.equals("")) {
			mimeType = imgType;
		}
		String targetFileName = "";
		// Example: imageName "look" with "image/jpeg" gives "look-<nanoTime>.jpg"; any type other
		// than PNG (case-insensitive) gets .jpg, and the nanoTime suffix keeps repeated saves
		// apart.
		if ("image/png".equalsIgnoreCase(mimeType)) {
			targetFileName = imageName+"-"+System.nanoTime()+".png";
		}else{
			targetFileName = imageName+"-"+System.nanoTime()+".jpg";
		}
		String targetPath = originDir+"/"+targetFileName;
		// 改名创建成功
		if (f.renameTo(new File(targetPath))) {
			result = true;
			final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, targetFileName);// 名称
			values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);// 类型
			values.put("_data", targetPath);// 路径
			ctx.getContentResolver().insert(STORAGE_URI, values);// 添加到图库
		}
		return result;
	}
}
