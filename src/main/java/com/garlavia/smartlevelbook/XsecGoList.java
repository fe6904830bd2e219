/*
 * Holds one profile point, its distance from the section's left end and its elevation; compareTo
 * orders points by that distance so a list of them sorts left to right.
 */
package com.garlavia.smartlevelbook;

public class XsecGoList implements Comparable<XsecGoList>{

    double distFromL;
    double z;

    public XsecGoList(double distFromL, double z) {
        this.distFromL = distFromL;
        this.z = z;
    }

    public double getDistFromL() {
        return distFromL;
    }

    public double getZ() {
        return z;
    }

    @Override
    public int compareTo(XsecGoList xsecGoList) {
        if(distFromL< xsecGoList.getDistFromL()) {
            return -1;
        }else if(distFromL > xsecGoList.getDistFromL()){
            return 1;
        }else {
            return 0;
        }
    }
}
