package com.norronex.xuni.flexchart;

/**
 * Gets or sets a value indicating how the user can zoom the control's content.
 *
 * Possible values are: DISABLED, X, Y, XY = 3
 */
public enum ZoomMode {
	DISABLED(0), X(1), Y(2), XY(3);

	int id;

	ZoomMode(int id) {
		this.id = id;
	}

	/**
	 * Unknown ids fall back to DISABLED instead of failing.
	 */
	public static ZoomMode fromId(int id) {
		for (ZoomMode mode : ZoomMode.values()) {
			if (mode.id == id) return mode;
		}
		return ZoomMode.DISABLED;
	}
}
