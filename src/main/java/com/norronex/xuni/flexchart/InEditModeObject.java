/*
 * Holds a name and six double values, all public fields and set only by the constructor; no code
 * in the class reads them.
 */
package com.norronex.xuni.flexchart;

/// <summary>
/// Simple record holding a name and six numeric values.
/// </summary>
class InEditModeObject {
    public String name;
    public double test1;
    public double test11;
    public double test2;
    public double test22;
    public double test3;
    public double test33;

    /**
     * Arguments arrive as v1, v2, v3, then v11, v22, v33; each goes into the field with the same
     * digits.
     */
    public InEditModeObject(String name, double v1, double v2, double v3, double v11, double v22, double v33) {
        this.name = "";
        test1 = 0.0f;
        test2 = 0.0f;
        test3 = 0.0f;
        test11 = 0.0f;
        test22 = 0.0f;
        test33 = 0.0f;

        this.name = name;
        test1 = v1;
        test11 = v11;
        test2 = v2;
        test22 = v22;
        test3 = v3;
        test33 = v33;
    }
}
