package com.garlavia.smartlevelbook;

/**
 * One entered vertex of the area polygon: its number and its X and Y, already cut to three
 * decimals by point3.
 */
public class Arealist {
    public int no;
    public Double x, y;

    public Arealist(int no, double x, double y) {
        this.no = no;
        this.x = x;
        this.y = y;
    }

    public Arealist() {

    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
