/*
 * Draws a plan of a triangulated surface, then overlays a start-to-end line, a set of
 * left-to-right section segments and one current section segment. drawXsec1 fits the area bounded
 * by n1..n2 and e1..e2 into the view and rebuilds four Path objects in screen pixels. It stores
 * where the Start and End labels go in static fields and calls invalidate. onDraw then strokes the
 * paths with two Paint objects and draws the rotated labels. drawXsec1 reads the view's measured
 * width and height, so it has to run after layout.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class XsecGoView1 extends View {
    //Draw line and paint
    public Path path = new Path();
    /**
     * path holds every triangle outline, path1 the start-end line, path2 all section segments and
     * path3 the current section. drawXsec1 resets all four first, so each call replaces the
     * previous drawing instead of adding to it.
     */
    public Path path1 = new Path();
    public Path path2 = new Path();
    public Path path3 = new Path();
    public Paint MyPaint = new Paint();
    public Paint MyPaint2 = new Paint();
    /**
     * These are static, so every instance of this class shares one set of label anchors, and the
     * last drawXsec1 call on any instance decides where onDraw puts Start and End. The values are
     * screen pixels: the N pair is a y position and the E pair an x position.
     */
    private static double startTextN;
    private static double startTextE;
    private static double endTextN;
    private static double endTextE;

    public XsecGoView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * n1/n2 and e1/e2 bound the area fitted to the view. n3,e3 to n4,e4 is the current section and
     * n5,e5 to n6,e6 the start-end line. Each triangle vertex pairs its x with the N axis and its
     * y with the E axis.
     */
    public void drawXsec1(HashSet<VolumeCalActivity.Triangle> data, double n1, double n2, double e1, double e2, double n3, double e3, double n4, double e4, double n5, double e5, double n6, double e6, ArrayList<XsecList> xsec_go_1_array_list) {
        path.reset();
        path1.reset();
        path2.reset();
        path3.reset();

        //Get view
        View xsecGoView1 = findViewById(R.id.xSecGoView1);

        // The midpoint of the surveyed bounds is mapped to this pixel centre.
        int centerY = xsecGoView1.getHeight() / 2;
        int centerX = xsecGoView1.getWidth() / 2;

        int sizeY = xsecGoView1.getHeight();
        int sizeX = xsecGoView1.getWidth();

        //set margin
        sizeY = sizeY - 200;
        // Subtracting 200 leaves 100 px on each side. For example, a 1200x800 view gives a usable
        // 1000x600 area.
        sizeX = sizeX - 200;

        double getN1, getN2, getE1, getE2, centerN, centerE, widthN, widthE, vy, vx, eScale;

        getN1 = n1;
        getN2 = n2;
        getE1 = e1;
        getE2 = e2;

        // The centre is the midpoint of the bounds; for example, N from 100 to 150 gives centerN
        // 125.
        centerN = (getN1 + getN2) / 2;
        centerE = (getE1 + getE2) / 2;

        widthN = getN1 - getN2;
        widthE = getE1 - getE2;

        // Equal bounds give a zero span, so the factor is set to 0 rather than dividing by zero,
        // which would give infinity for doubles.
        if (getN1 == getN2) {
            vy = 0;
        } else {
            vy = sizeY / widthN;
        }

        if (getE1 == getE2) {
            vx = 0;
        } else {
            vx = sizeX / widthE;
        }

        //set eScale
        if (widthN < sizeY && widthE < sizeX) {
            // && binds tighter than ||, so this reads (both nonzero and vy > vx) || vy == 0 || vy
            // < 1. Example: sizes 1000x600 with spans E 100 and N 50 give vx 10 and vy 12; both
            // spans are below the sizes, vy > vx, so eScale = 10. The else branch below tests vy >
            // 1 in place of vy < 1. One factor serves both axes, so the plan is never stretched.
            if (vy != 0 && vx != 0 && vy > vx || vy == 0 || vy < 1) {
                eScale = vx;
            } else {
                eScale = vy;
            }
        } else {
            if (vy != 0 && vx != 0 && vy > vx || vy == 0 || vy > 1) {
                eScale = vx;
            } else {
                eScale = vy;
            }
        }

        // Triangles come in HashSet order, which does not matter because each becomes its own
        // closed subpath.
        Iterator<VolumeCalActivity.Triangle> i = data.iterator();

        while(i.hasNext()) {
            VolumeCalActivity.Triangle xsec_tin = i.next();
            // x = centerX + (E − centerE)·eScale and y = centerY − (N − centerN)·eScale; the minus
            // puts larger N higher on screen. With centre (600,400), centerE 250, centerN 125 and
            // scale 10, the point E 300, N 150 lands at (1100, 150). The int casts truncate toward
            // zero.
            path.moveTo((int) (centerX + ((xsec_tin.p1.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p1.x - centerN) * eScale))));
            path.lineTo((int) (centerX + ((xsec_tin.p2.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p2.x - centerN) * eScale))));
            path.lineTo((int) (centerX + ((xsec_tin.p3.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p3.x - centerN) * eScale))));
            path.close();
        }

        path1.moveTo((int)(centerX + ((e5 - centerE) * eScale)),(int)(centerY + (-((n5 - centerN) * eScale))));
        path1.lineTo((int)(centerX + ((e6 - centerE) * eScale)),(int)(centerY + (-((n6 - centerN) * eScale))));

        // These are kept as unrounded doubles so onDraw can offset and rotate the labels from
        // them.
        startTextE = centerX + ((e5 - centerE) * eScale);
        startTextN = centerY + (-((n5 - centerN) * eScale));
        endTextE = centerX + ((e6 - centerE) * eScale);
        endTextN = centerY + (-((n6 - centerN) * eScale));

        // Each XsecList entry adds a separate moveTo/lineTo segment from its left point to its
        // right point. An empty list leaves path2 empty, so nothing red and dashed is drawn.
        for (int a = 0; xsec_go_1_array_list.size() > a; a++) {
            path2.moveTo((int)(centerX + ((xsec_go_1_array_list.get(a).getLeftE() - centerE) * eScale)),(int)(centerY + (-((xsec_go_1_array_list.get(a).getLeftN() - centerN) * eScale))));
            path2.lineTo((int)(centerX + ((xsec_go_1_array_list.get(a).getRightE() - centerE) * eScale)),(int)(centerY + (-((xsec_go_1_array_list.get(a).getRightN() - centerN) * eScale))));
        }

        // The current section uses the same mapping, so it lines up with the triangles and the
        // other lines.
        path3.moveTo((int)(centerX + ((e3 - centerE) * eScale)),(int)(centerY + (-((n3 - centerN) * eScale))));
        path3.lineTo((int)(centerX + ((e4 - centerE) * eScale)),(int)(centerY + (-((n4 - centerN) * eScale))));

        //Draw!
        invalidate();
    }

    /**
     * MyPaint is reused for several layers, so each block sets every property it needs. The order
     * of the blocks is also the stacking order: the triangles go under the lines and the labels go
     * on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Screen density
        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        //tin data
        MyPaint.setStrokeWidth(0.5f * dm.density);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.BLACK);
        MyPaint.setAlpha(70);
        canvas.drawPath(path, MyPaint);

        //Start-end line
        MyPaint.setStrokeWidth(2f * dm.density);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.BLUE);
        MyPaint.setAlpha(100);
        canvas.drawPath(path1, MyPaint);

        //Left-right section lines
        MyPaint2.setStrokeWidth(1f * dm.density);
        MyPaint2.setStyle(Paint.Style.STROKE);
        // The dash is 20 px on and 20 px off from phase 0. It lives on the separate MyPaint2, so
        // the solid lines drawn with MyPaint never pick it up.
        MyPaint2.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
        MyPaint2.setColor(Color.RED);
        MyPaint2.setAlpha(80);
        canvas.drawPath(path2, MyPaint2);

        //Current section line
        MyPaint.setStrokeWidth(2f * dm.density);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.RED);
        MyPaint.setAlpha(100);
        canvas.drawPath(path3, MyPaint);

        //Start, name
        MyPaint.setTextSize(10f * dm.density);
        MyPaint.setStrokeWidth(1f * dm.density);
        MyPaint.setStyle(Paint.Style.FILL);
        MyPaint.setColor(Color.BLACK);
        MyPaint.setAlpha(100);

        // calDeg receives the screen positions, y before x. For a start at (100,400) and an end at
        // (300,400), atan2(200, 0) gives 90, so the canvas turns by 180 − 90 = 90 degrees.
        double degree = calDeg(startTextN, startTextE, endTextN, endTextE);

        //Rotate the canvas along the line direction to draw the labels
        canvas.rotate(180 - (float)degree,  (int) startTextE + (int) (Math.sin(Math.toRadians(degree))), (int) startTextN + (int) (Math.cos(Math.toRadians(degree)) * -10));
        canvas.drawText("Start", (int) startTextE + (int) (Math.sin(Math.toRadians(degree))), (int) startTextN + (int) (Math.cos(Math.toRadians(degree)) * -10), MyPaint);
        // Turning back by the same angle about the same pivot restores the canvas before the End
        // label applies its own rotation.
        canvas.rotate( -1 * (180 - (float)degree),  (int) startTextE + (int) (Math.sin(Math.toRadians(degree))), (int) startTextN + (int) (Math.cos(Math.toRadians(degree)) * -10));

        // The End anchor's y offset is +10·cos, the opposite sign of the Start anchor, so the two
        // labels sit on opposite sides of their points.
        canvas.rotate(180 - (float)degree,  (int) endTextE + (int) (Math.sin(Math.toRadians(degree))), (int) endTextN + (int) (Math.cos(Math.toRadians(degree)) * 10));
        canvas.drawText("End", (int) endTextE + (int) (Math.sin(Math.toRadians(degree))), (int) endTextN + (int) (Math.cos(Math.toRadians(degree)) * 10), MyPaint);
    }

    //Calculate degree direction angles
    public double calDeg(double initN, double initE, double endN, double endE) {
        double outDeg;

        // atan2(dE, dN) measures the angle from the +N axis toward +E, in the range −180 to 180;
        // dE = 1 and dN = 1 give 45.
        outDeg = Math.toDegrees(Math.atan2(endE - initE,endN - initN));

        return outDeg;
    }

}
