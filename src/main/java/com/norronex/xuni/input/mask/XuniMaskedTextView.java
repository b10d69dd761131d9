/*
 * An EditText that keeps its text in the shape of a mask. A TextWatcher diffs each edit with the
 * previous text, applies the overlapping part to the Mask as a replacement, adds or deletes the
 * rest, and writes the Mask's full output back. Setting the mask, prompt character or hint
 * rebuilds the Mask, so values entered before are lost. With no mask the watcher is removed and
 * edits go straight to the field.
 */
package com.norronex.xuni.input.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.view.FlexFrameLayout;
import com.norronex.xuni.input.R;

public class XuniMaskedTextView extends EditText
{
	private Mask maskObject;
	private String value;

	private boolean maskFull = false;
	private String promptChar = "_";
	private boolean isReplaceMode = false;
	private Event textChanged = new Event();

	private TextWatcher textWatcher = new TextWatcher() {

		CharSequence oldText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Snapshot needed by the diff in onTextChanged.
			oldText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			TextChangeInfo textChangeInfo = MaskUtil.GetTextChange(oldText, s, getSelectionStart());
			String replacedSymbols = "";
			String addedSymbols = "";
			int deletedSymbolsCount = 0;
			// The part of the edit that overwrote old characters; selecting two and typing three
			// gives 2 replaced and 1 added.
			int replCount = Math.min(textChangeInfo.addedLength, textChangeInfo.removedLength);
			for (int i = textChangeInfo.offset; i < textChangeInfo.offset + replCount; i++)
			{
				replacedSymbols += s.charAt(i);
			}
			if (textChangeInfo.addedLength > textChangeInfo.removedLength)
			{
				int addedOffset = textChangeInfo.offset + replCount;
				int addedCount = textChangeInfo.addedLength - textChangeInfo.removedLength;
				for (int i = addedOffset; i < addedOffset + addedCount; i++)
				{
					addedSymbols += s.charAt(i);
				}
			}
			else
			{
				deletedSymbolsCount = textChangeInfo.removedLength - textChangeInfo.addedLength;
			}
			int cursor;
			// With nothing replaced, replace just returns the offset, which becomes the cursor if
			// no add or delete follows; -1 means a character was rejected and skips the next step.
			cursor = maskObject.replace(textChangeInfo.offset, replacedSymbols);
			if (cursor != -1)
			{
				if (addedSymbols.length() > 0)
				{
					cursor = maskObject.add(textChangeInfo.offset + replCount, addedSymbols);
				}
				else if (deletedSymbolsCount > 0)
				{
					cursor = maskObject.delete(textChangeInfo.offset + replCount, deletedSymbolsCount);
				}
			}

			CharSequence hint = getHint();
			String userInput = maskObject.getOutPut(true);
			// With a hint and no typed characters the field is cleared so the hint shows rather
			// than a row of prompt characters.
			if (hint != null && userInput.isEmpty())
			{
				internalSetText("");
				setSelection(0);
			}
			else
			{
				String output = maskObject.getOutPut(false);
				internalSetText(output);
				// After a rejected character the cursor returns to where the edit started.
				if (cursor != -1)
				{
					setSelection(cursor);
				}
				else
					setSelection(start);
			}

			// The event carries the raw text before and after the edit, not the masked output.
			TextChangedEventArgs args = new TextChangedEventArgs(oldText.toString(), s.toString());
			self.onTextChanged(args);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};
	private XuniMaskedTextView self = this;

	private String mask;

	public XuniMaskedTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Only the first character of promptChar is used by the Mask.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.XuniMaskedTextView);
		mask = attributes.getString(R.styleable.XuniMaskedTextView_mask);
		String promptChar = attributes.getString(R.styleable.XuniMaskedTextView_promptChar);
		if (promptChar != null && promptChar.length() > 0)
		{
			this.promptChar = promptChar;
		}
		init();
		attributes.recycle();
	}

	public XuniMaskedTextView(Context context)
	{
		this(context, null);
	}

	private void init()
	{
		if (mask == null || mask.isEmpty())
		{
			removeTextChangedListener(textWatcher);
			maskObject = null;
			return;
		}
		maskObject = new Mask(mask, promptChar.charAt(0));
		CharSequence hint = getHint();
		String userInput = maskObject.getOutPut(true);
		if (hint != null && userInput.isEmpty())
		{
			internalSetText("");
		}
		else
		{
			String outPut = maskObject.getOutPut(false);
			internalSetText(outPut);
		}
	}

	public String getMask()
	{
		return mask;
	}

	public void setMask(String mask)
	{
		this.mask = mask;
		init();
	}

	// Sets the text without notifying the mask text watcher
	private void internalSetText(String text)
	{
		// Without detaching, setText would come back through onTextChanged and the mask output
		// would be handled as typing.
		removeTextChangedListener(textWatcher);
		setText(text);
		addTextChangedListener(textWatcher);
	}

	public void setPlaceHolder(String placeholder)
	{
		super.setHint(placeholder);
		init();
	}

	public String getPlaceHolder()
	{
		CharSequence hint = super.getHint();
		return hint == null ? null : hint.toString();
	}

	public void setPlaceHolderColor(int color)
	{
		super.setHintTextColor(color);
	}

	public int getPlaceHolderColor()
	{
		return super.getHintTextColors().getDefaultColor();
	}

	public boolean isMaskFull()
	{
		// True only when every editable position holds a valid value.
		maskFull = maskObject.isValid();
		return maskFull;
	}

	public String getPromptChar()
	{
		return promptChar;
	}

	public void setPromptChar(String promptString)
	{
		promptChar = promptString;
		init();
	}

	public String getValue()
	{
		// Typed characters only, without literals or prompt characters.
		value = maskObject != null ? maskObject.getOutPut(true) : getText().toString();
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
		if (maskObject != null)
		{
			// Clears all positions, then fills from 0 in replace mode, stepping over literals;
			// with mask "(000)", "12" shows "(12_)", and a rejected character stops the fill.
			maskObject.deleteAll();
			maskObject.add(0, value, true);
			internalSetText(maskObject.getOutPut(false));
		}
		else
			super.setText(value);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		FlexFrameLayout.checkLicense(getContext(), isInEditMode());
	}

	public void onTextChanged(TextChangedEventArgs args)
	{
		textChanged.raise(this, args);
	}
}
