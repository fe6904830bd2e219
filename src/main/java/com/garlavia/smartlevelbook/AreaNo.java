package com.garlavia.smartlevelbook;

/**
 * A point number and the screen position, in pixels, where AreaView draws it.
 */
public class AreaNo {
    private int no;
    private int x;
    private int y;

    public AreaNo(int no, int x, int y) {
        this.no = no;
        this.x = x;
        this.y = y;
    }

    public int getNo() {
        return no;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
