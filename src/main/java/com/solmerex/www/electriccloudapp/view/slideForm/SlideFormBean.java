/*
 * Holds one row of a two-part table: a string list whose first entry labels the row and whose
 * later entries are its cell values, plus per-row follow and demand flags and optional per-cell
 * text colors. The left adapter reads the label and the flags, and the right adapter reads the
 * values and colors.
 */
package com.solmerex.www.electriccloudapp.view.slideForm;

import java.util.ArrayList;
import java.util.List;

public class SlideFormBean {
	private List<String> data = new ArrayList<String>();
	private boolean bMyFollow;

	private boolean bShowDemandFlg;

	private int index = 0;

	/**
	 * Optional text colors aligned with data, so colors[i] belongs to data.get(i); the right
	 * adapter uses them only when the array is longer than its column count.
	 */
	private int[] colors;

	/**
	 * 第一个元素是描述，其它为对应的value
	 */
	public SlideFormBean(List<String> data) {
		this.data = data;
		this.bMyFollow = false;
	}

	public SlideFormBean(List<String> data, boolean bMyFollow) {
		this.data = data;
		this.bMyFollow = bMyFollow;
	}

	public SlideFormBean(List<String> data, boolean bMyFollow, boolean bShowDemandFlg) {
		this.data = data;
		this.bMyFollow = bMyFollow;
		this.bShowDemandFlg = bShowDemandFlg;
	}

	public SlideFormBean(List<String> data, int[] colors) {
		this.data = data;
		this.bMyFollow = false;
		this.colors = colors;
	}

	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public boolean isbMyFollow() {
		return bMyFollow;
	}

	public boolean isbShowDemandFlg() {
		return bShowDemandFlg;
	}

	public void setbShowDemandFlg(boolean bShowDemandFlg) {
		this.bShowDemandFlg = bShowDemandFlg;
	}


	public void setbMyFollow(boolean bMyFollow) {
		this.bMyFollow = bMyFollow;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
