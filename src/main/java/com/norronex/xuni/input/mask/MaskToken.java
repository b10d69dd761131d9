/*
 * Holds one mask position: either a fixed placeholder whose value is its literal text, or an
 * editable position that stays empty until setValue accepts a character checked by
 * MaskUtil.checkCharacter against maskChar. Letter case is applied only when the token is output,
 * and Mask clones tokens to shift values on a copy.
 */
package com.norronex.xuni.input.mask;

import java.util.Locale;

class MaskToken {
	private boolean isPrompt = true;
	private LetterCase letterCase = LetterCase.Default;
	private boolean isPlaceholderChar = false;
	private char maskChar;
	private String value;

	MaskToken(char maskChar) {
		this.maskChar = maskChar;
	}

	MaskToken(char maskChar, LetterCase letterCase) {
		this.maskChar = maskChar;
		this.letterCase = letterCase;
	}

	MaskToken(char maskChar, String placeholderValue) {
		this.maskChar = maskChar;
		this.isPlaceholderChar = true;
		this.isPrompt = false;
		this.value = placeholderValue;
	}

	char getMaskChar() {
		return this.maskChar;
	}
	void setMaskChar(char maskChar) {
		this.maskChar = maskChar;
	}

	String getValue() {
		return this.value;
	}
	/**
	 * Returns false and keeps the old state when the value is rejected; a null value passes the
	 * check but stores nothing.
	 */
	boolean setValue(String value, char promptChar) {
		boolean valid = isValid(value,promptChar);
		if(valid) {
			if(value != null) {
				this.value = value;
				isPrompt = false;
			}
		}
		return valid;
	}

	boolean isPrompt() {
		return this.isPrompt;
	}
	void setPrompt(boolean isPrompt) {
		this.isPrompt = isPrompt;
	}

	boolean isPlaceholderChar() {
		return this.isPlaceholderChar;
	}
	void setPlaceholderChar(boolean isPlaceholderChar) {
		this.isPlaceholderChar = isPlaceholderChar;
	}

	boolean isValid(String inputString, char promptChar) {
		boolean result = false;

		if(isPlaceholderChar) {
			if(inputString.equals(value))
				result = true;
		} else {
			// Only the first character is checked, and null is checked as the prompt character,
			// which always passes.
			result = inputString == null ? MaskUtil.checkCharacter(maskChar, promptChar, promptChar) : MaskUtil.checkCharacter(maskChar,inputString.charAt(0),promptChar);
		}

		return result;
	}
	/**
	 * True for placeholders, and for editable tokens only when they hold a value that still fits
	 * maskChar.
	 */
	boolean isValid(char promptChar) {
		boolean result = false;

		if(isPlaceholderChar) {
			result = true;			
		} else {
			if(!isPrompt && (value != null) && (value.length()>0))
				result = MaskUtil.checkCharacter(maskChar,value.charAt(0),promptChar);
		}
		return result;
	}

	String getOutput(boolean userInputOnly, char promptChar) {
		// Case conversion uses the default locale.
		return (isPlaceholderChar() ? (userInputOnly ? "" : value)
				: (isPrompt ? (userInputOnly ? "" : ""+promptChar)
						: (letterCase == LetterCase.ToUpper ? value.toUpperCase(Locale.getDefault() ) : (letterCase == LetterCase.ToLower ? value.toLowerCase(Locale.getDefault() ) : (""+value)))));
	}

	@Override
	protected MaskToken clone() {
		MaskToken clone = new MaskToken(this.maskChar);
		clone.value = this.value;
		clone.isPrompt = this.isPrompt;
		clone.letterCase = this.letterCase;
		clone.isPlaceholderChar = this.isPlaceholderChar;
		return clone;
	}
}
