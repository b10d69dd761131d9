/*
 * Builds each drop-down row for a combo box. The box's onGettingDropDownItemView handler is
 * offered every position first and may supply its own view. Otherwise the row comes from
 * SimpleAdapter and is given the box's padding, selection background and text settings.
 */
package com.norronex.xuni.input.combobox;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class XuniSimpleAdapter extends SimpleAdapter
{
	private XuniComboBox comboBox;

	XuniSimpleAdapter(Context context, List<? extends Map<String, ?>> dataList,
					  int resId, String[] from, int[] to, XuniComboBox comboBox)
	{
		super(context, dataList, resId, from, to);
		this.comboBox = comboBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Object itemObj = super.getItem(position);

		GettingDropDownItemViewEventArgs itemViewEventArgs =
				new GettingDropDownItemViewEventArgs(position, position, parent, itemObj);
		// The handler may set usingCustomizedItemView and view on these args, and both are read
		// right after this call.
		comboBox.onGettingDropDownItemView(itemViewEventArgs);

		View itemView;
		if (itemViewEventArgs.usingCustomizedItemView)
		{
			// If the handler asks for a custom row but gives no view, the position gets an empty
			// view with GONE visibility, so it shows nothing.
			if (itemViewEventArgs.view == null)
			{
				itemView = new View(parent.getContext());
				itemView.setVisibility(View.GONE);
			}
			else
			{
				itemView = itemViewEventArgs.view;
			}
		}
		else
		{
			// A recycled row that the app supplied is not handed to SimpleAdapter, which would keep
			// its content; only rows made here (tagged with this adapter) are reused.
			itemView = super.getView(position,convertView != null && convertView.getTag() == this ? convertView : null,parent);
			// The tag marks this row as made by this adapter, so the check above lets it be reused
			// next time.
			itemView.setTag(this);

			ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.width = 10000;     // to fill all space
			itemView.setPadding(XuniComboBox.itemLeftPadding,
					XuniComboBox.itemLeftPadding,
					0,
					XuniComboBox.itemLeftPadding);

			int selectedBgColor = comboBox.getSelectedBackgroundColor();
			// Rows are matched to the selection by list position. Other rows are reset to
			// transparent, because a reused row may still have an old selection color.
			if(comboBox.selectedItemIndexList.contains(position))
			{
				itemView.setBackgroundColor(selectedBgColor);
			}
			else
			{
				itemView.setBackgroundColor(Color.TRANSPARENT);
			}
			setTextProperties(itemView);
		}

		return itemView;
	}

	/**
	 * Walks the view tree depth-first and styles every TextView. Each setting is applied only when
	 * it differs from its unset value: null typeface, Integer.MIN_VALUE color, 0 gravity and -1f
	 * size.
	 */
	private void setTextProperties(View view)
	{
		if(view instanceof TextView)
		{
			TextView textView = (TextView) view;
			if (comboBox.getTypeface() != null)
			{
				textView.setTypeface(comboBox.getTypeface());
			}
			if(comboBox.getTextColor() != Integer.MIN_VALUE)
			{
				textView.setTextColor(comboBox.getTextColor());
			}
			if(comboBox.getGravity() != 0)
			{
				textView.setGravity(comboBox.getGravity());
			}
			if(comboBox.getTextSize() != -1f)
			{
				textView.setTextSize(comboBox.getTextSize());
			}
		}
		else if(view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup) view;
			if(viewGroup instanceof LinearLayout)
			{
				((LinearLayout) viewGroup).setGravity(Gravity.CLIP_VERTICAL);
			}
			int childCount = viewGroup.getChildCount();
			for(int i = 0; i < childCount; i++)
			{
				View childView = viewGroup.getChildAt(i);
				setTextProperties(childView);
			}
		}
	}
}
