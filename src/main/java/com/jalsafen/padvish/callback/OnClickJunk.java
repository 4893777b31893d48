/*
 * Calls the given listener's onClick at once without storing it, and ignores null.
 */
package com.jalsafen.padvish.callback;

public abstract class OnClickJunk {
	public static void setListener(OnClickJunkItemListener onClickJunkItemListener) {
		if (onClickJunkItemListener == null) {
			return;
		}
		onClickJunkItemListener.onClick();
	}
}
