/*
 * Holds four doubles n, e, z and sta, set once by the constructor and read through getters. The
 * fields are package-private, so classes in this package can also assign them.
 */
package com.garlavia.smartlevelbook;

public class XsecInterList2 {
    double n;
    double e;
    double z;
    double sta;

    public XsecInterList2(double n, double e, double z, double sta) {
        this.n = n;
        this.e = e;
        this.z = z;
        this.sta = sta;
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

    public double getSta() {
        return sta;
    }

}
