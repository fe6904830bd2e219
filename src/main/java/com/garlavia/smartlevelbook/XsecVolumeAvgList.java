/*
 * Holds eight doubles for one sta: cutArea, fillArea, cutAvgArea, fillAvgArea, fill, cut and
 * volume. The fields are public and each also has a getter.
 */
package com.garlavia.smartlevelbook;

public class XsecVolumeAvgList {
    public double sta, cutArea, fillArea, cutAvgArea, fillAvgArea, fill, cut, volume;

    /**
     * The last three arguments come fill first, then cut, then volume, which reverses the
     * cut-then-fill order of the area arguments. All of them are doubles, so swapped arguments
     * still compile and are stored in the wrong fields.
     */
    public XsecVolumeAvgList(double sta, double cutArea, double fillArea, double cutAvgArea, double fillAvgArea, double fill, double cut, double volume) {
        this.sta = sta;
        this.cutArea = cutArea;
        this.fillArea = fillArea;
        this.cutAvgArea = cutAvgArea;
        this.fillAvgArea = fillAvgArea;
        this.fill = fill;
        this.cut = cut;
        this.volume = volume;
    }

    public double getSta() {
        return sta;
    }

    public double getCutArea() {
        return cutArea;
    }

    public double getFillArea() {
        return fillArea;
    }

    public double getCutAvgArea() {
        return cutAvgArea;
    }

    public double getFillAvgArea() {
        return fillAvgArea;
    }

    public double getFill() {
        return fill;
    }

    public double getCut() {
        return cut;
    }

    public double getVolume() {
        return volume;
    }
}
