package com.norronex.xuni.input.autocomplete;

/**
 * How the typed text is compared with the display text of the items of
 * {@link XuniAutoCompleteTextView}. Both compare without regard to case.
 */
public enum MatchType {
	/**
	 * The display text starts with the typed text.
	 */
	STARTS_WITH,
	/**
	 * The display text contains the typed text anywhere.
	 */
	CONTAINS
}
