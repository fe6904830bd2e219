/*
 * Draws a set of triangles as thin outlines inside a 100-pixel margin. drawVolume waits for the
 * next layout pass so the view's size is known, then fits the triangles into the view, builds one
 * Path of closed triangles and calls invalidate; onDraw strokes that path. A point's x coordinate
 * maps to the vertical axis, flipped so larger x sits higher, and y maps to the horizontal axis,
 * both centered on the middle of the data's bounding box.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashSet;

public class VolumeView extends View {

    /**
     * Holds the triangles between drawVolume and onDraw; it is reset only when a new layout pass
     * rebuilds it.
     */
    public Path path = new Path();
    public Paint MyPaint = new Paint();

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawVolume(final HashSet<VolumeCalActivity.Triangle> trianglesSet, double maxX, double minX, double maxY, double minY) {
        // The listener goes on the view found by this id, and that view's size drives the fit.
        final View view = findViewById(R.id.volumeDrawView);
        final double finalMaxX = maxX;
        final double finalMinX = minX;
        final double finalMaxY = maxY;
        final double finalMinY = minY;

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so each drawVolume call rebuilds the path exactly once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                path.reset();

                int height = view.getHeight();
                int width = view.getWidth();

                Log.d("VolumeView","height:"+height+"  "+"width:"+width);

                int centerY = height / 2;
                int centerX = width / 2;
                int tmpHeight = height-200; //양옆으로 여백 100pixel 주기
                int tmpWidth = width-200;

                double centerPointX = (finalMaxX + finalMinX) / 2;
                double centerPointY = (finalMaxY + finalMinY) / 2;
                double diffX = finalMaxX - finalMinX;
                double diffY = finalMaxY - finalMinY;
                double scaleX, scaleY;
                // A zero range on an axis leaves its scale at 0 instead of dividing by zero; if
                // both ranges are zero the scale is 0 and every point lands on the center.
                if(finalMaxX==finalMinX){
                    scaleX = 0;
                } else{
                    scaleX = tmpHeight / diffX;
                }
                if(finalMaxY==finalMinY){
                    scaleY = 0;
                } else{
                    scaleY = tmpWidth / diffY;
                }

                // Example: view 1000 tall and 800 wide gives tmpHeight 800 and tmpWidth 600; diffX
                // 50 and diffY 20 give scaleX 16 and scaleY 30. Both ranges are smaller than the
                // screen, scaleX is not larger than scaleY, not 0 and not below 1, so scale is 16:
                // x spans 800 pixels and y spans 320, and both fit.
                double scale;

                if(diffX<tmpHeight && diffY<tmpWidth){ //삼각형의 크기가 화면보다 작은경우
                    if((scaleX != 0 && scaleY != 0 && scaleX>scaleY) || scaleX==0 || scaleX<1){ //x축과 y축이 달라서 x축의 길이를 기준으로 그린다면 비율이 y축이 너무 긴경우
                        scale = scaleY; //y축을 기준으로 그리도록 한다.
                    }else{
                        scale = scaleX;
                    }
                }else{ //삼각형의 크기가 화면보다 큰 경우
                    if((scaleX != 0 && scaleY != 0 && scaleX>scaleY) || scaleX==0 || scaleX>1){ //x축과 y축이 달라서 x축의 길이를 기준으로 그린다면 비율이 y축이 너무 긴경우
                        scale = scaleY; //y축을 기준으로 그리도록 한다.
                    }else{
                        scale = scaleX;
                    }
                }

                // Each triangle becomes its own closed subpath, so an edge shared by two triangles
                // is stroked twice.
                for (VolumeCalActivity.Triangle tmpTriangle : trianglesSet) {
                    path.moveTo((int) ((tmpTriangle.p1.y - centerPointY) * scale + centerX), (int) (-(tmpTriangle.p1.x - centerPointX) * scale + centerY));
                    path.lineTo((int) ((tmpTriangle.p2.y - centerPointY) * scale + centerX), (int) (-(tmpTriangle.p2.x - centerPointX) * scale + centerY));
                    path.lineTo((int) ((tmpTriangle.p3.y - centerPointY) * scale + centerX), (int) (-(tmpTriangle.p3.x - centerPointX) * scale + centerY));
                    path.close();
                }
                invalidate();
            }
        });
}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("VolumeView","Draw Tin");
        // Multiplying by density makes the stroke 0.5dp wide on any screen.
        final float scale_3dp = getResources().getDisplayMetrics().density;
        MyPaint.setStrokeWidth(0.5f * scale_3dp);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.BLACK);
        MyPaint.setAlpha(100);
        canvas.drawPath(path, MyPaint);
    }
}
