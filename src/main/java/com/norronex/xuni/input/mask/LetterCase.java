package com.norronex.xuni.input.mask;

/**
 * The case applied to the characters of the editable mask positions that follow a case switch:
 * '&gt;' shifts to upper case, '&lt;' to lower case and '|' back to the entered case.
 */
public enum LetterCase {
	/**
	 * The characters are shown as entered.
	 */
	Default,
	/**
	 * The characters are shown in upper case.
	 */
	ToUpper,
	/**
	 * The characters are shown in lower case.
	 */
	ToLower
}
