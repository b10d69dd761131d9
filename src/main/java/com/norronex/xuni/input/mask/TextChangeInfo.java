/*
 * Where an edit starts and how many characters it removed and added.
 */
package com.norronex.xuni.input.mask;

class TextChangeInfo
{
	int offset;
	int removedLength;
	int addedLength;
}
