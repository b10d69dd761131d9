package com.norronex.xuni.flexchart;

///<summary>
/// This enum holds position options for different labels.
///</summary>
///<remarks>
///<para> Examples of this enumeration include items such as the position of the title, header, and footer.</para>
///</remarks>
public enum Position
{
    ///<summary>
    ///Top or Left
    ///</summary>
    MIN(0),
    ///<summary>
    ///Center
    ///</summary>
    CENTER(1),
    ///<summary>
    ///Right or Bottom
    ///</summary>
    MAX(2);

    /**
     * Stable numeric code that fromId maps back to a constant.
     */
    int id;

    Position(int id) {
        this.id = id;
    }

    /**
     * An unknown id falls back to MIN; fromId(5) returns MIN.
     */
    public static Position fromId(int id)
    {
        for (Position type : Position.values())
        {
            if (type.id == id)
            {
                return type;
            }
        }
        return MIN;
    }
}
