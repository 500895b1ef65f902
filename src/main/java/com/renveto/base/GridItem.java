package com.renveto.base;

/** One cell of a grid menu: an icon with a title that runs an action or opens a screen. */
public class GridItem {
	private final int action;
	private final String title;
	private final int iconRes;
	private final boolean loginRequired;
	private final Class<?> targetClass;

	public GridItem(int action, String title, int iconRes, boolean loginRequired, Class<?> targetClass) {
		this.action = action;
		this.title = title;
		this.iconRes = iconRes;
		this.loginRequired = loginRequired;
		this.targetClass = targetClass;
	}

	public int getAction() {
		return action;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public boolean isLoginRequired() {
		return loginRequired;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}
}
