package com.android.dress.library.multi.utils;

import com.wiyun.engine.filters.ColorMatrix;
import com.wiyun.engine.filters.ColorMatrixColorFilter;

public class RGBUtils {
	/**
	 * 根据指定的RGB三原色分量值创建滤镜
	 * @param r 红色分量值0~255
	 * @param g 绿色分量值0~255
	 * @param b 蓝色分量值0~255
	 * @return ColorMatrixColorFilter对象
	 */
	public static ColorMatrixColorFilter getRGBFilter(int r,int g,int b){
		// Each channel is multiplied by its value/255, e.g. r=128 keeps about 50% red; alpha
		// passes through unchanged.
		float[] array = new float[]{
				(float)r / 255,0,0,0,0,
				0,(float)g / 255,0,0,0,
				0,0,(float)b / 255,0,0,
				0.0f,0.0f,0.0f,1.0f,0.0f
		};
		ColorMatrix colorMatrix = ColorMatrix.make(array);
		return ColorMatrixColorFilter.make(colorMatrix);
	}
}
