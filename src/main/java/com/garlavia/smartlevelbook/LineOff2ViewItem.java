/*
 * Holds the ten coordinates and the label flag that LineOff2View.drawView turns into one sketch: a
 * start-to-end line plus two segments from the sta point to the left and right points. The view
 * scales each pair to screen pixels, and when code is 1 its onDraw writes text labels beside the
 * points. Values are stored as given, with no checks.
 */
package com.garlavia.smartlevelbook;

public class LineOff2ViewItem {
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    public double staX;
    public double staY;
    public double leftX;
    public double leftY;
    public double rightX;
    public double rightY;
    public int code;

    /**
     * Arguments follow field order; Lineoffset2Activity builds one per successful calculation and
     * passes code 1.
     */
    public LineOff2ViewItem(double startX1, double startY1, double endX1, double endY1, double staX1, double staY1, double leftX1, double leftY1, double rightX1, double rightY1, int code1) {
        startX = startX1;
        startY = startY1;
        endX = endX1;
        endY = endY1;
        staX = staX1;
        staY = staY1;
        leftX = leftX1;
        leftY = leftY1;
        rightX = rightX1;
        rightY = rightY1;
        code = code1;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public double getEndX() {
        return endX;
    }

    public double getEndY() {
        return endY;
    }

    public double getStaX() {
        return staX;
    }

    public double getStaY() {
        return staY;
    }

    public double getLeftX() {
        return leftX;
    }

    public double getLeftY() {
        return leftY;
    }

    public double getRightX() {
        return rightX;
    }

    public double getRightY() {
        return rightY;
    }

    public int getCode() {
        return code;
    }
}
