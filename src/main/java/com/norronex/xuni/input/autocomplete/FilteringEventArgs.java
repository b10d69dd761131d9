package com.norronex.xuni.input.autocomplete;

import com.norronex.xuni.core.EventArgs;

import java.util.List;

/**
 * Data of the Filtering event of {@link XuniAutoCompleteTextView}. It holds the typed text and the
 * items that matched it. A handler may change the list; the drop-down then shows that list.
 */
public class FilteringEventArgs extends EventArgs {

	private final String filterString;
	private List<Object> filteredItems;

	public FilteringEventArgs(String filterString, List<Object> filteredItems) {
		this.filterString = filterString;
		this.filteredItems = filteredItems;
	}

	/**
	 * Gets the typed text, or null when there is none.
	 */
	public String getFilterString() {
		return filterString;
	}

	/**
	 * Gets the items to show in the drop-down.
	 */
	public List<Object> getFilteredItems() {
		return filteredItems;
	}
}
