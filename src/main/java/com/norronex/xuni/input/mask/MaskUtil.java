/*
 * Static helpers for masks: classifying mask characters, checking a typed character against a
 * keyword, mapping separator keywords to the default locale's symbols, and finding which part of a
 * text changed between two versions. Mask uses the first three while parsing and editing, and the
 * view uses GetTextChange to turn each edit into offsets.
 */
package com.norronex.xuni.input.mask;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class MaskUtil {

	/**
	 * Anything outside this set is a literal; '<', '>' and '|' set letter case and the backslash
	 * escapes.
	 */
	private static final String ALL_MASK_KEYWORDS = "09#L?C&lAa.,:/$<>|\\";
	private static final String FIXED_KEYWORDS = ".,:/$\\";
	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String NUMBERS = "0123456789";
	private static final String SIGN = "+-";
	private static final char SPACE = ' ';

	static boolean isMaskKeyword(char mask) {
		return ALL_MASK_KEYWORDS.indexOf(mask) > -1;
	}

	protected static boolean isPlaceHolderKeyword(char mask) {
		return FIXED_KEYWORDS.indexOf(mask) > -1;

	}
	/**
	 * Any character equal to promptChar passes; otherwise each keyword has its own set, e.g. '0'
	 * takes only digits, '9' digits or a space, and 'C' or '&' anything.
	 */
	static boolean checkCharacter(char mask, char text, char promptChar) {
		boolean isValid = true;
		// The prompt character is always accepted
		if (text != promptChar) {
			switch (mask) {
			case '#':
				if (("" + NUMBERS + SPACE + SIGN).indexOf(text) < 0) {
					isValid = false;
				}
				break;

			case '0':
				if (("" + NUMBERS).indexOf(text) < 0) {
					isValid = false;
				}
				break;

			case '9':
				if (("" + NUMBERS + SPACE).indexOf(text) < 0) {
					isValid = false;
				}
				break;

			case 'a':
				if (("" + NUMBERS + LETTERS + SPACE).indexOf(text) < 0) {
					isValid = false;
				}
				break;

			case 'A':
				if (("" + NUMBERS + LETTERS).indexOf(text) < 0) {
					isValid = false;
				}
				break;
			case 'l':
				if (("" + LETTERS + SPACE).indexOf(text) < 0) {
					isValid = false;
				}
				break;
			case 'L':
			case '?':
				if (("" + LETTERS + SPACE + promptChar).indexOf(text) < 0) {
					isValid = false;
				}
				break;

			case 'C':
			case '&':
				break;

			// Any other mask character rejects everything but the prompt character.
			default:
				isValid = false;
				break;
			}
		}

		return isValid;
	}

	static String getPlaceholder(char mask) {
		String symbol;

		switch (mask) {
		case '.':
			symbol = String.valueOf(((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator());
			break;
		case ',':
			symbol = String.valueOf(((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols().getGroupingSeparator());
			break;
		case '/':
			symbol = getLocaleDateSeparator();
			break;
		case ':':
			symbol = ":";
			break;
		case '$':
			symbol = NumberFormat.getInstance().getCurrency().getSymbol();
			break;
		default:
			symbol = null;
			break;
		}
		return symbol;
	}

	/**
	 * Formats the current date with the default DateFormat and takes its first character that is
	 * not a letter, digit or underscore, falling back to "/" when there is none.
	 */
	private static String getLocaleDateSeparator() {
		String dateString = (DateFormat.getInstance()).format(new Date());
		String regex = "[^\\w]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(dateString);
		if (matcher.find()) {
			return matcher.group(0);
		}

		return "/";
	}

	/**
	 * Measures the common prefix, then the common suffix, and reports the edit between them. For
	 * "abc" to "aXbc" the prefix is 1 and the suffix 2, giving offset 1, one added and none
	 * removed; unchanged text leaves all fields zero.
	 */
	static TextChangeInfo GetTextChange(CharSequence oldTextArr, CharSequence newTextArr, int cursorPosition)
	{
		TextChangeInfo result = new TextChangeInfo();
		int oldLength = oldTextArr.length();
		int newLength = newTextArr.length();
		int minLength = Math.min(oldLength, newLength);
		// Length of the common prefix of both texts
		int currentIndex = minLength;
		for (int i = 0; i < minLength; i++)
		{
			if (oldTextArr.charAt(i) != newTextArr.charAt(i))
			{
				currentIndex = i;
				break;
			}
		}
		if (currentIndex != oldLength || oldLength != newLength)
		{
			int suffixLength = 0;
			if (currentIndex < oldLength)
			{
				for (int i = oldLength - 1, j = newLength - 1; i >= 0 && j >= 0 && oldTextArr.charAt(i) == newTextArr.charAt(j); i--, j--)
				{
					suffixLength++;
				}
			}
			boolean exactly = true;
			if (oldLength <= newLength)
			{
				// Prefix and suffix can overlap on repeated characters: "aba" to "abba" has prefix
				// 2 and suffix 2 over three old characters, so the suffix is cut to 1.
				if (currentIndex + suffixLength > oldLength)
				{
					exactly = false;
					suffixLength = oldLength - currentIndex;
				}
				int diffLength = newLength - oldLength;
				int removedLength = oldLength - currentIndex - suffixLength;
				result.offset = currentIndex;
				result.addedLength = diffLength + removedLength;
				result.removedLength = removedLength;
			}
			else
			{
				if (currentIndex + suffixLength > newLength)
				{
					exactly = false;
					suffixLength = newLength - currentIndex;
				}
				int diffLength = oldLength - newLength;
				int removedLength = oldLength - currentIndex - suffixLength;
				result.offset = currentIndex;
				// When shrinking, e.g. "abc" to "ac", removed is 1, diff is 1 and added is 0.
				result.addedLength = removedLength - diffLength;
				result.removedLength = removedLength;
			}
			// Prefix and suffix overlap: take the offset from the cursor position
			if (!exactly)
			{
				// For "aba" to "abba" with the cursor at 2, the offset becomes 1.
				int baseCursorPos = cursorPosition - result.addedLength;
				if (baseCursorPos >= 0)
				{
					result.offset = baseCursorPos;
				}
			}
		}
		return result;
	}
}
