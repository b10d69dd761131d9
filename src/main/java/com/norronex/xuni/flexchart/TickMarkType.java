package com.norronex.xuni.flexchart;

///<summary>
/// Determine the way tick marks should be drawn on an axis.
/// </summary>
public enum TickMarkType
{
    ///<summary>
    /// Tick marks cross the axis line.
    ///</summary>
    CROSS(0),
    ///<summary>
    /// Tick marks are drawn outside the axis.
    ///</summary>
    OUTSIDE(1),
    ///<summary>
    /// Tick marks are drawn inside the axis.
    ///</summary>
    INSIDE(2);

    int id;

    TickMarkType(int id) {
        this.id = id;
    }

    /**
     * An unknown id falls back to OUTSIDE, not to the first constant, CROSS.
     */
    public static TickMarkType fromId(int id) {
        for (TickMarkType type : TickMarkType.values()) {
            if (type.id == id) {
                return type;
            }
        }
        return OUTSIDE;
    }
}
