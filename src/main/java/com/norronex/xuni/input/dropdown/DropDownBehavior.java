/*
 * Maps a stored integer id to what opens the drop-down, the button or the header. Any unknown id
 * gives BUTTON_TAP.
 */
package com.norronex.xuni.input.dropdown;

public enum DropDownBehavior
{
	BUTTON_TAP (0),
	HEADER_TAP(1);

	int id;
	DropDownBehavior(int i)
	{
		this.id = i;
	}

	static DropDownBehavior fromId(int id)
	{
		for(DropDownBehavior behavior : values())
		{
			if(behavior.id == id)
			{
				return behavior;
			}
		}
		return BUTTON_TAP;
	}
}
