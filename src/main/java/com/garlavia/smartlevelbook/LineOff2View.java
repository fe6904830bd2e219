package com.garlavia.smartlevelbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Draws the station sketch from a LineOff2ViewItem. path1 is the base line, path2 runs from the
 * station to the left point, and path3 runs from the station to the right point. Item X runs up
 * the screen and item Y runs across it.
 */
public class LineOff2View extends View {
    public Paint MyPaint;
    public int code;
    public Path path1, path2, path3;
    public int tempStartX, tempStartY, tempEndX, tempEndY, tempStaX, tempStaY, tempLeftX, tempLeftY, tempRightX, tempRightY;

    public LineOff2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        path1 = new Path();
        path2 = new Path();
        path3 = new Path();
        MyPaint = new Paint();
    }

    /**
     * Needs the view to be laid out first. Before layout both sizes are 0, so both drawing spans
     * become -200.
     */
    public void drawView(LineOff2ViewItem pt) {
        path1.reset();
        path2.reset();
        path3.reset();

        // View.findViewById also matches the view's own id, so this reads this view's size when
        // its id is lineoff2View.
        View frame = findViewById(R.id.lineoff2View);
        int height2 = frame.getHeight();
        int width2 = frame.getWidth();
        // centerX is half the height and centerY is half the width. The paths below pass Y values
        // as screen x, so these names follow the item's axes, not the screen's.
        int centerX = height2 / 2; // 좌표의 중심 Y좌표
        int centerY = width2 / 2; // 좌표의 중심 X좌표
        // This leaves a 100-pixel margin on each side.
        int taskHeight = height2 - 200; //y좌표 그래프의 높이
        int taskWidth = width2 - 200; //x좌표의 그래프의 너비
        code = pt.getCode();

        double setStartY = pt.getStartX();
        double setStartX = pt.getLeftY();
        double setEndY = pt.getEndX();
        double setEndX = pt.getRightY();

        double rotationCenterX = (setStartY + setEndY) / 2;
        double rotationCenterY = 0;
        double wideY = setEndY - setStartY; // y축길이
        double wideX = setEndX - setStartX; // x축길이
        double standard = 0;

        // A zero span gives scale 0 here instead of a division by zero. If both spans are zero,
        // every point lands on the centre.
        if (setStartY == setEndY) standard = 0; //start y 와 end y 가 같다면 기준은 0
        else standard = taskHeight / wideY; // 그래프의 길이 / wideY = 몇배 했는지..

        double standard2 = 0;

        if (setStartX == setEndX) standard2 = 0; //start x 와 end x 가 같다다면 기준은 0
        else standard2 = taskWidth / wideX; // 그래프의 길이 / wideX = 몇배 했는지..

        // 화면 크기 벗어나는 부분에 대해 처리....
        if ((wideY < taskHeight) && (wideX < taskWidth)) {
            // When both scales are nonzero, the smaller one wins, so the sketch fits both ways.
            // Example: a 1000 x 700 view with spans of 5 gives 800 / 5 = 160 and 500 / 5 = 100, so
            // 100 pixels per unit is used.
            if (((standard != 0) && (standard2 != 0) && (standard > standard2)) || (standard == 0) || (standard < 1)) {
                standard = standard2;
            }
        }
        else {
            if (((standard != 0) && (standard2 != 0) && (standard > standard2)) || (standard == 0) || (standard > 1)) {
                standard = standard2;
            }
        }
        tempStartX = 0;
        tempStartY = 0;
        tempEndX = 0;
        tempEndY = 0;
        tempStaX = 0;
        tempStaY = 0;
        tempLeftX = 0;
        tempLeftY = 0;
        tempRightX = 0;
        tempRightY = 0;

        // Item X is mirrored about the middle of the line, so a larger X moves up. In the example,
        // start X 0 lands at -(100 * (0 - 2.5)) + 500 = 750 and end X 5 lands at 250. The int cast
        // truncates toward zero.
        tempStartX = (int) (-(standard * (pt.getStartX() - rotationCenterX)) + centerX);
        // Item Y is placed around the horizontal centre, so a Y of -3 lands at 100 * -3 + 350 =
        // 50, left of centre.
        tempStartY = (int) (standard * (pt.getStartY() - rotationCenterY) + centerY);
        tempEndX = (int) (-(standard * (pt.getEndX() - rotationCenterX)) + centerX);
        tempEndY = (int) (standard * (pt.getEndY() - rotationCenterY) + centerY);
        tempStaX = (int) (-(standard * (pt.getStaX() - rotationCenterX)) + centerX);
        tempStaY = (int) (standard * (pt.getStaY() - rotationCenterY) + centerY);
        tempLeftX = (int) (-(standard * (pt.getLeftX() - rotationCenterX)) + centerX);
        tempLeftY = (int) (standard * (pt.getLeftY() - rotationCenterY) + centerY);
        tempRightX = (int) (-(standard * (pt.getRightX() - rotationCenterX)) + centerX);
        tempRightY = (int) (standard * (pt.getRightY() - rotationCenterY) + centerY);
        // Path arguments are (screen x, screen y), so the Y value comes first.
        path1.moveTo(tempStartY, tempStartX); // 좌표1
        path1.lineTo(tempEndY, tempEndX); // 좌표2
        path2.moveTo(tempStaY, tempStaX); // 좌표3
        path2.lineTo(tempLeftY, tempLeftX); // 좌표4
        path3.moveTo(tempStaY, tempStaX); // 좌표3
        path3.lineTo(tempRightY, tempRightX); // 좌표5
        // This only schedules onDraw; nothing is painted here.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // One Paint is shared by all three lines, so every setting is reapplied before each draw.
        MyPaint.setStrokeWidth(3 * metrics.density);  // Line 그림의 굵기 조절 3px * metrics.density
        MyPaint.setStyle(Paint.Style.STROKE); // 그림 스타일 테두리
        // setColor also replaces the alpha, so setAlpha must come after it.
        MyPaint.setColor(Color.BLACK); // Line Color
        MyPaint.setAlpha(100); // Alpha 값 투명도 조절은 0~255까지의 int 값을 입력할 수 있고 0을 지정하면 완전히 투명해진다
        canvas.drawPath(path1, MyPaint); // 이 부분이 그래프 그리는 부분

        MyPaint.setStrokeWidth(3 * metrics.density);  // Line 그림의 굵기 조절 3px * metrics.density
        MyPaint.setStyle(Paint.Style.STROKE); // 그림 스타일 테두리
        MyPaint.setColor(Color.RED); // Line Color
        MyPaint.setAlpha(100); // Alpha 값 투명도 조절은 0~255까지의 int 값을 입력할 수 있고 0을 지정하면 완전히 투명해진다
        canvas.drawPath(path2, MyPaint); // 이 부분이 그래프 그리는 부분

        MyPaint.setStrokeWidth(3 * metrics.density);  // Line 그림의 굵기 조절 3px * metrics.density
        MyPaint.setStyle(Paint.Style.STROKE); // 그림 스타일 테두리
        MyPaint.setColor(Color.BLUE); // Line Color
        MyPaint.setAlpha(100); // Alpha 값 투명도 조절은 0~255까지의 int 값을 입력할 수 있고 0을 지정하면 완전히 투명해진다
        canvas.drawPath(path3, MyPaint); // 이 부분이 그래프 그리는 부분

        // The text offsets below are raw pixels and are not scaled by density.
        MyPaint.setTextSize(10 * metrics.density);
        MyPaint.setStrokeWidth(1 * metrics.density);
        MyPaint.setStyle(Paint.Style.FILL);
        MyPaint.setColor(Color.BLACK);
        MyPaint.setAlpha(100);
        // Labels appear only for code 1. Before the first drawView, code is 0 and the paths are
        // empty, so nothing shows.
        if (code == 1) {
            canvas.drawText("start", tempStartY - 50, tempStartX + 50, MyPaint);
            canvas.drawText("end", tempEndY - 40, tempEndX - 50, MyPaint);
            canvas.drawText("sta", tempStaY + 10, tempStaX - 10, MyPaint);
            canvas.drawText("L", tempLeftY - 20, tempLeftX - 20, MyPaint);
            canvas.drawText("R", tempRightY, tempRightX - 20, MyPaint);
        }
    }
}
