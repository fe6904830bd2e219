/*
 * Draws the survey line from SlopeActivity as a scaled profile with each leg labelled by its
 * slope. drawSlope sums the legs into cumulative points, finds their bounds, picks one scale for
 * both axes so drawn angles match, centres the line in the view less a 200-pixel margin, builds
 * path and stores pixel points in arrayList0, then invalidates. onDraw strokes path and writes
 * labels from arrayList0, so drawSlope must fill both first; reset empties them. drawSlope reads
 * the view's current width and height, so it gives useful positions only after layout.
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

import java.util.ArrayList;

public class SlopeView  extends View {

    /**
     * Shape stroked by onDraw; rebuilt from scratch on every drawSlope call.
     */
    public Path path = new Path();

    /**
     * Pixel points of the line: index 0 is the start and index i + 1 is the end of leg i, carrying
     * that leg's slope. The pixel y goes in the hdist slot and the pixel x in the height slot, and
     * onDraw reads them back the same way.
     */
    public ArrayList<slopeList> arrayList0 = new ArrayList<slopeList>();
    /**
     * Running sums of horizontal distance and height while drawSlope walks the legs.
     */
    public double endDist=0;
    public double endHeight=0;

    public Paint MyPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        //선^^
        MyPaint.setStrokeWidth(3 * displayMetrics.density);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.BLUE);
        MyPaint.setAlpha(100);


        canvas.drawPath(path,MyPaint);

        // Starts at 1 so each label pairs point i's slope with point i - 1, placing it near the
        // start of its leg, 25 px left of x and 20 px above y.
        for(int i=1;i<arrayList0.size();i++) {
            //텍스트^^
            MyPaint.setTextSize(10 * displayMetrics.density);
            MyPaint.setStrokeWidth(1 * displayMetrics.density);
            MyPaint.setStyle(Paint.Style.FILL);
            MyPaint.setColor(Color.BLACK);
            MyPaint.setAlpha(100);

            String temp1 = Double.toString(arrayList0.get(i).getSlope())+"%";
            int temp2 = (int)(arrayList0.get(i-1).getHeight()) - 25;
            int temp3 = (int)(arrayList0.get(i-1).getHdist()) - 20;
            canvas.drawText(temp1,temp2,temp3,MyPaint);

        }
    }
    public SlopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void reset(){
        path.reset();
        arrayList0.clear();
        invalidate();
    }


    public void drawSlope(ArrayList<slopeList> arrayList1){
        path.reset();
        arrayList0.clear();
        endDist=0;
        endHeight=0;

        View canvasV = findViewById(R.id.slopeDrawView);
        int Sheight = canvasV.getHeight();
        int Swidth = canvasV.getWidth();
        int CentY = Sheight/2;
        int CentX = Swidth/2;

        // Leaves 200 px of each dimension unused, 100 on each side once the line is centred.
        int GapY = 200;
        int GapX = 200;

        Sheight = Sheight - GapY;
        Swidth = Swidth - GapX;

        slopeList slopetemp = new slopeList();
        SlopeActivity slopeTemp = new SlopeActivity();

        double hdistList;
        double heightList;

        // With no legs it returns before invalidate, leaving path and points already cleared.
        if (arrayList1.size()==0){
            return;
        }
        double maxHeight = 0;
        double minHeight = 0;
        double maxDist = 0;
        double minDist = 0;
        double midHeight = 0;
        double midDist = 0;

        // The first pass finds the bounds of the cumulative points. The height bounds start at 0,
        // the origin, so a survey that only falls still keeps its start point inside. The distance
        // max is seeded from the first point and its min starts at 0.
        maxHeight = 0;
        minHeight = 0;
        maxDist = arrayList1.get(0).getHdist()+endDist;
        minDist = 0;

        for(int i=0; arrayList1.size() > i; i++){

            // Points are cumulative: legs (4, 3) and (6, -1) give (4, 3) then (10, 2), so maxDist
            // is 10, maxHeight 3 and both minimums stay 0.
            hdistList = arrayList1.get(i).getHdist() + endDist;
            heightList = arrayList1.get(i).getHeight() + endHeight;

            endDist = hdistList;
            endHeight = heightList;


            if (heightList > maxHeight) {
                maxHeight = heightList;
            }else if (heightList < minHeight) {
                minHeight = heightList;
            }
            if(hdistList > maxDist){
                maxDist = hdistList;
            }else if(hdistList < minDist){
                minDist = hdistList;
            }
        }
        // The midpoints of the bounds map to the view centre; for the example the middle is (5,
        // 1.5).
        midHeight = (maxHeight + minHeight)/2;
        midDist = (maxDist + minDist)/2;
        double rangeDist = (maxDist - minDist);
        double rangeHeight = (maxHeight - minHeight);

        double scaleFactorDist;
        double scaleFactorHeight;

        // A zero range would divide by zero, so its factor is 0, a marker the choice below
        // replaces.
        if(maxDist == minDist) {
            scaleFactorDist = 0;
        }else{
            scaleFactorDist = Swidth / rangeDist;
        }

        if(maxHeight == minHeight) {
            scaleFactorHeight = 0;
        }else{
            scaleFactorHeight = Sheight / rangeHeight;
        }

        // The height-based scale is used for both axes unless the width-based one fits better
        if (rangeDist < Swidth && rangeHeight < Sheight) {
            // For a 1000 x 600 view the usable size is 800 x 400; the example's ranges 10 and 3
            // give 80 and about 133, so both axes use 80 and the line fills the width. A height
            // factor of 0 or below 1 also falls back to the width factor.
            if (scaleFactorHeight != 0 && scaleFactorDist !=0 && scaleFactorHeight > scaleFactorDist) {
                scaleFactorHeight = scaleFactorDist;
            }else if(scaleFactorHeight == 0 || scaleFactorHeight < 1 ){
                scaleFactorHeight = scaleFactorDist;
            }
        }else{
            // When a range exceeds the usable pixels, a height factor above 1 is also swapped for
            // the width factor.
            if (scaleFactorHeight != 0 && scaleFactorDist !=0 && scaleFactorHeight > scaleFactorDist) {
                scaleFactorHeight = scaleFactorDist;
            }else if(scaleFactorHeight == 0 || scaleFactorHeight > 1 ){
                scaleFactorHeight = scaleFactorDist;
            }
        }

        // The first pass left the sums at the totals; they restart at 0 for the drawing pass.
        endDist=0;
        endHeight=0;


        // The start uses the same mapping as every point: x = 500 + (0 - 5) * 80 = 100 and y = 300
        // - (0 - 1.5) * 80 = 420 for the example. Height is subtracted because screen y grows
        // downward.
        int staHeight = (int)(CentY - ((0 - midHeight) * scaleFactorHeight));
        int staHdist = (int)(CentX + ((0 - midDist) * scaleFactorHeight));
        path.moveTo(staHdist,staHeight);
        slopeList temp = new slopeList(0,staHeight,0,staHdist,0);
        arrayList0.add(temp);

        for (int i = 0; arrayList1.size() > i; i++) {

            hdistList = arrayList1.get(i).getHdist();
            heightList = arrayList1.get(i).getHeight();

            endDist = endDist + hdistList;
            endHeight = endHeight + heightList;


            // The last example point (10, 2) lands at x = 900, y = 260, higher on screen than the
            // start since it is 2 above it.
            int Height = (int) (CentY - ((endHeight - midHeight) * scaleFactorHeight));
            int Hdist = (int) (CentX + ((endDist - midDist) * scaleFactorHeight));

            path.lineTo(Hdist, Height);
            slopeList temp1 = new slopeList(i, Height, 0, Hdist,arrayList1.get(i).getSlope());
            arrayList0.add(temp1);
        }
        // Schedules onDraw with the new path and points.
        invalidate();
    }
}
