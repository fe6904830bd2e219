package com.garlavia.smartlevelbook;

/**
 * Holds a point (n, e, z) where a section crosses a TIN edge. Like XsecInterList2, but without
 * the station.
 */
public class XsecInterList {
    double n;
    double e;
    double z;

    public XsecInterList(double n, double e, double z) {
        this.n = n;
        this.e = e;
        this.z = z;
    }

    public double getN() {
        return n;
    }

    public double getE() {
        return e;
    }

    public double getZ() {
        return z;
    }

}
