/*
 * Extends the category menu item with three step values: the current step index, the step mode and
 * the step length. Each can be changed after construction. Both constructors pass the shared
 * fields to DressMenuItemBean and then store the three ints unchanged, with no range checks, so
 * keeping the index within the length is up to callers.
 */
package com.android.dress.library.multi.bean;

public class DressRuleMenuItemBean extends DressMenuItemBean {

	/**
	 * Updated only through setCurStepIndex; nothing here ties it to stepLength.
	 */
	protected int curStepIndex;
	protected int stepMode; 
	protected int stepLength; 
	//0不需要每一步进行操作 1需要对每一步进行操作 eg 扣扣子、刷牙膏等
	
	public DressRuleMenuItemBean(String category, String name, String[] sprites, int curStepIndex, int stepMode, int stepLength) {
		super(category, name, sprites);
		this.curStepIndex = curStepIndex;
		this.stepMode = stepMode;
		this.stepLength = stepLength;
	}

	public DressRuleMenuItemBean(String category, int order, String name,
			String[] sprites, int curStepIndex, int stepMode, int stepLength) {
		super(category, order, name, sprites);
		this.curStepIndex = curStepIndex;
		this.stepMode = stepMode;
		this.stepLength = stepLength;
	}

	public int getCurStepIndex() {
		return curStepIndex;
	}

	public void setCurStepIndex(int curStepIndex) {
		this.curStepIndex = curStepIndex;
	}

	public int getStepMode() {
		return stepMode;
	}

	public void setStepMode(int stepMode) {
		this.stepMode = stepMode;
	}

	public int getStepLength() {
		return stepLength;
	}

	public void setStepLength(int stepLength) {
		this.stepLength = stepLength;
	}
	
}
