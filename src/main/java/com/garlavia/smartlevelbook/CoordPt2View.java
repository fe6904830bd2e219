/*
 * Draws a sketch of three points joined by two line segments, scaled and centered to fit the
 * screen area. A caller builds a CoordPt2ViewItem and passes it to drawView. drawView finds the
 * bounding box of the points, picks one scale, maps each point to pixels, builds both paths and
 * requests a redraw. onDraw then strokes the paths and writes a label beside each point, choosing
 * colors and labels by the code that drawView stored. The paths, pixel positions and code are
 * shared fields, so onDraw always shows what the last drawView call left.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class CoordPt2View extends View {

    public Path path1 = new Path();
    public Path path2 = new Path();
    public Paint MyPaint = new Paint();

    /**
     * Pixel positions from the last drawView; each ...Y field holds the horizontal position and
     * each ...X field the vertical one, as their use in moveTo and drawText shows.
     */
    public int tempPt1Y, tempPt1X, tempPt2Y, tempPt2X, tempPt3Y, tempPt3X;
    /**
     * Before the first drawView this is 0, so onDraw strokes empty paths and draws blank labels.
     */
    public int code;


    public CoordPt2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the height and width of the view found for the code, and those sizes are 0 before
     * layout, so this gives a usable sketch only once the screen is laid out.
     */
    public void drawView(CoordPt2ViewItem mCoordPt2ViewItem) {

        Log.d("drawView", "get1X:" + mCoordPt2ViewItem.getPt1x() + "get1Y:" + mCoordPt2ViewItem.getPt1y());
        Log.d("drawView", "get2X:" + mCoordPt2ViewItem.getPt2x() + "get2Y:" + mCoordPt2ViewItem.getPt2y());
        Log.d("drawView", "get3X:" + mCoordPt2ViewItem.getPt3x() + "get3Y:" + mCoordPt2ViewItem.getPt3y());

        code = mCoordPt2ViewItem.getCode();
        path1.reset();
        path2.reset();

        tempPt1Y = 0;
        tempPt1X = 0;
        tempPt2Y = 0;
        tempPt2X = 0;
        tempPt3Y = 0;
        tempPt3X = 0;

        // The view whose size is used depends on the calling screen
        View areaView = null;

        if (code == 1) {
            areaView = this.findViewById(R.id.coordPt2View);
        } else if (code == 2) {
            areaView = this.findViewById(R.id.coordPtView);
        } else if (code == 3) {
            areaView = this.findViewById(R.id.findPt2View);
        } else if (code == 4) {
            areaView = this.findViewById(R.id.findPtView);
        } else if (code == 5) {
            areaView = this.findViewById(R.id.lineoffView);
        }
        int viewHeight = areaView.getHeight();
        int viewWidth = areaView.getWidth();
        int middleHeight = viewHeight / 2;
        int middleWidth = viewWidth / 2;
        // Fitting the points into 200 pixels less than each side leaves about 100 pixels all round
        // once they are centered.
        viewHeight -= 200;
        viewWidth -= 200;
        Log.d("AreaView", "height:" + viewHeight + "   width:" + viewWidth);

        // Bounding box of the three points
        double tempHeight = mCoordPt2ViewItem.getPt1y();
        if (tempHeight < mCoordPt2ViewItem.getPt2y()) {
            tempHeight = mCoordPt2ViewItem.getPt2y();
        }
        if (tempHeight < mCoordPt2ViewItem.getPt3y()) {
            tempHeight = mCoordPt2ViewItem.getPt3y();
        }
        double hMax = tempHeight;
        tempHeight = mCoordPt2ViewItem.getPt1y();
        if (tempHeight > mCoordPt2ViewItem.getPt2y()) {
            tempHeight = mCoordPt2ViewItem.getPt2y();
        }
        if (tempHeight > mCoordPt2ViewItem.getPt3y()) {
            tempHeight = mCoordPt2ViewItem.getPt3y();
        }
        double hLow = tempHeight;

        double tempWidth = mCoordPt2ViewItem.getPt1x();
        if (tempWidth < mCoordPt2ViewItem.getPt2x()) {
            tempWidth = mCoordPt2ViewItem.getPt2x();
        }
        if (tempWidth < mCoordPt2ViewItem.getPt3x()) {
            tempWidth = mCoordPt2ViewItem.getPt3x();
        }
        double wMax = tempWidth;
        tempWidth = mCoordPt2ViewItem.getPt1x();
        if (tempWidth > mCoordPt2ViewItem.getPt2x()) {
            tempWidth = mCoordPt2ViewItem.getPt2x();
        }
        if (tempWidth > mCoordPt2ViewItem.getPt3x()) {
            tempWidth = mCoordPt2ViewItem.getPt3x();
        }
        double wLow = tempWidth;

        // Center of the points in data coordinates
        double hMiddle = (hMax + hLow) / 2.0;
        double wMiddle = (wMax + wLow) / 2.0;

        Log.d("AreaView", "hMax:" + hMax + "  hLow:" + hLow + "  wMax:" + wMax + "  wLow:" + wLow);

        double tempScale = 0;
        double scaleHeight = (hMax - hLow);
        double scaleWidth = (wMax - wLow);

        // Scale that fits the points into the view
        if (hMax == hLow) {
            // A scale of 0 marks an axis with no spread, where dividing would give infinity; the
            // choice below then falls back to the other axis.
            tempScale = 0;
        } else {
            tempScale = viewHeight / scaleHeight;
        }
        Log.d("AreaView", "tempscale:" + tempScale);
        double tempScale2;
        if (wMax == wLow) {
            tempScale2 = 0;
        } else {
            tempScale2 = viewWidth / scaleWidth;
        }

        // Both branches choose the same way. The width scale replaces the height scale when both
        // are nonzero and the width scale is smaller, or when the height scale is 0. If only the
        // width spread is 0, the height scale stays. If both are 0, every point lands on the
        // center.
        if (scaleHeight < viewHeight && scaleWidth < viewWidth) {
            Log.d("AreaView", "\ud654\uba74\ubcf4\ub2e4 \uc791\ub2e4");
            // Use the smaller of the two scales
            if ((tempScale != 0 && tempScale2 != 0) && (tempScale > tempScale2) || (tempScale == 0)) {
                tempScale = tempScale2;
            }
        } else {
            Log.d("AreaView", "\ud654\uba74\ubcf4\ub2e4 \ud06c\ub2e4");
            if ((tempScale != 0 && tempScale2 != 0) && (tempScale > tempScale2) || (tempScale == 0)) {
                tempScale = tempScale2;
            }
        }
        // Example: a 600 wide, 1000 tall area gives centers 300 and 500 and fitting sizes 400 and
        // 800. Points (0,0), (0,15) and (10,5) give scales 800/15 ≈ 53.3 and 400/10 = 40, so 40 is
        // used.
        Log.d("AreaView", "scale:" + tempScale);

        // Map to screen coordinates; screen y grows downward
        tempPt1Y = (int) ((mCoordPt2ViewItem.getPt1x() - wMiddle) * tempScale + middleWidth);
        // Continuing the example, with centers 5 and 7.5, (0,15) maps to across (0−5)·40+300 = 100
        // and down −(15−7.5)·40+500 = 200, and (0,0) maps to 100, 800.
        tempPt1X = (int) (-((mCoordPt2ViewItem.getPt1y() - hMiddle) * tempScale) + middleHeight);
        tempPt2Y = (int) ((mCoordPt2ViewItem.getPt2x() - wMiddle) * tempScale + middleWidth);
        tempPt2X = (int) (-((mCoordPt2ViewItem.getPt2y() - hMiddle) * tempScale) + middleHeight);
        tempPt3Y = (int) ((mCoordPt2ViewItem.getPt3x() - wMiddle) * tempScale + middleWidth);
        tempPt3X = (int) (-((mCoordPt2ViewItem.getPt3y() - hMiddle) * tempScale) + middleHeight);

        path1.moveTo(tempPt1Y, tempPt1X);
        path1.lineTo(tempPt2Y, tempPt2X);

        // For code 5 the second line continues from Pt2, otherwise it starts at Pt1
        if (code == 5) {
            path2.moveTo(tempPt2Y, tempPt2X);
        } else {
            path2.moveTo(tempPt1Y, tempPt1X);
        }
        path2.lineTo(tempPt3Y, tempPt3X);
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DisplayMetrics Metrics = this.getResources().getDisplayMetrics();

        // Widths and text size are multiplied by the display density, so they keep the same
        // physical size across screens.
        MyPaint.setStrokeWidth(3 * Metrics.density);
        MyPaint.setStyle(Paint.Style.STROKE);

        if (code == 5) {
            MyPaint.setColor(Color.BLACK);
        } else {
            MyPaint.setColor(Color.BLUE);
        }
        // Alpha is set after the color because setColor also replaces the alpha; 100 of 255 draws
        // the line partly transparent.
        MyPaint.setAlpha(100);
        canvas.drawPath(path1, MyPaint);

        MyPaint.setStrokeWidth(3 * Metrics.density);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.RED);
        MyPaint.setAlpha(100);
        canvas.drawPath(path2, MyPaint);

        /** Draw Text **/
        MyPaint.setTextSize(10 * Metrics.density);
        MyPaint.setStrokeWidth(1 * Metrics.density);
        MyPaint.setStyle(Paint.Style.FILL);
        MyPaint.setColor(Color.BLACK);
        MyPaint.setAlpha(100);

        String pt1 = "", pt2 = "", pt3 = "";
        // Codes 2 and 4 label the middle point North and the last one Pt2; codes 1, 3 and 5 use
        // Pt1 to Pt3. Any other code leaves all three labels empty.
        switch (code) {
            case 1:
                pt2 = "Pt2";
                pt1 = "Pt1";
                pt3 = "Pt3";
                break;
            case 2:
                pt2 = "North";
                pt1 = "Pt1";
                pt3 = "Pt2";
                break;
            case 3:
                pt2 = "Pt2";
                pt1 = "Pt1";
                pt3 = "Pt3";
                break;
            case 4:
                pt2 = "North";
                pt3 = "Pt2";
                pt1 = "Pt1";
                break;
            case 5: // WALLING
                pt2 = "Pt2";
                pt3 = "Pt3";
                pt1 = "Pt1";
                break;

        }

        // Labels sit 25 pixels left of and 20 pixels above each point. For code 5 they sit 20
        // pixels to the right, with the baseline on the point's own level.
        if (code != 5) {
            canvas.drawText(pt1, tempPt1Y - 25, tempPt1X - 20, MyPaint);
            canvas.drawText(pt2, tempPt2Y - 25, tempPt2X - 20, MyPaint);
            canvas.drawText(pt3, tempPt3Y - 25, tempPt3X - 20, MyPaint);
        } else {
            canvas.drawText(pt1, tempPt1Y + 20, tempPt1X, MyPaint);
            canvas.drawText(pt2, tempPt2Y + 20, tempPt2X, MyPaint);
            canvas.drawText(pt3, tempPt3Y + 20, tempPt3X, MyPaint);
        }
    }
}
