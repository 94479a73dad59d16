package com.dalnera.instacollage;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: its icon and title, and the action id that the click listener
 * receives. A sticky item leaves the popup open when it is tapped.
 */
public class ActionItem {
	final int actionId;
	final String title;
	final Drawable icon;
	boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public int getActionId() {
		return actionId;
	}
}
