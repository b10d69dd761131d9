package com.norronex.xuni.flexgrid;

import java.util.Date;

/**
 * One sample record shown by the grid in a layout editor (see {@link EditModeData}). The grid
 * generates its columns from these fields, in declaration order.
 */
class ChartPoint {

    private int id;
    private String name;
    private int countryId;
    private String country;
    private boolean active;
    private String first;
    private String last;
    private Date hired;
    private float amount;
    private String manager;
    private String mentor;
    private String partner;

    ChartPoint(int id, String name, int countryId, String country, boolean active, String first, String last,
               Date hired, float amount, String manager, String mentor, String partner) {
        this.id = id;
        this.name = name;
        this.countryId = countryId;
        this.country = country;
        this.active = active;
        this.first = first;
        this.last = last;
        this.hired = hired;
        this.amount = amount;
        this.manager = manager;
        this.mentor = mentor;
        this.partner = partner;
    }
}
