package com.norronex.xuni.input.autocomplete;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.input.combobox.GettingDropDownItemViewEventArgs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter of {@link XuniAutoCompleteTextView}. The ArrayAdapter storage (clear, addAll) holds all
 * items; the drop-down shows only the items that matched the last filtered text.
 */
class XuniAutoCompleteAdapter extends ArrayAdapter<Object> {

	private final XuniAutoCompleteTextView textView;
	private final int resource;
	private final int textViewResourceId;
	/**
	 * A copy of all items, replaced whenever they change, so the filter thread reads a list that
	 * the UI thread never modifies.
	 */
	private volatile List<Object> allItems;
	private List<Object> filteredItems = new ArrayList<Object>();
	private String filterString;
	private Filter filter;

	XuniAutoCompleteAdapter(XuniAutoCompleteTextView textView, int resource, List<? extends Object> items) {
		this(textView, resource, 0, items);
	}

	/**
	 * The items are copied, so clearing the adapter leaves the caller's list alone.
	 */
	XuniAutoCompleteAdapter(XuniAutoCompleteTextView textView, int resource, int textViewResourceId,
			List<? extends Object> items) {
		super(textView.getContext(), resource, textViewResourceId,
				items == null ? new ArrayList<Object>() : new ArrayList<Object>(items));
		this.textView = textView;
		this.resource = resource;
		this.textViewResourceId = textViewResourceId;
		allItems = copyItems();
	}

	private List<Object> copyItems() {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0, count = super.getCount(); i < count; i++) {
			items.add(super.getItem(i));
		}
		return items;
	}

	@Override
	public void clear() {
		super.clear();
		allItems = copyItems();
	}

	@Override
	public void addAll(Collection<? extends Object> collection) {
		super.addAll(collection);
		allItems = copyItems();
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public int getPosition(Object item) {
		return filteredItems.indexOf(item);
	}

	/**
	 * The text of an item: its displayMemberPath value, or the item itself without a path.
	 */
	String getDisplayText(Object item, String path) {
		if (path == null || path.isEmpty()) {
			return item == null ? "" : item.toString();
		}
		Object value = ReflectionUtil.invokeGetterMethod(item, path);
		return value == null ? "" : value.toString();
	}

	/**
	 * Index in the display text where the typed text matches by the match type, or -1. Case is
	 * ignored in the default locale.
	 */
	static int matchIndex(String displayText, String text, MatchType matchType) {
		Locale locale = Locale.getDefault();
		String display = displayText.toLowerCase(locale);
		String typed = text.toLowerCase(locale);
		if (matchType == MatchType.STARTS_WITH) {
			return display.startsWith(typed) ? 0 : -1;
		}
		return display.indexOf(typed);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new AutoCompleteFilter();
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// index is the item's position among all items, position the one in the drop-down.
		int index = allItems.indexOf(item);
		GettingDropDownItemViewEventArgs args = new GettingDropDownItemViewEventArgs(position, index, parent, item);
		textView.onGettingDropDownItemView(args);
		if (args.usingCustomizedItemView) {
			if (args.view != null) {
				return args.view;
			}
			View empty = new View(parent.getContext());
			empty.setVisibility(View.GONE);
			return empty;
		}

		View view = convertView;
		if (view == null || !(view.getTag() instanceof Integer) || (Integer) view.getTag() != resource) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			view.setTag(resource);
		}
		TextView text = (TextView) (textViewResourceId == 0 ? view : view.findViewById(textViewResourceId));
		if (text != null) {
			String display = getDisplayText(item, textView.getDisplayMemberPath());
			SpannableString spannable = new SpannableString(display);
			BackgroundColorSpan highlight = textView.getInternalHighlightMatchCharsColor();
			if (highlight != null && filterString != null && filterString.length() > 0) {
				int start = matchIndex(display, filterString, textView.getMatchType());
				if (start >= 0) {
					spannable.setSpan(new BackgroundColorSpan(highlight.getBackgroundColor()), start,
							start + filterString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			text.setText(spannable);
		}
		// Each entry binds a view of the item layout to a property of the item.
		Map<Integer, String> binders = textView.getViewDataBinderMap();
		if (binders != null) {
			for (Map.Entry<Integer, String> entry : binders.entrySet()) {
				View bound = view.findViewById(entry.getKey());
				if (bound instanceof TextView) {
					Object value = ReflectionUtil.invokeGetterMethod(item, entry.getValue());
					((TextView) bound).setText(value == null ? "" : value.toString());
				}
			}
		}
		view.setPadding(XuniAutoCompleteTextView.itemLeftPadding, view.getPaddingTop(), view.getPaddingRight(),
				view.getPaddingBottom());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	private class AutoCompleteFilter extends Filter {

		/**
		 * Runs on the filter thread. No text matches nothing; maxItems above 0 limits the matches.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<Object> matches = new ArrayList<Object>();
			if (constraint != null && constraint.length() > 0) {
				String typed = constraint.toString();
				String path = textView.getDisplayMemberPath();
				MatchType matchType = textView.getMatchType();
				int maxItems = textView.getMaxItems();
				for (Object item : allItems) {
					if (maxItems > 0 && matches.size() >= maxItems) {
						break;
					}
					if (matchIndex(getDisplayText(item, path), typed, matchType) >= 0) {
						matches.add(item);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		/**
		 * Runs on the UI thread. Filtering is raised with the matches; the list its handlers leave
		 * is shown.
		 */
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			String typed = constraint == null ? null : constraint.toString();
			FilteringEventArgs args = new FilteringEventArgs(typed, (List<Object>) results.values);
			textView.onFiltering(args);
			List<Object> shown = args.getFilteredItems();
			filterString = typed;
			filteredItems = shown == null ? new ArrayList<Object>() : new ArrayList<Object>(shown);
			results.count = filteredItems.size();
			if (filteredItems.isEmpty()) {
				notifyDataSetInvalidated();
			} else {
				notifyDataSetChanged();
			}
		}

		/**
		 * The text put into the field when an item is picked: the headerPath value, else the
		 * displayMemberPath value.
		 */
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			String headerPath = textView.getHeaderPath();
			String path = headerPath != null && !headerPath.isEmpty() ? headerPath : textView.getDisplayMemberPath();
			return getDisplayText(resultValue, path);
		}
	}
}
