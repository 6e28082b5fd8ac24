package com.android.dress.library.multi.bean;

import java.util.Map;

/**
 * 用来描述模型数据的类 <br>
 * 坐标：x，y用来表示一个模型在一张背景中出现的位置参数 <br>
 * data：可以取json/xml数据文件的路径，也可以直接存json/xml数据；<br>
 * chooseIMG：数据，对应的就是模型的3张选择图 <br>
 * 
 */
public class ModelBean {
	/**
	 * true means locked, false means available.
	 */
	private boolean isLock;
	public static final String DATATYPE_SHARE = "share";
	public static final String DATATYPE_JSON = "json";
	public static final String DATATYPE_XML = "xml";
	private float x;
	private float y;
	
	/**
	 * Offsets are added to x and y to give the drawn position.
	 */
	private float offsetX;
	private float offsetY;
	
	/**
	 * Position used for the selection images.
	 */
	private float chooseX;
	private float chooseY;

	// 位于SD卡中的是基于绝对路径的，位于Assets中的是基于相对路径的
	private String data;
	private String[] chooseIMG;
	private String image;

	private String previousData;
	private String previousDataType;

	private String name;

	//动作attach一个model
	private ModelBean attach;

	//根据不同的性别，默认着装不同
	private Map<String, int[]> defaultDress;

	/**
	 * @param lock
	 *            true:锁定，false:可用
	 * @param x
	 * @param y
	 * @param data
	 * @param name
	 */
	public ModelBean(boolean lock, float x, float y, String data, String name) {
		this.isLock = lock;
		this.x = x;
		this.y = y;
		this.data = data;
		this.name = name;
	}

	/**
	 * Leaves data null.
	 */
	public ModelBean(boolean lock, float x, float y, String name) {
		this.isLock = lock;
		this.x = x;
		this.y = y;
		this.name = name;
	}

	/**
	 * Every field except name keeps its default (false, 0, null).
	 */
	public ModelBean(String name) {
		this.name = name;
	}

	public ModelBean() {

	}

	/**
	 * @return the lock true:锁定，false:可用
	 */
	public boolean isLock() {
		return isLock;
	}

	/**
	 * @param lock
	 *            the lock to set
	 */
	public void setLock(boolean lock) {
		this.isLock = lock;
	}

	/**
	 * @return the x
	 */
	public float getX() {
		return x;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(float x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public float getY() {
		return y;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(float y) {
		this.y = y;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	
	public float getPositionX() {
		// The drawn position, e.g. x 100 with offsetX -20 gives 80.
		return x + offsetX;
	}

	public float getPositionY() {
		return y + offsetY;
	}
	
	public float getChooseX() {
		return chooseX;
	}

	public void setChooseX(float chooseX) {
		this.chooseX = chooseX;
	}

	public float getChooseY() {
		return chooseY;
	}

	public void setChooseY(float chooseY) {
		this.chooseY = chooseY;
	}

	/**
	 * @return the chooseIMG 选中时的3张贴图的路径
	 */
	public String[] getChooseIMG() {
		// Returns the stored array itself, so callers' changes affect this bean.
		return chooseIMG;
	}

	/**
	 * @param chooseIMG
	 *            the chooseIMG to set
	 */
	public void setChooseIMG(String[] chooseIMG) {
		this.chooseIMG = chooseIMG;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the dataType 数据类型：json、xml或share
	 */
	public String getDataType() {
		// Expected to hold DATATYPE_JSON, DATATYPE_XML or DATATYPE_SHARE; it is null until set.
		return dataType;
	}

	/**
	 * @param dataType
	 *            the dataType to set 数据类型：json、xml或share
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @return the previousData
	 */
	public String getPreviousData() {
		return previousData;
	}

	/**
	 * @param previousData
	 *            the previousData to set
	 */
	public void setPreviousData(String previousData) {
		this.previousData = previousData;
	}

	/**
	 * @return the previousDataType
	 */
	public String getPreviousDataType() {
		return previousDataType;
	}

	/**
	 * @param previousDataType
	 *            the previousDataType to set
	 */
	public void setPreviousDataType(String previousDataType) {
		this.previousDataType = previousDataType;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public ModelBean getAttach() {
		return attach;
	}

	public void setAttach(ModelBean attach) {
		this.attach = attach;
	}

	public Map<String, int[]> getDefaultDress() {
		return defaultDress;
	}

	public void setDefaultDress(Map<String, int[]> defaultDress) {
		this.defaultDress = defaultDress;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("Model:").append(name).append(" ").append("\nx:").append(x)
				.append(" ").append("\ny:").append(y);
		s.append("\nData:").append(data);
		s.append("\nimage:").append(image);
		// Appends the array's default string form, not the image paths.
		s.append("\nchoose:").append(chooseIMG);
		s.append("\nchooseX:").append(chooseX);
		s.append("\nchooseY:").append(chooseY);

		return s.toString();
	}

	/**
	 * Declared last but used by getDataType and setDataType; it is not printed by toString.
	 */
	private String dataType;

}
