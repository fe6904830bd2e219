/*
 * Holds three points and a screen code, fixed at construction, which CoordPt2View.drawView reads
 * through the getters.
 */
package com.garlavia.smartlevelbook;

public class CoordPt2ViewItem {

    public int code;
    /**
     * Data coordinates in any unit; the view draws x across and y upward and rescales them to fit.
     */
    public double pt1x, pt1y, pt2x, pt2y, pt3x, pt3y;


    public CoordPt2ViewItem(double get_pt1x, double get_pt1y, double get_pt2x, double get_pt2y, double get_pt3x, double get_pt3y, int get_code) {
        this.pt1x = get_pt1x;
        this.pt1y = get_pt1y;
        this.pt2x = get_pt2x;
        this.pt2y = get_pt2y;

        this.pt3x = get_pt3x;
        this.pt3y = get_pt3y;

        this.code = get_code;
    }

    public double getPt1x() {
        return this.pt1x;
    }

    public double getPt1y() {
        return this.pt1y;
    }

    public double getPt2x() {
        return this.pt2x;
    }

    public double getPt2y() {
        return this.pt2y;
    }

    public double getPt3x() {
        return this.pt3x;
    }

    public double getPt3y() {
        return this.pt3y;
    }

    public int getCode() {
        return this.code;
    }


}
