/*
 * Holds one sta value plus a left point and a right point, each as an N and an E value. The plan
 * views draw each entry as a segment from (leftE, leftN) to (rightE, rightN). The class is
 * Serializable and its fields are public.
 */
package com.garlavia.smartlevelbook;

import java.io.Serializable;

public class XsecList implements Serializable {
    public double sta, leftN, leftE, rightN, rightE;

    public XsecList(double sta, double leftN, double leftE, double rightN, double rightE) {
        this.sta = sta;
        this.leftN = leftN;
        this.leftE = leftE;
        this.rightN = rightN;
        this.rightE = rightE;
    }

    public double getSta() {
        return sta;
    }

    public double getLeftN() {
        return leftN;
    }

    public double getLeftE() {
        return leftE;
    }

    public double getRightN() {
        return rightN;
    }

    public double getRightE() {
        return rightE;
    }
}
