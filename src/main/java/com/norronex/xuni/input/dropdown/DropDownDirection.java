/*
 * Maps stored integer ids to placement rules. There is no id 2, so 2 or any other unknown id gives
 * BelowOrAbove.
 */
package com.norronex.xuni.input.dropdown;

public enum DropDownDirection
{
	AboveOrBelow(0),
	BelowOrAbove(1),
	ForceAbove(3),
	ForceBelow(4);

	int id;
	DropDownDirection(int i)
	{
		id = i;
	}

	static DropDownDirection fromId(int id)
	{
		for(DropDownDirection direction : values())
		{
			if(direction.id == id)
			{
				return direction;
			}
		}
		return BelowOrAbove;
	}
}
