/*
 * Holds sta, cut and fill, set once by the constructor in that order. The fields are public and
 * can also be read through getters.
 */
package com.garlavia.smartlevelbook;

public class XsecVolList {
    public double sta, cut, fill;

    public XsecVolList(double sta, double cut, double fill) {
        this.sta = sta;
        this.cut = cut;
        this.fill = fill;
    }

    public double getSta() {
        return sta;
    }

    public double getCut() {
        return cut;
    }

    public double getFill() {
        return fill;
    }
}
