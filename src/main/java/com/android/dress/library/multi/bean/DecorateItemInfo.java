/*
 * Data record for one decoration item, holding image, icon and tool names, a category and a
 * numeric id. mEnabled stays false until a caller sets it. toString prints every field except
 * mEnabled.
 */
package com.android.dress.library.multi.bean;

/**
 * mImageName,mIconName,mToolName共享一个id
 * mImageName,mIconName,mToolName,mItemId,mCategory 从decoration_item.txt文件中读取
 */
public class DecorateItemInfo {
	public String mImageName;
	public String mIconName;
	//mEnabled，当mToolName不为空时,说明这是个道具,在背包里显示这个道具的按钮是否可用
	//mEnabled也用来标示显示图片是否可用，如果mImageName is null或者mIconName is null,则mEnabled=false
	public boolean mEnabled = false;
	public String mToolName;
	public String mCategory;
	public int mItemId;
	
	@Override
	public String toString() {
		return "DecorateItemInfo [icon=" + mIconName + ", image=" + mImageName + ", tool=" + mToolName + ", id=" + mItemId
				+ ", category=" + mCategory + "]";
	}
}
