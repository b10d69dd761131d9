/*
 * Maps a stored integer id to the drop-down display mode. Unknown ids give DEFAULT.
 */
package com.norronex.xuni.input.dropdown;

public enum DropDownMode
{
	DEFAULT(0),
	FULL_SCREEN(1);

	int id;
	DropDownMode(int i)
	{
		this.id = i;
	}

	static DropDownMode fromId(int id)
	{
		for(DropDownMode mode : values())
		{
			if(mode.id == id)
			{
				return mode;
			}
		}
		return DEFAULT;
	}
}
