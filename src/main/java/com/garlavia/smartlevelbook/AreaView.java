/*
 * Custom view that draws the polygon for a list of Arealist points, filled and outlined, with each
 * vertex labelled by its list index. drawArea rebuilds the shared path and the label list from the
 * whole point list, fitting the points' bounding box into the view less a 200-pixel margin and
 * centring it. It then invalidates so onDraw paints both. reset empties the path and labels and
 * redraws a blank view.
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

import java.util.ArrayList;

public class AreaView extends View {
    public Path path = new Path();
    /**
     * Screen position and number of each vertex, filled by drawArea and read by onDraw for the
     * labels.
     */
    public ArrayList<AreaNo> arrayListNo = new ArrayList<>();
    /**
     * One Paint reused for fill, outline and text, so each drawing step sets every attribute it
     * relies on.
     */
    public Paint MyPaint = new Paint();

    public AreaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    public void reset(){
        path.reset();
        arrayListNo.clear();
        invalidate();
    }

    public void drawArea(ArrayList<Arealist> arrayList) {

        path.reset();        // 패스 초기화
        arrayListNo.clear();    // 번호 arraylist 초기화

        int minView = 200;

        // 사용할 객체 정의 ************
        View viewArea  = findViewById(R.id.areaView);
        int heightA = viewArea.getHeight()/2;
        int widthA = viewArea.getWidth()/2;
        int heightAD = viewArea.getHeight();
        int widthAD = viewArea.getWidth();
        // Leaves a 200-pixel margin so edge points and their labels stay inside the view.
        heightAD = heightAD - minView;
        widthAD = widthAD - minView;
        Log.d("AreaView","height:" + heightAD + "   width:"+ widthAD);
        Arealist arealist = new Arealist();
        AreaActivity areaActivity = new AreaActivity();
        // 사용할 객체 정의 끝  ************
        Log.d("AreaView","arealists size:" + arrayList.size());
        if(arrayList.size() == 0){
            return;
        }
            double  hMax = arrayList.get(0).getX();
            double  hLow = arrayList.get(0).getX();
            double  wMax = arrayList.get(0).getY();
            double  wLow = arrayList.get(0).getY();
            double  hMid;
            double  wMid;

            // Finds the bounding box: X values give the vertical range, Y values the horizontal
            // range.
            for(int i=0; arrayList.size()>i;i++){
                double h1 = arrayList.get(i).getX();
                double w1 = arrayList.get(i).getY();

                if(h1 > hMax){hMax=h1;}
                else if(h1 < hLow){hLow=h1;}

                if(w1 > wMax){wMax=w1;}
                else if(w1 < wLow){wLow=w1;}
            }
        // The box centre is moved to the view centre, so the shape is centred whatever its
        // coordinates.
        hMid = (hMax+hLow)/2;  //영점 중심 좌표를 잡기위한 값
        wMid = (wMax+wLow)/2;  //영점 중심 좌표를 잡기위한 값
        Log.d("AreaView","hMax:" + hMax + "  hLow:"+ hLow + "  wMax:" + wMax + "  wLow:"+ wLow);

        // 현재 넓이가 화면보다 큰지 작은지 판별 - 크면 화면에 맞춰야하니 스케일을 줄인다.
        double longH = hMax - hLow;
        double longW = wMax - wLow;
        double scale;
        // Pixels per unit that would fill the available height; 0 when all X values are equal, so
        // a flat shape does not divide by zero.
        double tempscaleH = (hMax == hLow) ? 0 : heightAD/longH;   //위도 기본 옵셋값
        Log.d("AreaView", "tempscale:" + tempscaleH);
        double tempscaleW = (wMax == wLow) ? 0 : widthAD/longW;   //위도 기본 옵셋값
        Log.d("AreaView", "tempscale:" + tempscaleW);

        if ((longH < heightAD && longW < widthAD))                                    //  스케일이 작아서 펼쳐야함
        {
            Log.d("AreaView", "화면보다 작다");
            // Example: a view 800 px wide and 1000 px high gives 600 and 800 px usable; X spanning
            // 10 and Y spanning 30 give tempscaleH 80 and tempscaleW 20, and this branch picks the
            // smaller, 20, so the 30-unit width fills 600 px. With one point both are 0, scale is
            // 0 and the point sits at the centre.
            scale = (tempscaleH != 0 && tempscaleW != 0 && tempscaleH > tempscaleW) ? tempscaleW : tempscaleH;            //0이아니면서 다른값
            scale = (tempscaleH == 0 || tempscaleH < 1) ? tempscaleW : scale;
        }
        else
        {
            Log.d("AreaView", "화면보다 크다");
            scale = (tempscaleH != 0 && tempscaleW != 0 && tempscaleH > tempscaleW) ? tempscaleW : tempscaleH;            //0이아니면서 다른값
            scale = (tempscaleH == 0 || tempscaleH > 1) ? tempscaleW : scale;
        }

        Log.d("AreaView", "scale:" + scale);

        //선그리기 및 배열
            path.moveTo((int)((arrayList.get(0).getY() - wMid) * scale + widthA), (int)(-((arrayList.get(0).getX() - hMid) * scale) + heightA));
            // Y maps to screen x, and X maps to screen y negated, because screen y grows downward,
            // so larger X is drawn higher.
            int x1 = (int)((arrayList.get(0).getY() - wMid) * scale + widthA);
            int y1 = (int)(-((arrayList.get(0).getX() - hMid) * scale) + heightA);
            Log.d("AreaView","y:" + (int) ((arrayList.get(0).getY() - wMid) * scale + widthA) + "   x:"+ ( (int) ((arrayList.get(0).getX() - hMid) * scale + heightA)) );

            // 번호 arraylist에 번호 추가
            AreaNo areaNo = new AreaNo(0,x1,y1);
            arrayListNo.add(areaNo);



            for(int i=1; arrayList.size()>i;i++){
                path.lineTo((int) ((arrayList.get(i).getY() - wMid) * scale + widthA), (int) (-((arrayList.get(i).getX() - hMid) * scale) + heightA));
                int x2 = (int) ((arrayList.get(i).getY() - wMid) * scale + widthA);
                int y2 = (int) (-((arrayList.get(i).getX() - hMid) * scale) + heightA);


                // 번호 arraylist에 번호 추가
                AreaNo areaNo2 = new AreaNo(i,x2,y2);
                arrayListNo.add(areaNo2);

                Log.d("AreaView","y:" + (int) ((arrayList.get(i).getY() - wMid) * scale + widthA) + "   x:"+ ( (int) ((arrayList.get(i).getX() - hMid) * scale + heightA)) );
            }

        // Closes the outline from the last vertex back to the first, the same closing edge
        // calculateArea counts.
        path.close();

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The filled shape is drawn first with a translucent red, then the blue outline on top of
        // it.
        MyPaint.setStrokeWidth(3 * metrics.density);
        MyPaint.setStyle(Paint.Style.FILL);
        MyPaint.setColor(Color.RED);
        MyPaint.setAlpha(50);
        canvas.drawPath(path,MyPaint);

        MyPaint.setStrokeWidth(3 * metrics.density);
        MyPaint.setStyle(Paint.Style.STROKE);
        MyPaint.setColor(Color.BLUE);
        MyPaint.setAlpha(80);
        canvas.drawPath(path,MyPaint);

        // 점 번호 그림
        if(arrayListNo.size()>1){
            for( int i=0;i<arrayListNo.size();i++) {
                MyPaint.setTextSize(10 * metrics.density);
                MyPaint.setStrokeWidth(1 * metrics.density);
                MyPaint.setStyle(Paint.Style.FILL);
                MyPaint.setColor(Color.BLACK);
                MyPaint.setAlpha(100);
                // Each number is drawn 25 px left of and 20 px above its vertex so it does not sit
                // on the line.
                canvas.drawText(Integer.toString(arrayListNo.get(i).getNo()), arrayListNo.get(i).getX()-25, arrayListNo.get(i).getY()-20, MyPaint);
            }
        }



    }


}
