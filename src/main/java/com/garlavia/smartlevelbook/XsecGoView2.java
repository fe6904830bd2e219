/*
 * Draws a cross-section profile with elevation on the vertical axis and distance on the horizontal
 * axis. drawXsec2 widens the vertical range to include the level e3 and derives one scale from it
 * and the horizontal span e1 − e2. It then builds a vertical centre line, a horizontal line at e3
 * and a polyline through the list's points, and stores the label positions. onDraw strokes the
 * three paths with separate paints and writes the two labels. The view must already be laid out
 * when drawXsec2 runs.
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

public class XsecGoView2 extends View {
    //Draw line and paint
    public Path path1 = new Path();
    public Path path2 = new Path();
    public Path path3 = new Path();
    public Paint MyPaint = new Paint();
    public Paint MyPaint2 = new Paint();
    public Paint MyPaint3 = new Paint();
    public Paint MyPaint4 = new Paint();

    public double centerTextN;
    public double centerTextE;
    public double elevTextN;
    public double elevTextE;

    public XsecGoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * n1 and n2 are the upper and lower vertical bounds and e1 − e2 is the horizontal span. e3 is
     * the height of the dashed line, and sta is the distance that lands exactly on the centre
     * line.
     */
    public void drawXsec2(double n1, double n2, double e1, double e2, double e3, ArrayList<XsecGoList> xsec_go_2_array_list, double sta) {
        path1.reset();
        path2.reset();
        path3.reset();

        //Get view
        View xsecGoView2 = findViewById(R.id.xSecGoView2);

        // Clamping keeps e3 inside the vertical range. For example, n1 12, n2 10 and e3 15 raise
        // n1 to 15, so the dashed line stays within the fitted area.
        if (n1 < e3) {
            n1 = e3;
        }
        if (n2 > e3) {
            n2 = e3;
        }

        int centerY = xsecGoView2.getHeight() / 2;
        int centerX = xsecGoView2.getWidth() / 2;

        int sizeY = xsecGoView2.getHeight();
        int sizeX = xsecGoView2.getWidth();

        sizeY = sizeY - 200;
        sizeX = sizeX - 200;

        double vy, vx, centerN, centerE, widthN, widthE, eScale;

        // Only a vertical centre is needed, because horizontal positions are measured from sta and
        // centerX.
        centerN = (n1 + n2) / 2;
        widthN = n1 - n2;

        //caculate distance
        widthE = e1 - e2;

        // A zero span sets the factor to 0 instead of dividing by zero.
        if (n1 == n2) {
            vy = 0;
        } else {
            vy = sizeY / widthN;
        }

        if (e1 == e2) {
            vx = 0;
        } else {
            vx = sizeX / widthE;
        }

        //set eScale
        if (widthN < sizeY && widthE < sizeX) {
            // The choice works as in the plan views: && groups before ||. eScale is used for both
            // distance and height, so the profile has no vertical exaggeration.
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

        //中心线竖着画
        path1.moveTo(centerX, 20);
        // The line runs from y = 20 to sizeY + 160, which is 40 px above the bottom edge of a view
        // of height H (H − 200 + 160).
        path1.lineTo(centerX, sizeY + 160);

        //get center point text
        centerTextE = centerX - 50;
        // The label baseline is 20 px above the bottom edge and its left end is 50 px left of the
        // centre line.
        centerTextN = sizeY + 180;

        //绘制设计平面
        path2.moveTo(10, (int) (centerY + (-((e3 - centerN) * eScale))));
        // This line spans from x = 10 to the full width (sizeX + 200) at the screen height of e3.
        path2.lineTo(sizeX + 200, (int) (centerY + (-((e3 - centerN) * eScale))));

        //get design plane text
        elevTextE = 10;
        // The label baseline goes 35 px below the dashed line.
        elevTextN = centerY + (-((e3 - centerN) * eScale)) + 35;

        // An empty list leaves path3 empty. Points are joined in list order, and this method does
        // not sort them.
        if (xsec_go_2_array_list.size() > 0) {
            // x = (distFromL − sta)·eScale + centerX. With scale 10, centerX 600, distFromL 12 and
            // sta 10, x = 620. y uses getZ with the same vertical mapping as e3.
            path3.moveTo((int)((xsec_go_2_array_list.get(0).getDistFromL() * eScale) - (sta * eScale) + centerX), (int)(centerY + (-(((xsec_go_2_array_list.get(0).getZ() - centerN) * eScale)))));
            for (int b = 1; xsec_go_2_array_list.size() > b; b++) {
                path3.lineTo((int)((xsec_go_2_array_list.get(b).getDistFromL() * eScale) - (sta * eScale) + centerX), (int)(centerY + (-(((xsec_go_2_array_list.get(b).getZ() - centerN) * eScale)))));
            }
        }

        //Draw!
        invalidate();
    }

    /**
     * Each paint keeps one role, and only MyPaint2 carries the dash effect, so the centre line and
     * profile stay solid.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Screen density
        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        //绘制标示线
        MyPaint.setStrokeWidth(1f * dm.density);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.BLUE);
        MyPaint.setAlpha(80);
        canvas.drawPath(path1, MyPaint);

        //绘制设计平面
        MyPaint2.setStrokeWidth(1f * dm.density);
        MyPaint2.setStyle(Paint.Style.STROKE);
        MyPaint2.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
        MyPaint2.setColor(Color.BLACK);
        MyPaint2.setAlpha(80);
        canvas.drawPath(path2, MyPaint2);

        //Ground profile
        MyPaint3.setStrokeWidth(2f * dm.density);
        MyPaint3.setStyle(Paint.Style.STROKE);
        MyPaint3.setColor(Color.RED);
        MyPaint3.setAlpha(100);
        canvas.drawPath(path3, MyPaint3);

        MyPaint4.setTextSize(10f * dm.density);
        MyPaint4.setStrokeWidth(1f * dm.density);
        MyPaint4.setStyle(Paint.Style.FILL);
        MyPaint4.setColor(Color.BLACK);
        MyPaint4.setAlpha(100);
        // drawText takes the baseline-left point, so these positions are where the text sits, not
        // its top.
        canvas.drawText("Center", (int) centerTextE, (int) centerTextN, MyPaint4);
        canvas.drawText("Design Elev", (int) elevTextE, (int) elevTextN, MyPaint4);

    }

}
