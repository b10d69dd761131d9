package com.norronex.xuni.flexgrid;

/**
 * A rectangular block of cells given by two corner rows and two corner columns, in either order. A
 * value of -1 marks an index as unset. The getTop/Bottom/Left/Right getters put the corners in
 * order; the contains methods compare the stored values directly.
 */
public class GridCellRange {
	// ** fields
	public int row = -1, row2 = -1, col = -1, col2 = -1;

	public GridCellRange() {
	}

	/**
	 * Single-cell range: both rows equal rc and both columns equal col. Passing -1 for col gives a
	 * range that isValid rejects.
	 */
	public GridCellRange(int rc, int col)
	{
		this.row = rc;
		this.row2 = rc;
		this.col = col;
		this.col2 = col;
	}

	public GridCellRange(int row, int row2, int col, int col2)
	{
		this.row = row;
		this.row2 = row2;
		this.col = col;
		this.col2 = col2;
	}

	public GridCellRange(GridCellRange rng)
	{
		this.row = rng.row;
		this.row2 = rng.row2;
		this.col = rng.col;
		this.col2 = rng.col2;
	}

	// ** object model
	@Override
	public boolean equals(Object o) {
		if (o != this) {
			if (!(o instanceof GridCellRange)) {
				return false;
			}
			GridCellRange rng = (GridCellRange)o;
			return this.row == rng.row && this.row2 == rng.row2
					&& this.col == rng.col && this.col2 == rng.col2;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int h = this.row;
		h = 31 * h + this.row2;
		h = 31 * h + this.col;
		h = 31 * h + this.col2;
		return h;
	}

	@Override
	public String toString() {
		return "column(" + col + "-" + col2 + "), row(" + row + "-" + row2 + ")";
	}

	public void invalidate()
	{
		this.row = this.row2 = this.col = this.col2 = -1;
	}


	// ** object model

	/**
	 * Gets the number of rows that the range contains.
	 */
	public int getRowSpan()
	{
		// abs makes reversed corners count the same. For example, row 5 and row2 2 give 4 rows. An
		// unset range (-1, -1) still reports 1.
		return Math.abs(this.row2 - this.row) + 1;
	}

	/**
	 * Gets the number of columns that the range contains.
	 */
	public int getColumnSpan()
	{
		return Math.abs(this.col2 - this.col) + 1;
	}
	/**
	 * Gets the index of the top row in the range.
	 */
	public int getTopRow()
	{
		return Math.min(this.row, this.row2);
	}

	/**
	 * Gets the index of the bottom row in the range.
	 */
	public int getBottomRow()
	{
		return Math.max(this.row, this.row2);
	}

	/**
	 * Gets the index of the leftmost column in the range.
	 */
	public int getLeftCol()
	{
		return Math.min(this.col, this.col2);
	}

	/**
	 * Gets the index of the rightmost column in the range.
	 */
	public int getRightCol()
	{
		return Math.max(this.col, this.col2);
	}

	/**
	 * Indicates whether the GridCellRange object is valid.
	 */
	public boolean isValid()
	{
		// Requires all four indices to be zero or above, so a new or invalidated range is never
		// valid.
		return this.row > -1 && this.col > -1 && this.row2 > -1 && this.col2 > -1;
	}

	public boolean isSingleCell()
	{
		return this.row == this.row2 && this.col == this.col2;
	}

	/**
	 * Specifies whether a cell belongs to a grid range.
	 * @param rowIndex Row index of the cell to check.
	 * @param colIndex Column index of the cell to check.
	 * @return Returns true if the cell belongs to the GridCellRange,
	 * otherwise, returns false.
	 */
	public boolean containsCell(int rowIndex, int colIndex)
	{
		// Assumes row <= row2 and col <= col2. With reversed corners no cell matches.
		return rowIndex >= this.row && rowIndex <= this.row2 &&
				colIndex >= this.col && colIndex <= this.col2;
	}

	/*
	 * Check cellRange is inside or overlap with this GridCellRange
	 */
	boolean containsCellRange(GridCellRange rngMerged) {
		// True if any cell of rngMerged lies in this range. Cost grows with the area of rngMerged,
		// and a range whose end is before its start checks nothing and returns false.
		for (int colIndex = rngMerged.col; colIndex <= rngMerged.col2; colIndex++) {
			for (int rowIndex = rngMerged.row; rowIndex <= rngMerged.row2; rowIndex++) {
				if (this.containsCell(rowIndex, colIndex))
					return true;
			}
		}
		return false;
	}

	/*
	 * Whether a row belongs to this GridCellRange
	 */
	public boolean containsRow(int rowIndex)
	{
		return rowIndex >= this.row && rowIndex <= this.row2;
	}

	/*
	 * Whether a column belongs to this GridCellRange
	 */
	public boolean containsColumn(int colIndex)
	{
		return colIndex >= this.col && colIndex <= this.col2;
	}

	public int getRow()
	{ return row; }

	public void setRow(int row)
	{ this.row = row; }

	public int getRow2()
	{ return row2; }

	public void setRow2(int row2)
	{ this.row2 = row2; }

	public int getCol()
	{ return col;	}

	public void setCol(int col)
	{ this.col = col;	}

	public int getCol2()
	{ return col2; }

	public void setCol2(int col2)
	{ this.col2 = col2; }

}
