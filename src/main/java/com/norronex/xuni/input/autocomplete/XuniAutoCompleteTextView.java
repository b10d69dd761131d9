/*
 * Android AutoCompleteTextView that holds back filtering and draws its suggestions from a list
 * wrapped in a collection view. setItemsSource builds the CollectionView and, on its first call,
 * the XuniAutoCompleteAdapter. Later calls and collection-change notifications refill that same
 * adapter through cvCollectionChanged. Each typed change goes through performFiltering, which
 * queues a message on mHandler so that the base class filters only after the configured delay.
 * Match type, highlight span, max items, binder map and the filtering event are stored here for
 * the adapter to read.
 */
package com.norronex.xuni.input.autocomplete;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.view.FlexFrameLayout;
import com.norronex.xuni.core.view.style.BaseTheme;
import com.norronex.xuni.input.combobox.GettingDropDownItemViewEventArgs;

import java.util.List;
import java.util.Map;

public class XuniAutoCompleteTextView extends AutoCompleteTextView {
	/**
	 * Left inset of drop-down items: 10 density-independent units converted to whole pixels, for
	 * example 20 px at a density of 2.
	 */
	static int itemLeftPadding = Math.round(10 * FlexFrameLayout.DENSITY);
	private final static int MESSAGE_TEXT_CHANGED = 100;
	/**
	 * Milliseconds between the latest edit and filtering; 0 filters on the next pass of the
	 * message loop.
	 */
	private int delay = 0;
	private int minLength;
	private String displayMemberPath;
	private ICollectionView collectionView;
	private String headerPath;
	private List<? extends Object> itemsSource;
	private MatchType matchType = MatchType.CONTAINS;
	private int dropDownItemLayoutId = -1;
	private int dropDownItemTextViewId;
	private Map<Integer, String> viewDataBinderMap;

	private int maxItems = -1; // -1 is the default value

	private XuniAutoCompleteAdapter adapter;

	private int dropDownBackgroundColor = Color.WHITE;


	private Integer highlightMatchCharsColor;
	/**
	 * Span built from highlightMatchCharsColor and handed out through
	 * getInternalHighlightMatchCharsColor, so one span object serves every match.
	 */
	private BackgroundColorSpan innerHighlightColor;


	Event filteringEvent = new Event();

	private XuniAutoCompleteTextView self;

	public XuniAutoCompleteTextView(Context context) {
		super(context);
		self = this;
		init();
	}

	public XuniAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		self = this;
		init();
	}

	public XuniAutoCompleteTextView(Context context, AttributeSet attrs, int dropDownItemLayout, int dropDownItemTextViewId,
			Map<Integer, String> viewDataBinderMap) {
		super(context, attrs);
		this.dropDownItemLayoutId = dropDownItemLayout;
		this.viewDataBinderMap = viewDataBinderMap;
		this.dropDownItemTextViewId = dropDownItemTextViewId;
		self = this;
		init();
	}

	private void init() {
		BaseTheme theme = new BaseTheme(getContext());
		setHighlightBackgroundColor(theme.getColorFocusedHighlight());
	}

	/**
	 * Filtering is postponed by {@link #getDelay()} milliseconds; a pending
	 * request is dropped when a newer one arrives before it runs.
	 */
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// Dropping the queued request first means only the last text typed within the delay is
		// filtered. With a delay of 300, typing "a" and then "ab" 100 ms apart filters just "ab",
		// 300 ms after the second key.
		mHandler.removeMessages(MESSAGE_TEXT_CHANGED);

		mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), delay);
	}

	/**
	 * Built with no Looper argument, so messages run on the thread that constructs the view.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Calls the base implementation directly; calling this class's override would only
			// queue the message again.
			XuniAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public String getDisplayMemberPath() {
		return displayMemberPath;
	}

	public void setDisplayMemberPath(String displayMemberPath) {
		this.displayMemberPath = displayMemberPath;
	}

	/**
	 * 所定义的 AutoCompleteTextView 显示的内容
	 */
	public String getHeaderPath() {
		return headerPath;
	}

	public void setHeaderPath(String headerPath) {
		this.headerPath = headerPath;
	}

	public MatchType getMatchType() {
		return matchType;
	}

	public void setMatchType(MatchType matchType) {
		this.matchType = matchType;
	}

	public Map<Integer, String> getViewDataBinderMap() {
		return viewDataBinderMap;
	}

	public void setViewDataBinderMap(Map<Integer, String> viewDataBinderMap) {
		this.viewDataBinderMap = viewDataBinderMap;
	}

	public Integer getHighlightBackgroundColor() {
		return highlightMatchCharsColor;
	}

	public BackgroundColorSpan getInternalHighlightMatchCharsColor() {
		return innerHighlightColor;
	}

	/**
	 * A null color clears the stored value but leaves the previous span in place.
	 */
	public void setHighlightBackgroundColor(Integer highlightMatchCharsColor) {
		this.highlightMatchCharsColor = highlightMatchCharsColor;
		if (highlightMatchCharsColor != null) {
			innerHighlightColor = new BackgroundColorSpan(highlightMatchCharsColor);
		}
	}

	public List<? extends Object> getItemsSource() {
		return itemsSource;
	}

	/**
	 * Empties the adapter and refills it from the collection view, so the suggestions follow
	 * insertions and removals in the source.
	 */
	protected final IEventHandler cvCollectionChanged = new IEventHandler() {

		@Override
		public void call(Object sender, Object args) {
			List list = collectionView.getItems();
			adapter.clear();
			adapter.addAll(list);
		}

	};

	public void setItemsSource(List<? extends Object> itemsSource) {
		// Passing the same list again skips the rebuild; only the license check below runs.
		if (this.itemsSource != itemsSource) {
			if (collectionView != null) {
				// Detaching from the old view stops its changes from refilling this adapter.
				collectionView.getCollectionChanged().removeHandler(cvCollectionChanged, this);
				collectionView = null;
			}
			this.itemsSource = itemsSource;

			collectionView = new CollectionView<>(itemsSource);
			collectionView.getCollectionChanged().addHandler(cvCollectionChanged, this);

			// The adapter and its item layout are fixed on the first call, and later calls only
			// swap the data. setDropDownItemLayoutId therefore takes effect only before items are
			// first set.
			if (adapter == null) {
				if (dropDownItemLayoutId != -1) {
					adapter = new XuniAutoCompleteAdapter(this, dropDownItemLayoutId, dropDownItemTextViewId, itemsSource);
				} else {
					adapter = new XuniAutoCompleteAdapter(this, android.R.layout.simple_spinner_item, itemsSource);
				}
				setAdapter(adapter);
			} else {
				cvCollectionChanged.call(this, null);
			}
		}
		FlexFrameLayout.checkLicense(getContext(), isInEditMode());
	}

	public void setItemsSource(Object[] objects) {
		// Copies the array into an ObservableList before it is wrapped in a collection view.
		List list = new ObservableList<>();
		for (Object object : objects) {
			list.add(object);
		}
		setItemsSource(list);
	}

	public void setDropDownItemLayoutId(int value) {
		dropDownItemLayoutId = value;
	}

	public void setDropDownItemTextViewId(int value) {
		dropDownItemTextViewId = value;
	}

	public int getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
		// The base threshold is the number of characters that must be typed before filtering
		// starts.
		setThreshold(minLength);
	}

	public ICollectionView getCollectionView() {
		return collectionView;
	}

	public int getDropDownBackgroundColor() {
		return dropDownBackgroundColor;
	}

	public void setDropDownBackgroundColor(int color) {
		dropDownBackgroundColor = color;

		ColorDrawable colorDrawable = new ColorDrawable(color);
		// The popup background becomes a plain drawable of this one color.
		this.setDropDownBackgroundDrawable(colorDrawable);
	}

	public void onGettingDropDownItemView(GettingDropDownItemViewEventArgs args) {

	}

	public Event getFilteringEvent() {
		return filteringEvent;
	}

	public void setFilteringEvent(Event event) {
		filteringEvent = event;
	}

	public void onFiltering(FilteringEventArgs args) {
		// Handlers attached to filteringEvent receive this view as the sender.
		filteringEvent.raise(this, args);
	}

}
