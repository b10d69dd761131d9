package com.norronex.xuni.input.dropdown;

import com.norronex.xuni.core.CancelEventArgs;

/**
 * Data of the DropDownOpenChanging and DropDownOpenChanged events of {@link XuniDropDown}. It
 * holds the open state the drop-down changes to. A DropDownOpenChanging handler can set cancel to
 * keep the current state.
 */
public class DropDownOpenChangeEventArgs extends CancelEventArgs {

	private final boolean isDropDownOpen;

	public DropDownOpenChangeEventArgs(boolean isDropDownOpen) {
		this.isDropDownOpen = isDropDownOpen;
	}

	/**
	 * Gets whether the drop-down is open after the change.
	 */
	public boolean isDropDownOpen() {
		return isDropDownOpen;
	}
}
