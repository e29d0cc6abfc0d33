package com.valvivio.video.base.mvp;

/**
 * 标题栏右侧按钮的设置：图标（rightResId）或文字（rightText，textColor 为颜色资源 id）。
 */
public class Toolbar {

	private boolean pic;
	private int rightResId;
	private String rightText;
	private int textColor;

	public boolean isPic() {
		return pic;
	}

	public int getRightResId() {
		return rightResId;
	}

	public String getRightText() {
		return rightText;
	}

	public int getTextColor() {
		return textColor;
	}
}
