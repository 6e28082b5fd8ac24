/*
 * Small helpers: resizing an engine Node to a target size through its scale, computing a
 * screen-fit scale factor that is also written into Globals, and copying one file to another
 * through a 1 KB buffer.
 */
package com.android.dress.library.multi.utils;

import com.android.dress.library.multi.Globals;
import com.wiyun.engine.nodes.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DressUtils {
	/**
	 * 设置Node的宽高为指定的宽高
	 * 
	 * @param node
	 *            被设置宽高的Node对象实例
	 * @param width
	 *            指定的宽度
	 * @param height
	 *            指定的高度
	 */
	public static void setScale(Node node, float width, float height) {
		// A null node is ignored. Example: a node 200 wide with a target width of 100 gets scaleX
		// 0.5; a zero node size gives an infinite scale.
		if (node != null) {
			node.setScaleX(width / node.getWidth());
			node.setScaleY(height / node.getHeight());
		}
	}

	/***
	 * 为适应不同屏幕,计算缩放比率.
	 * @param screenWidth 屏幕宽度
	 * @param screenheight 屏幕高度
	 * @param normalWidth 资源图的标准宽度
	 * @param normalHeight 资源图片的标准高度
	 */
	public static float calculateScaleRate(float screenWidth,
			float screenheight, float normalWidth, float normalHeight) {

		// Example: a 1280x720 screen over an 800x480 design gives 1.6 and 1.5, and 1.5 is returned
		// so the content fits both axes; the per-axis rates go to Globals and the black-edge sizes
		// are reset to 0.
		float rate_width = screenWidth / normalWidth;
		float rate_height = screenheight / normalHeight;

		Globals.BLACKEDGING_HEIGHT = 0;
		Globals.BLACKEDGING_WIDTH = 0;
		Globals.RES_WIDTH_SCALE = rate_width;
		Globals.RES_HEIGHT_SCALE = rate_height;
		return Math.min(rate_height, rate_width);
	}
	
	 // 复制单个文件
    public static boolean copyFile(File oldfile,File newfile) {
        InputStream inStream = null;
        OutputStream outStream =null;
        // Stays false unless the whole loop finishes; open or read/write errors are printed and
        // yield false.
        boolean result = false;
        try {
            int byteread = 0; //读取的字节数
            inStream = new FileInputStream(oldfile);
            // An existing target file is overwritten from the start.
            outStream = new FileOutputStream(newfile);
            byte[] buffer = new byte[1024];
            while ( (byteread = inStream.read(buffer)) != -1) {
            	outStream.write(buffer, 0, byteread);
            }
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
        	// Close failures are swallowed and do not change the result.
        	try {
				if(inStream!=null){
					inStream.close();
				}
				if(outStream!=null){
					outStream.close();
				}
			} catch (IOException e) {
			}
        }
        return result;
    }
}
