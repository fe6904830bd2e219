/*
 * Holds the mapping between XsecView1's pixels and survey coordinates: centerWidth and
 * centerHeight are the pixel centre, centerW and centerH the coordinates there, and scale the
 * pixels per unit; XsecActivity uses them to turn a tap into N and E.
 */
package com.garlavia.smartlevelbook;

public class XsecDrawTin {

    public int centerWidth;
    public int centerHeight;
    public double scale;
    public double centerW;
    public double centerH;

    public XsecDrawTin(int aCenterWidth, int aCenterHeight, double aScale, double aCenterW, double aCenterH) {

        centerWidth = aCenterWidth;
        centerHeight = aCenterHeight;
        scale = aScale;
        centerW = aCenterW;
        centerH = aCenterH;
    }

    public int getCenterWidth() {
        return centerWidth;
    }

    public int getCenterHeight() {
        return centerHeight;
    }

    public double getScale() {
        return scale;
    }

    public double getCenterW() {
        return centerW;
    }

    public double getCenterH() {
        return centerH;
    }


}
