/*
 * Drop-down combo box whose header is an editable text field and whose list shows one property of
 * each source item. init reads that property from each item by reflection through
 * displayMemberPath and feeds the maps to a SimpleAdapter. It rebuilds this adapter whenever the
 * source, the display path or the wrapped collection changes. Selection is held in selectedIndex,
 * selectedItem and selectedItemIndexList. List clicks, the setSelected methods and typed text all
 * update it, and updateSelectedText writes the chosen items back into the header. A TextWatcher on
 * the header completes typed prefixes and then looks for an item whose display text equals the
 * whole input.
 */
package com.norronex.xuni.input.combobox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.core.view.FlexFrameLayout;
import com.norronex.xuni.input.R;
import com.norronex.xuni.input.dropdown.DropDownBehavior;
import com.norronex.xuni.input.dropdown.XuniDropDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The selectedIndexChanged event of this combobox is triggered only
 * interactively, that is, by the user; calling setSelectedXX in code
 * won't trigger it.
 *
 */
public class XuniComboBox extends XuniDropDown {
	/**
	 * Wraps itemsSource; its change notifications rerun init.
	 */
	private ICollectionView<? extends Object> collectionView;
	private boolean autoComplete = true;
	private String displayMemberPath;
	private String selectedValuePath;
	private boolean isEditable = true;
	private String placeholder;
	private int selectedBackgroundColor;
	/**
	 * -1 means no selection. A value read from XML waits here until the first items arrive.
	 */
	private int selectedIndex = -1;
	private Object selectedItem;
	private Object selectedValue;
	private String text;
	private Typeface typeface = null;
	/**
	 * Integer.MIN_VALUE here, -1 for textSize and 0 for gravity mark settings absent from XML, so
	 * the constructor leaves the header's own values.
	 */
	private int textColor = Integer.MIN_VALUE;
	private float textSize = -1;
	private int gravity = 0;
	private Event selectedIndexChanged = new Event();
	private Event textChanged = new Event();
	private SimpleAdapter adapter;
	private List<? extends Object> itemsSource;
	private ListView listView;
	private boolean isListViewCustomized = false;
	private AdapterView.OnItemClickListener itemClickListener;
	static int itemLeftPadding = Math.round(10 * FlexFrameLayout.DENSITY);
	/**
	 * Adapter positions of the selected rows; single selection keeps at most one entry.
	 */
	List<Integer> selectedItemIndexList = new ArrayList<Integer>();
	private boolean isMultipleSelection = false;

	public XuniComboBox(Context context) {
		super(context);
		self = this;
		listView = new ListView(context);
		initOnItemClickListener();
		initOnTextChanged();
		init();
	}

	public XuniComboBox(Context context, AttributeSet attrSet) {
		super(context, attrSet);

		// 初始化自定义控件属性
		TypedArray array = context.obtainStyledAttributes(attrSet, R.styleable.XuniComboBox, 0, 0);
		// Reads XML attributes into the fields before the header is configured; attributes that
		// are absent keep the field defaults.
		initProperty(context, array);
		array.recycle();
		self = this;
		listView = new ListView(context);
		initOnItemClickListener();
		initOnTextChanged();
		init();
		// Applies the editable flag read from XML, which also rewires the click listeners.
		setEditable(isEditable);
		// The text and its look read from XML go to the field; unset sentinels keep the theme's.
		if (text != null) {
			setText(text);
		}
		if (typeface != null) {
			setTypeface(typeface);
		}
		if (textColor != Integer.MIN_VALUE) {
			setTextColor(textColor);
		}
		if (gravity != 0) {
			setGravity(gravity);
		}
		if (textSize != -1f) {
			setTextSize(textSize);
		}
	}

	@Override
	protected void initOnClickListener() {
		// When showButton is set, dropDownBehavior is BUTTON_TAP and the header is editable, only
		// the button runs listener and header taps go to text entry; otherwise both run it.
		if (showButton && dropDownBehavior == DropDownBehavior.BUTTON_TAP && isEditable) {
			button.setOnClickListener(listener);
			header.setOnClickListener(null);
		} else {
			header.setOnClickListener(listener);
			button.setOnClickListener(listener);
		}
	}

	private XuniComboBox self;

	public boolean isAutoComplete() {
		return autoComplete;
	}

	public void setAutoComplete(boolean autoComplete) {
		this.autoComplete = autoComplete;
	}

	public ICollectionView<? extends Object> getCollectionView() {
		return collectionView;
	}

	public String getDisplayMemberPath() {
		return displayMemberPath;
	}

	public void setDisplayMemberPath(String displayMemberPath) {
		this.displayMemberPath = displayMemberPath;
		// Rebuilds the rows so they show the new property.
		init();
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
		initOnClickListener();
		EditText editTextHeader = (EditText) header;
		// A header that can't take focus accepts no typing, so the box then works by picking only.
		editTextHeader.setFocusable(isEditable);

	}

	public List<? extends Object> getItemsSource() {
		return itemsSource;
	}

	protected final IEventHandler cvCollectionChanged = new IEventHandler() {

		@Override
		public void call(Object sender, Object args) {
			init();
		}

	};

	public void setItemsSource(List<? extends Object> itemsSource) {
		if (this.itemsSource != itemsSource) {
			// A selectedIndex read from XML is applied once the first items are set.
			boolean firstItems = this.itemsSource == null;
			if (collectionView != null) {
				collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
				collectionView = null;
			}
			this.itemsSource = itemsSource;

			collectionView = new CollectionView<>(itemsSource);
			collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);
			// Rows are rebuilt before a pending index is applied, because updateSelectedText reads
			// display text from the adapter.
			init();
			// For example, selectedIndex="2" in XML selects the third item once the first list
			// arrives. A later list keeps the index field but does not reselect.
			if (firstItems && selectedIndex >= 0) {
				setSelectedIndex(selectedIndex);
			}
		}
		FlexFrameLayout.checkLicense(getContext(), isInEditMode());
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		// Marks the list as supplied from outside, so init keeps any adapter already set on it.
		isListViewCustomized = true;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
		EditText editTextHeader = (EditText) header;
		editTextHeader.setHint(placeholder);
	}

	public int getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	public void setSelectedBackgroundColor(int selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		if (selectedIndex >= 0) {

			this.selectedIndex = selectedIndex;
			// The index reads the source directly, so it must be below itemsSource's size.
			selectedItem = itemsSource.get(selectedIndex);
			// Multiple selection adds the index once; single selection replaces the whole list
			// with it.
			if (isMultipleSelection) {

				if (!this.selectedItemIndexList.contains(selectedIndex)) {
					this.selectedItemIndexList.add(selectedIndex);
				}
			} else {
				this.selectedItemIndexList.clear();
				this.selectedItemIndexList.add(selectedIndex);
			}
		}
		// Runs for negative indexes too, rewriting the header from whatever selection remains.
		updateSelectedText();
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object selectedItem) {
		this.selectedItem = selectedItem;
		// An item not in the source gives -1, which leaves the index list unchanged while
		// selectedItem takes the new object.
		int selectedIndex = itemsSource.indexOf(selectedItem);
		setSelectedIndex(selectedIndex);
	}

	public Object getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(Object selectedValue) {
		// Without a value path there is no property to compare, so the call returns and
		// selectedValue keeps its old value.
		if (selectedValue == null || selectedValuePath == null || selectedValuePath.isEmpty()) {
			return;
		}
		this.selectedValue = selectedValue;
		// The first item whose property equals the value is selected. With path "id" and value 7,
		// that is the first item whose getter returns 7; with no match only selectedValue changes.
		for (int i = 0, count = itemsSource.size(); i < count; i++) {
			Object item = itemsSource.get(i);
			Object valueObject = ReflectionUtil.invokeGetterMethod(item, selectedValuePath);
			if (selectedValue.equals(valueObject)) {
				setSelectedIndex(i);
				return;
			}
		}
	}

	public String getSelectedValuePath() {
		return selectedValuePath;
	}

	public void setSelectedValuePath(String selectedValuePath) {
		this.selectedValuePath = selectedValuePath;
	}

	public String getText() {
		EditText editText = (EditText) super.getHeader();
		// Refreshes the cached field from the header so it includes typing.
		text = editText.getText().toString();
		return text;
	}

	public void setText(String text) {
		this.text = text;
		EditText editText = (EditText) super.getHeader();
		// Goes through the header's TextWatcher, so it can trigger completion and reselection.
		editText.setText(text);
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		if (header instanceof TextView) {
			TextView textHeader = (TextView) header;
			textHeader.setTypeface(typeface);
		}
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		if (header instanceof TextView) {
			TextView textHeader = (TextView) header;
			textHeader.setTextColor(textColor);
		}
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		if (header instanceof TextView) {
			TextView textHeader = (TextView) header;
			textHeader.setTextSize(textSize);
		}
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		if (header instanceof TextView) {
			TextView textHeader = (TextView) header;
			textHeader.setGravity(gravity);
		}
	}

	public Event getSelectedIndexChanged() {
		return selectedIndexChanged;
	}

	public void setSelectedIndexChanged(Event selectedIndexChanged) {
		this.selectedIndexChanged = selectedIndexChanged;
	}

	public void onSelectedIndexChanged() {
		selectedIndexChanged.raise(this, null);
	}

	public Event getTextChanged() {
		return textChanged;
	}

	public void setTextChanged(Event textChanged) {
		this.textChanged = textChanged;
	}

	public void onTextChanged() {
		textChanged.raise(this, null);
	}

	public void onGettingDropDownItemView(GettingDropDownItemViewEventArgs args) {

	}

	boolean isMultipleSelection() {
		return isMultipleSelection;
	}

	void setMultipleSelection(boolean value) {
		isMultipleSelection = value;
	}

	private void initProperty(Context context, TypedArray array) {

		autoComplete = getResourceBooleanDefaultRealBoolean(context, array, R.styleable.XuniComboBox_autoComplete, autoComplete);
		displayMemberPath = getResourceStringDefaultRealString(context, array, R.styleable.XuniComboBox_displayMemberPath,
				displayMemberPath);
		selectedValuePath = getResourceStringDefaultRealString(context, array, R.styleable.XuniComboBox_selectedValuePath,
				selectedValuePath);
		isEditable = getResourceBooleanDefaultRealBoolean(context, array, R.styleable.XuniComboBox_isEditable, isEditable);
		placeholder = getResourceStringDefaultRealString(context, array, R.styleable.XuniComboBox_placeholder, placeholder);
		selectedIndex = getResourceIntDefaultRealInt(context, array, R.styleable.XuniComboBox_selectedIndex, selectedIndex);
		text = getResourceStringDefaultRealString(context, array, R.styleable.XuniComboBox_text, text);
		textSize = getResourceFloatDefaultRealFloat(context, array, R.styleable.XuniComboBox_textSize, textSize);
		textColor = getResourceColorDefaultRealColor(context, array, R.styleable.XuniComboBox_textColor, textColor);
		gravity = getResourceIntDefaultRealInt(context, array, R.styleable.XuniComboBox_gravity, gravity);
		typeface = getResourceTypefaceDefaultRealTypeface(context, array, R.styleable.XuniComboBox_typeface, null, R.styleable.XuniComboBox_textWeight, 0);

	}

	private void init() {
		// Resets the highlight color to the theme's on every rebuild, replacing a value given
		// earlier to setSelectedBackgroundColor.
		this.selectedBackgroundColor = this.theme.getColorActivatedHighlight();
		EditText editTextHeader = (EditText) header;
		editTextHeader.setHint(placeholder);
		Context context = this.getContext();
		initOnClickListener();
		ListAdapter existAdapter = listView.getAdapter();
		// A supplied ListView that already has an adapter keeps it; otherwise rows are rebuilt
		// from the current source.
		if (existAdapter == null || !isListViewCustomized) {
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			if (itemsSource != null) {
				for (Object item : itemsSource) {
					Map<String, String> mapItem = new HashMap<String, String>();
					Object displayObject = ReflectionUtil.invokeGetterMethod(item, displayMemberPath);
					// Items whose display property is null get no row.
					if (displayObject != null) {
						String value = displayObject.toString();
						// 这里的key必须和当前Map对象要绑定的键值相同
						mapItem.put(displayMemberPath, value);
						dataList.add(mapItem);
					}
				}

			}
			// The map key and the bound column are both displayMemberPath, which ties that value
			// to the row's text view.
			String[] keys = new String[] { displayMemberPath };
			int[] resourceIds = new int[] { R.id.textView1 };
			adapter = new XuniSimpleAdapter(context, dataList, com.norronex.xuni.input.R.layout.list_item_text, keys, resourceIds, this);
			listView.setAdapter(adapter);

		}
		super.setDropdown(listView);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void initOnItemClickListener() {
		itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row that is already selected deselects it and empties the header;
				// tapping any other row selects it.
				if (selectedItemIndexList.contains(position)) {
					setText("");
					selectedItemIndexList.remove((Integer) position);
					// The single-selection fields are cleared only when the removed row is the
					// current one; in multiple selection other entries may remain.
					if (selectedIndex == position) {
						selectedIndex = -1;
						selectedItem = null;
						selectedValue = null;
					}
				} else {
					setSelectedIndex(position);
					// Reads the item through the collection view and its value through
					// selectedValuePath.
					selectedItem = collectionView.getItems().get(selectedIndex);
					selectedValue = ReflectionUtil.invokeGetterMethod(selectedItem, selectedValuePath);
				}
				// Invalidating makes the list redraw its rows with the new selection.
				adapter.notifyDataSetInvalidated();
				setDropDownOpen(false);
				// Raised only here, so selection changes made in code don't fire
				// selectedIndexChanged.
				onSelectedIndexChanged();

			}
		};

	}

	private void updateSelectedText() {
		if (selectedItemIndexList != null) {
			String displayText = "";
			for (int i = 0; i < selectedItemIndexList.size(); i++) {
				int index = selectedItemIndexList.get(i);
				// Joins the display texts with commas: rows 0 and 2 of "Ax", "Bolt", "Saw" give
				// "Ax,Saw".
				if (i == 0) {
					displayText = getDisplayText(index);
				} else {
					displayText += ("," + getDisplayText(index));
				}
			}
			// Auto-complete is off while the selection's text is set, so a text that begins an
			// earlier item ("Saw" after "Saw horse") is not completed to that item.
			boolean complete = autoComplete;
			autoComplete = false;
			// setText fires the header's watcher, whose trySelectByInputString rewrites the
			// selection. "Ax,Saw" matches no row and would clear it, so the selection is saved
			// here and put back after.
			List<Integer> savedIndexList = new ArrayList<Integer>(selectedItemIndexList);
			int savedIndex = selectedIndex;
			Object savedItem = selectedItem;
			setText(displayText);
			selectedItemIndexList.clear();
			selectedItemIndexList.addAll(savedIndexList);
			selectedIndex = savedIndex;
			selectedItem = savedItem;
			autoComplete = complete;
		}
	}

	public String getDisplayText(int index) {
		// The index is an adapter position, and the row map is keyed by displayMemberPath.
		Map<String, String> item = (Map<String, String>) adapter.getItem(index);
		String displayObject = item.get(displayMemberPath);
		return displayObject;
	}

	public int indexOf(String text, boolean fullMatch) {
		Locale locale = Locale.getDefault();
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			String itemText = getDisplayText(i);
			// Comparison uses lowercase in the default locale, and the first match wins. "sa"
			// against "Apple", "Saw horse" gives 1 as a prefix match and -1 as a full match.
			boolean match = fullMatch ? itemText.toLowerCase(locale).equals(text.toString().toLowerCase(locale))
					: itemText.toLowerCase(locale).startsWith(text.toString().toLowerCase(locale));
			if (match) {
				return i;
			}
		}
		return -1;
	}

	private void initOnTextChanged() {
		// 文本框和下拉列表连接，文本框的变化同时会改变下拉列表的选中项，并且两者是同时进行的。
		final EditText editTextHeader = (EditText) header;
		editTextHeader.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		editTextHeader.addTextChangedListener(new TextWatcher() {
			int previousCount = 0;

			public void afterTextChanged(Editable s) {
				String inputString = s.toString();
				trySelectByInputString(inputString);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int beforeCount, int afterCount) {

				// s is the input string
				// start + afterCount is the length of s
				int thisCount = start + afterCount;
				if (autoComplete) {
					if (thisCount > previousCount) {
						// Typing "Sa" with an item "Saw horse" yields "Saw horse".
						CharSequence afterComplete = getAutoCompleteString(s);

						// Avoid to call
						// afterTextChanged and onTextChanged.
						editTextHeader.removeTextChangedListener(this);

						editTextHeader.setText(afterComplete);
						editTextHeader.setSelected(true);
						// Selects the completed tail, positions 2 to 9 for "Saw horse", so the
						// next key typed replaces it.
						editTextHeader.setSelection(thisCount, afterComplete.length());

						editTextHeader.addTextChangedListener(this);
						// textChanged is raised only after a completion, not on every edit.
						self.onTextChanged();

					}
				}

				// Recorded on every change, so a deletion lowers the mark.
				previousCount = thisCount;
			}

		});
	}

	private void trySelectByInputString(String inputString) {
		// Empty text returns before anything is cleared, so emptying the header leaves the
		// selection as it was.
		if (inputString == null || inputString.isEmpty()) {
			return;
		}

		this.selectedItemIndexList.clear();
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			String displayText = getDisplayText(i);
			// Exact, case-sensitive comparison of the whole input.
			if (displayText.equals(inputString)) {
				this.selectedIndex = i;
				this.selectedItem = itemsSource.get(selectedIndex);
				this.selectedItemIndexList.add(i);
				adapter.notifyDataSetInvalidated();
				return;
			}
			// Reached after each row that doesn't match, so with no match the selection ends
			// cleared. With no rows at all, only the index list is emptied.
			this.selectedItemIndexList.clear();
			this.selectedIndex = -1;
			this.selectedItem = null;
			adapter.notifyDataSetInvalidated();
		}
	}

	private CharSequence getAutoCompleteString(CharSequence currentInputString) {
		// Uses the first case-insensitive prefix match; with no match the input comes back
		// unchanged.
		int indexCount = indexOf(currentInputString.toString(), false);
		if (indexCount != -1) {
			return getDisplayText(indexCount);
		} else {
			return currentInputString;
		}
	}

	public void selectAll()	{
		// Switches the box to multiple selection and selects every source position. selectedIndex
		// and the header text stay as they were.
		this.isMultipleSelection = true;
		this.selectedItemIndexList.clear();

		for ( int i = 0 ; i < this.collectionView.getItems().size(); i++ )	{
			this.selectedItemIndexList.add(i);
		}

		if (adapter != null ) {
			adapter.notifyDataSetInvalidated();
		}
	}



}
