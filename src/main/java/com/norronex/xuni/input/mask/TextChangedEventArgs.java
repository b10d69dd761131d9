package com.norronex.xuni.input.mask;

import com.norronex.xuni.core.EventArgs;

/**
 * Data of the TextChanged event of {@link XuniMaskedTextView}: the text before the edit and the
 * text the user's edit produced, before the mask rewrote it.
 */
public class TextChangedEventArgs extends EventArgs {

	private final String oldText;
	private final String newText;

	public TextChangedEventArgs(String oldText, String newText) {
		this.oldText = oldText;
		this.newText = newText;
	}

	/**
	 * Gets the text before the edit.
	 */
	public String getOldText() {
		return oldText;
	}

	/**
	 * Gets the text as edited, before the mask rewrote it.
	 */
	public String getNewText() {
		return newText;
	}
}
