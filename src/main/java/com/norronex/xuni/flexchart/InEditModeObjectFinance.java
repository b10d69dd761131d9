package com.norronex.xuni.flexchart;

/// <summary>
/// Simple record holding a name and the four values of a financial point.
/// </summary>
class InEditModeObjectFinance {
    public String name;
    public double high;
    public double low;
    public double open;
    public double close;

    public InEditModeObjectFinance(String name, double high, double low, double open, double close) {
        this.name = name;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }
}
