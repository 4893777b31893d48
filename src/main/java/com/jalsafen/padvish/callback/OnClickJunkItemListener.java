/*
 * A single-method callback that OnClickJunk.setListener invokes as soon as it is passed.
 */
package com.jalsafen.padvish.callback;

public interface OnClickJunkItemListener {

	void onClick();

}
