package com.norronex.xuni.input.combobox;

import android.view.View;
import android.view.ViewGroup;

/**
 * Passed to the onGettingDropDownItemView hooks. Its fields are public so a handler can supply its
 * own view and set usingCustomizedItemView.
 */
public class GettingDropDownItemViewEventArgs {

	public Object item;

	public int position;

	public int index;

	public ViewGroup parent;

	/**
	 * Indicate whether customized Item Layout is used in Adapter. By default,
	 * item in adapter is using the default Theme. User can in the
	 * OnGettingDropdownItemView delegate change the theme of the item view and
	 * set this property to true.
	 */
	public boolean usingCustomizedItemView = false;

	public View view;

	public GettingDropDownItemViewEventArgs(int position, int index, ViewGroup parent, Object item) {
		this.position = position;
		this.index = index;
		this.parent = parent;
		this.item = item;
	}

}
