/*
 * Turns a mask string into a list of tokens, one per position, and edits typed text against it.
 * Literal characters, escaped characters and localized separators become fixed placeholder tokens,
 * and other keywords become editable tokens that start empty and carry the current letter case.
 * The add methods walk the list from a start index, step over placeholders, and fill, overwrite or
 * shift editable tokens, while delete empties tokens backwards. All edits share the token list,
 * which insert may swap for a shifted copy, and getOutPut joins every token's text.
 */
package com.norronex.xuni.input.mask;

import java.util.ArrayList;
import java.util.List;

class Mask {
	/**
	 * Shown in empty positions and passed to every character check, where it always passes.
	 */
	private char promptChar = '_';

	private List<MaskToken> tokenList = new ArrayList<MaskToken>();
	private boolean isReplaceMode = false;
	private String maskString;

	Mask(String maskString) {
		this.maskString = maskString;
		this.init();
	}

	Mask(String maskString, char promptChar) {
		this.maskString = maskString;
		this.promptChar = promptChar;
		this.init();
	}

	private void init() {
		tokenList.clear();
		int length = maskString.length();
		// A case modifier affects every later editable token until the next modifier and adds no
		// token itself, so ">LL|L" gives two upper-cased positions and one left as typed.
		LetterCase letterCase = LetterCase.Default;
		for (int maskIndex = 0; maskIndex < length; maskIndex++) {
			char maskChar = maskString.charAt(maskIndex);
			boolean isMaskKeyword = MaskUtil.isMaskKeyword(maskChar);
			if (!isMaskKeyword) {
				MaskToken token = new MaskToken(maskChar,""+maskChar);
				tokenList.add(token);
			} else {
				if (maskChar == '\\') {
					// A backslash makes the next character a literal; a trailing backslash adds
					// nothing.
					maskIndex++;
					if (maskIndex < length) {
						maskChar = maskString.charAt(maskIndex);
						MaskToken token = new MaskToken(maskChar, ""+maskChar);
						tokenList.add(token);
					}
				} else {
					String localizedPlaceholder = MaskUtil.getPlaceholder(maskChar);
					if (localizedPlaceholder != null) {
						MaskToken token = new MaskToken(maskChar, localizedPlaceholder);
						tokenList.add(token);
					} else {
						if (maskChar == '>') {
							letterCase = LetterCase.ToUpper;
						} else if (maskChar == '<') {
							letterCase = LetterCase.ToLower;
						} else if (maskChar == '|') {
							letterCase = LetterCase.Default;
						} else {
							MaskToken token = new MaskToken(maskChar, letterCase);
							tokenList.add(token);
						}
					}
				}
			}
		}
	}


	int add(int startIndex, String addString) {
		return add(startIndex, addString, isReplaceMode);
	}

	/**
	 * Returns the index just past the last position used, or -1 as soon as a character is
	 * rejected, with earlier characters kept. With tokens "(", 0, 0, 0, ")", adding "12" at 0
	 * skips "(", fills positions 1 and 2 and returns 3.
	 */
	int add(int startIndex, String addString, boolean isReplaceMode) {
		boolean success = false;
		int currentIndex = startIndex;
		// Stops when the input or the tokens run out, so extra characters are dropped.
		for (int i = 0; i < addString.length() && currentIndex < this.tokenList.size(); i++, currentIndex++) {
			MaskToken token = this.tokenList.get(currentIndex);
			char addChar = addString.charAt(i);
			if (token.isPlaceholderChar()) {
				String value = token.getValue();
				if (!value.equals(""+addChar)) {
					// A non-matching literal is skipped without using up the character, which is
					// retried at the next position; typing the literal itself consumes it.
					i--;
				}
			} else if (token.isPrompt()) {
				success = token.setValue("" + addChar,promptChar);
				if (!success) {
					return -1;
				}
			} else {
				if (isReplaceMode) {
					success = token.setValue("" + addChar,promptChar);
					if (!success) {
						return -1;
					}
				}
				else {
					success = insert(currentIndex, addChar);
					if (!success) {
						return -1;
					}
				}
			}
		}

		return currentIndex;
	}

	/**
	 * Works on clones, so a failed shift leaves the real list untouched, and the copy is swapped
	 * in only on success. It fails when the last editable position is full or a value doesn't fit
	 * its new position. From add the token at index is editable, so the editable list is not
	 * empty. Under "000" with 1, 2, _ inserting 9 at 0 gives 9, 1, 2.
	 */
	private boolean insert(int index, char insertChar) {
		boolean inserted = false;
		List<MaskToken> newTokenList = new ArrayList<MaskToken>();
		for (int i = 0; i < tokenList.size(); i++) {
			MaskToken maskToken = tokenList.get(i);
			newTokenList.add(maskToken.clone());
		}
		List<MaskToken> tokenListWithoutPlaceHolder = new ArrayList<MaskToken>();

		for (int i = index; i < newTokenList.size(); i++) {
			MaskToken maskToken = newTokenList.get(i);
			if (!maskToken.isPlaceholderChar()) {
				tokenListWithoutPlaceHolder.add(maskToken);
			}
		}
		MaskToken lastToken = tokenListWithoutPlaceHolder.get(tokenListWithoutPlaceHolder.size() - 1);
		// Only possible when the last editable position is still free
		if (lastToken.isPrompt()) {
			// Shift the editable values one position to the right
			for (int i = tokenListWithoutPlaceHolder.size() - 1; i > 0; i--) {
				MaskToken preToken = tokenListWithoutPlaceHolder.get(i - 1);
				MaskToken thisToken = tokenListWithoutPlaceHolder.get(i);

				// Each value must also fit the mask of the position it moves into. An empty position
				// moves on as empty, not with the value it held before it was deleted.
				thisToken.setPrompt(preToken.isPrompt());
				boolean success = preToken.isPrompt() || thisToken.setValue(preToken.getValue(),promptChar);
				if (!success) {
					return inserted;
				}
			}
			MaskToken maskToken = tokenListWithoutPlaceHolder.get(0);
			if (maskToken.isPrompt()) {
				this.tokenList.clear();
				this.tokenList = newTokenList;
				return true;
			} else {
				boolean success = maskToken.setValue("" + insertChar,promptChar);
				if (success) {
					this.tokenList.clear();
					this.tokenList = newTokenList;
					inserted = true;
				}
			}
		}

		return inserted;
	}

	/**
	 * Literals always pass. An editable token that is empty (never filled, or deleted) fails.
	 */
	boolean isValid() {
		for (int i = 0; i < tokenList.size(); i++)
		{
			boolean valid = tokenList.get(i).isValid(promptChar);
			if (!valid)
			{
				return false;
			}
		}
		return true;
	}

	void deleteAll() {
		delete(0, tokenList.size());
	}

	int delete(int startIndex, int count) {
		// Works from the last position back to startIndex and returns startIndex for any count of
		// zero or more; delete(2, 3) empties positions 4, 3 and 2 and returns 2.
		int currentIndex = startIndex + count - 1;
		while (currentIndex >= startIndex) {

			MaskToken token = tokenList.get(currentIndex);

			if (!token.isPlaceholderChar()) {
				// Only the empty flag is set; the old value stays but is no longer output or
				// counted as valid.
				token.setPrompt(true);
			}
			currentIndex--;

		}
		return currentIndex + 1;
	}

	int replace(int startIndex, String replaceString) {
		return add(startIndex, replaceString, true);
	}

	/**
	 * With userInputOnly true, literals and empty positions give nothing, so only typed characters
	 * remain.
	 */
	String getOutPut(boolean userInputOnly) {
		String output = "";
		for (int i = 0; i < tokenList.size(); i++) {
			MaskToken token = tokenList.get(i);
			output += token.getOutput(userInputOnly,promptChar);
		}
		return output;
	}

}
