/*
 * Draws a plan of a triangulated surface in one of two modes. drawTin defers its work to the next
 * global layout pass, so it can use the measured size. It fills path with triangle outlines,
 * records centre and scale in the go fields and an XsecDrawTin, and sets drawTinCmp to 1.
 * drawXsec1 recomputes at once, switches drawMode to 1 and adds the start-end line and section
 * segments. onDraw always draws the triangles and draws the rest only in mode 1.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class XsecView1 extends View {
    //Draw line and paint
    public Path path = new Path();
    public Path path1 = new Path();
    public Path path2 = new Path();
    public Paint MyPaint = new Paint();
    /**
     * These are static, so all instances of this class share the label anchors. The values are
     * screen pixels, with N as y and E as x.
     */
    private static double startTextN;
    private static double startTextE;
    private static double endTextN;
    private static double endTextE;

    /**
     * 0 draws the triangles only; 1 also draws the lines and labels. drawTin's listener and
     * drawXsec1 each set it, so whichever ran last decides.
     */
    public int drawMode = 0;
    /**
     * The go fields are written only inside drawTin's listener: the pixel centre, the surveyed
     * centre and the scale. drawXsec1 leaves them unchanged even when it computes a different
     * scale.
     */
    public int goCenterHeight = 0;
    public int goCenterWidth = 0;
    public double goCenterH = 0;
    public double goCenterW = 0;
    public double goScale = 0;
    /**
     * This stays null until drawTin's listener has run.
     */
    public XsecDrawTin xsecDrawTin;

    /**
     * It is 0 until drawTin's calculation finishes and 1 afterwards, and nothing in this class
     * sets it back to 0. Once it reads 1, getData returns a non-null object.
     */
    public int drawTinCmp = 0;

    public XsecView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //For TIN
    public void drawTin(HashSet<VolumeCalActivity.Triangle> data, double n1, double n2, double e1, double e2) {
        //Get view
        final View xsecView1 = findViewById(R.id.xSecView1);

        //Wait for drawing complete
        xsecView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once. Otherwise every later
                // layout pass would rebuild the paths and replace xsecDrawTin.
                xsecView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Mode 0 and the reset of path1 and path2 hide any intersection drawing from an
                // earlier drawXsec1 call.
                drawMode = 0;

                path.reset();
                path1.reset();
                path2.reset();

                // These sizes are read after layout, so they are the real measured dimensions.
                int centerY = xsecView1.getHeight() / 2;
                int centerX = xsecView1.getWidth() / 2;

                goCenterHeight = centerY;
                goCenterWidth = centerX;

                int sizeY = xsecView1.getHeight();
                int sizeX = xsecView1.getWidth();

                //set margin
                sizeY = sizeY - 200;
                sizeX = sizeX - 200;

                double getN1, getN2, getE1, getE2, centerN, centerE, widthN, widthE, vn, ve, eScale;

                getN1 = n1;
                getN2 = n2;
                getE1 = e1;
                getE2 = e2;

                centerN = (getN1 + getN2) / 2;
                centerE = (getE1 + getE2) / 2;

                // goCenterH receives the N centre (vertical) and goCenterW the E centre
                // (horizontal).
                goCenterH = centerN;
                goCenterW = centerE;

                widthN = getN1 - getN2;
                widthE = getE1 - getE2;

                if (getN1 == getN2) {
                    vn = 0;
                } else {
                    vn = sizeY / widthN;
                }

                if (getE1 == getE2) {
                    ve = 0;
                } else {
                    ve = sizeX / widthE;
                }

                //set eScale
                if (widthN < sizeY && widthE < sizeX) {
                    // && groups before ||. Example: sizes 1000x600 with spans E 100 and N 50 give
                    // ve 10 and vn 12, so eScale = 10.
                    if (vn != 0 && ve != 0 && vn > ve || vn == 0 || vn < 1) {
                        eScale = ve;
                    } else {
                        eScale = vn;
                    }
                } else {
                    if (vn != 0 && ve != 0 && vn > ve || vn == 0 || vn > 1) {
                        eScale = ve;
                    } else {
                        eScale = vn;
                    }
                }

                // The chosen scale is kept so other code can repeat the same surveyed-to-pixel
                // mapping.
                goScale = eScale;

                Iterator<VolumeCalActivity.Triangle> i = data.iterator();

                while(i.hasNext()) {
                    VolumeCalActivity.Triangle xsec_tin = i.next();
                    // x = centerX + (E − centerE)·eScale and y = centerY − (N − centerN)·eScale,
                    // with triangle x as N and y as E. With centre (600,400) and scale 10, a point
                    // 50 E and 25 N from the centre lands at (1100,150).
                    path.moveTo((int) (centerX + ((xsec_tin.p1.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p1.x - centerN) * eScale))));
                    path.lineTo((int) (centerX + ((xsec_tin.p2.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p2.x - centerN) * eScale))));
                    path.lineTo((int) (centerX + ((xsec_tin.p3.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p3.x - centerN) * eScale))));
                    path.close();
                }

                // The arguments go in this order: pixel centre x, pixel centre y, scale, E centre,
                // N centre. Together they reproduce the mapping above.
                xsecDrawTin = new XsecDrawTin(goCenterWidth, goCenterHeight, goScale, goCenterW, goCenterH);

                //Draw!
                invalidate();

                //计算完成
                drawTinCmp = 1;
            }
        });
    }

    /**
     * Returns the object built by drawTin's listener, or null before it has run.
     */
    public XsecDrawTin getData() {
        return xsecDrawTin;
    }

    //For Intersection
    public void drawXsec1(HashSet<VolumeCalActivity.Triangle> data, double n1, double n2, double e1, double e2, ArrayList<XsecList> xsec_1_array_list, double n5, double e5, double n6, double e6) {
        // Unlike drawTin, this method reads the size immediately, so the view must already be laid
        // out.
        drawMode = 1;
        path.reset();
        path1.reset();
        path2.reset();

        //Get view
        View xsecView1 = findViewById(R.id.xSecView1);

        int centerY = xsecView1.getHeight() / 2;
        int centerX = xsecView1.getWidth() / 2;

        int sizeY = xsecView1.getHeight();
        int sizeX = xsecView1.getWidth();

        //set margin
        sizeY = sizeY - 200;
        sizeX = sizeX - 200;

        double getN1, getN2, getE1, getE2, centerN, centerE, widthN, widthE, vn, ve, eScale;

        getN1 = n1;
        getN2 = n2;
        getE1 = e1;
        getE2 = e2;

        centerN = (getN1 + getN2) / 2;
        centerE = (getE1 + getE2) / 2;

        widthN = getN1 - getN2;
        widthE = getE1 - getE2;

        // A zero span gives a factor of 0 instead of a division by zero.
        if (getN1 == getN2) {
            vn = 0;
        } else {
            vn = sizeY / widthN;
        }

        if (getE1 == getE2) {
            ve = 0;
        } else {
            ve = sizeX / widthE;
        }

        //set eScale
        if (widthN < sizeY && widthE < sizeX) {
            // The same scale rule as drawTin is used here, so the same bounds on the same view
            // size give the same eScale.
            if (vn != 0 && ve != 0 && vn > ve || vn == 0 || vn < 1) {
                eScale = ve;
            } else {
                eScale = vn;
            }
        } else {
            if (vn != 0 && ve != 0 && vn > ve || vn == 0 || vn > 1) {
                eScale = ve;
            } else {
                eScale = vn;
            }
        }

        Iterator<VolumeCalActivity.Triangle> i = data.iterator();

        while(i.hasNext()) {
            VolumeCalActivity.Triangle xsec_tin = i.next();
            path.moveTo((int) (centerX + ((xsec_tin.p1.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p1.x - centerN) * eScale))));
            path.lineTo((int) (centerX + ((xsec_tin.p2.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p2.x - centerN) * eScale))));
            path.lineTo((int) (centerX + ((xsec_tin.p3.y - centerE) * eScale)), (int) (centerY + (-((xsec_tin.p3.x - centerN) * eScale))));
            path.close();
        }

        // The start-end line uses the same mapping as the triangles.
        path1.moveTo((int)(centerX + ((e5 - centerE) * eScale)),(int)(centerY + (-((n5 - centerN) * eScale))));
        path1.lineTo((int)(centerX + ((e6 - centerE) * eScale)),(int)(centerY + (-((n6 - centerN) * eScale))));

        // These anchors feed onDraw's label placement and rotation.
        startTextE = centerX + ((e5 - centerE) * eScale);
        startTextN = centerY + (-((n5 - centerN) * eScale));
        endTextE = centerX + ((e6 - centerE) * eScale);
        endTextN = centerY + (-((n6 - centerN) * eScale));

        // Each entry adds its own segment. An empty list leaves path2 empty.
        for (int a = 0; xsec_1_array_list.size() > a; a++) {
            path2.moveTo((int)(centerX + ((xsec_1_array_list.get(a).getLeftE() - centerE) * eScale)),(int)(centerY + (-((xsec_1_array_list.get(a).getLeftN() - centerN) * eScale))));
            path2.lineTo((int)(centerX + ((xsec_1_array_list.get(a).getRightE() - centerE) * eScale)),(int)(centerY + (-((xsec_1_array_list.get(a).getRightN() - centerN) * eScale))));
        }

        //Draw!
        invalidate();
    }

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
        // The triangles are drawn in both modes and sit beneath everything else.
        canvas.drawPath(path, MyPaint);

        //Intersection
        if (drawMode == 1) {
            // Only mode 1 draws the start-end line, the section segments and the labels.
            MyPaint.setStrokeWidth(1f * dm.density);
            MyPaint.setStyle(Paint.Style.STROKE);
            MyPaint.setColor(Color.BLUE);
            MyPaint.setAlpha(100);
            canvas.drawPath(path1, MyPaint);

            //Left-right section lines
            MyPaint.setStrokeWidth(1f * dm.density);
            MyPaint.setStyle(Paint.Style.STROKE);
            MyPaint.setColor(Color.RED);
            MyPaint.setAlpha(100);
            canvas.drawPath(path2, MyPaint);

            //Start, name
            MyPaint.setTextSize(10f * dm.density);
            MyPaint.setStrokeWidth(1f * dm.density);
            MyPaint.setStyle(Paint.Style.FILL);
            MyPaint.setColor(Color.BLACK);
            MyPaint.setAlpha(100);

            // In screen terms the line's unit direction is (sin, cos) of this angle. For example,
            // a start at (100,400) and an end at (300,400) give 90.
            double degree = calDeg(startTextN, startTextE, endTextN, endTextE);

            //Rotate the canvas along the line direction to draw the labels
            canvas.rotate(180 - (float) degree, (int) startTextE + (int) (Math.sin(Math.toRadians(degree)) * -10), (int) startTextN + (int) (Math.cos(Math.toRadians(degree)) * -10));
            // The anchor is 10 px before the start point along the line: x − 10·sin, y − 10·cos.
            // At 90 degrees that is 10 px to the left.
            canvas.drawText("Start", (int) startTextE + (int) (Math.sin(Math.toRadians(degree)) * -10), (int) startTextN + (int) (Math.cos(Math.toRadians(degree)) * -10), MyPaint);
            // Undoing the rotation about the same pivot leaves the canvas unturned for the End
            // label.
            canvas.rotate(-1 * (180 - (float) degree), (int) startTextE + (int) (Math.sin(Math.toRadians(degree)) * -10), (int) startTextN + (int) (Math.cos(Math.toRadians(degree)) * -10));

            // The End anchor is 10 px past the end point along the line.
            canvas.rotate(180 - (float) degree, (int) endTextE + (int) (Math.sin(Math.toRadians(degree)) * 10), (int) endTextN + (int) (Math.cos(Math.toRadians(degree)) * 10));
            canvas.drawText("End", (int) endTextE + (int) (Math.sin(Math.toRadians(degree)) * 10), (int) endTextN + (int) (Math.cos(Math.toRadians(degree)) * 10), MyPaint);
        }
    }

    //Calculate degree direction angles
    public double calDeg(double initN, double initE, double endN, double endE) {
        double outDeg;

        // atan2(dE, dN) measures from the +N axis toward +E, giving −180 to 180; for example, dE =
        // 1 and dN = 1 give 45.
        outDeg = Math.toDegrees(Math.atan2(endE - initE,endN - initN));

        return outDeg;
    }

}
