/*
 * Collects a sequence of X/Y coordinate pairs typed by the user, lists them, draws the polygon
 * they outline and shows its area. Each press of the add button parses both fields, checks how
 * many characters come before the decimal point, truncates each value to three decimals and
 * appends an Arealist to the shared arrayList. It then redraws the AreaView from that list and
 * recomputes the area with calculateArea. The reset button empties the list, the counter and the
 * drawing. An ad banner is loaded unless AppStorage reports the ad-removal purchase.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class AreaActivity extends AppCompatActivity{

    /**
     * Sequence number given to the next added point: it starts at 0, rises by one per accepted
     * point and returns to 0 on reset, so it matches the point's index in arrayList.
     */
    int inputNo =0;
    /**
     * Last area shown, already truncated to three decimals; it is 0 until three points exist.
     */
    public double resultArea;
    private AdView mAdView;
    /**
     * Single list of points shared by the list adapter, the AreaView drawing and the area
     * calculation, so all three always show the same points.
     */
    public  ArrayList<Arealist> arrayList = new ArrayList<Arealist>();

    // 액션바 관련
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // 액션바 관련


    @Override
    public void onBackPressed() {
        // The back key is ignored; the screen closes only through the up arrow handled in
        // onOptionsItemSelected.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //위로 화살표 표시

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  //키패드가 나오면 화면을 밀어올림

        // 애드몹
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adViewArea);

        AppStorage appStorage = new AppStorage(this);
        // With the ad-removal purchase the banner is hidden and no ad request is sent; otherwise
        // one ad is requested.
        if( appStorage.purchasedRemoveAds() == true)
        {
            mAdView.setVisibility(View.GONE);
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    //리셋버튼
    public void areaResetBtn(View view) {

        inputNo = 0;
        arrayList.clear();
        ListView areaListView =  findViewById(R.id.arealistView);
        // A new adapter over the now-empty list is set so the ListView shows no rows.
        ArealistAdapter adapter = new ArealistAdapter(this,arrayList );
        EditText inXt = findViewById(R.id.arealistInX);
        EditText inYt = findViewById(R.id.arealistInY);
        TextView textResult     = findViewById(R.id.textViewAreaResult);
        areaListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        AreaView areaView = findViewById(R.id.areaView);
        areaView.reset();
        resultArea = 0;
        inXt.setText("");
        inYt.setText("");
        // Shows "0.0", because resultArea was set to 0 just before.
        textResult.setText(Double.toString(resultArea));
    }
    // 리셋버튼 끝

    // 리스트 추가버튼
    public void arealistAddBtn(View view) {
        ListView areaListView =  findViewById(R.id.arealistView);
        // The adapter wraps the same arrayList, so adding to the list below and notifying is
        // enough to show the new row.
        ArealistAdapter adapter = new ArealistAdapter(this,arrayList );
        EditText inXt = findViewById(R.id.arealistInX);
        EditText inYt = findViewById(R.id.arealistInY);
        TextView textResult = findViewById(R.id.textViewAreaResult);



        double inX;
        double inY;

        // An empty field counts as 0. Text that is not a number, such as "-" alone, shows a
        // message and adds nothing.
        try {
            inX = inXt.getText().toString().equals("") ? 0 : Double.parseDouble(inXt.getText().toString());
            inY = inYt.getText().toString().equals("") ? 0 : Double.parseDouble(inYt.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }
        // Counts the characters before the first decimal point, or the whole text when there is
        // none; a minus sign counts too, so "123456.78" passes but "-123456" is refused with the
        // inOver message.
        String iptT5 = inXt.getText().toString();
        String iptT6 = inYt.getText().toString();
        int iptTx5 = iptT5.indexOf(".");
        int iptTx6 = iptT6.indexOf(".");
        int int55 = iptTx5 != -1 ? iptT5.substring(0, iptTx5).length() : iptT5.length();
        int int66 = iptTx6 != -1 ? iptT6.substring(0, iptTx6).length() : iptT6.length();


        if (int55 <= 6 && int66 <=6) {

            // Truncates toward zero to three decimals before storing, e.g. 12.34567 becomes
            // 12.345.
            inX = point3(inX);
            inY = point3(inY);
            areaListView.setAdapter(adapter);

            Arealist arealists;
            arealists = new Arealist(inputNo, inX, inY);
            arrayList.add(arealists);
            adapter.notifyDataSetChanged();
            Log.d("AreaActivity", "arrayList size:" + arrayList.size());

            inputNo++;
            AreaView areaView = findViewById(R.id.areaView);
            // AreaView rebuilds its drawing from the whole list each time, not just the new point.
            areaView.drawArea(arrayList);

            resultArea = calculateArea(arrayList);
            // The area keeps three decimals, like the coordinates.
            resultArea = point3(resultArea);

            textResult.setText(Double.toString(resultArea));
        } else {
            Context context = getApplicationContext();
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, R.string.inOver, duration);
            toast.show();
        }

    }
    // 리스트 추가버튼 끝



    // 면적계산 메소드

    private static double calculateArea(ArrayList<Arealist> arealists) {

        int sizeAL = arealists.size();          // ArrayList 사이즈 크기 측정

        // Fewer than three points enclose no area, so 0 is returned before any list is indexed.
        if (sizeAL<3){
            return 0;
        }

        double areaSum = 0;                     // 면적합 변수
        double triangleSeg;                     // 다각형을 구분한 삼각형 면적
        ArrayList<Double> yList = new ArrayList<>();          // 북좌표 배열
        ArrayList<Double> xList = new ArrayList<>();          // 동좌표 배열
        ArrayList<Double> segList = new ArrayList<>();        // 각변의 구분 면적합을 한곳에 모음

        for(int i = 0; i < arealists.size(); i += 1) {
            yList.add(arealists.get(i).getY());
            xList.add(arealists.get(i).getX());
            Log.d("AreaActivity","getY:" + arealists.get(i).getY() + "  getX:"+ arealists.get(i).getX() );
        }

        // 리스트에 삼각면적을 계산한 삼각면적을 구하여 넣는다.....xx[i-1]는 시작좌표 ylist[i]는 끝좌표
        int i;
        // Adds one term per edge from point i-1 to point i; the edge that closes the shape is
        // added after the loop.
        for(i = 1; i < xList.size(); i += 1) {
            int i2 = i-1;
            double x1 = xList.get(i2);
            double y1 = yList.get(i2);
            double x2 = xList.get(i);
            double y2 = yList.get(i);
            triangleSeg = calculateAreaInSquareMeters(x1,x2,y1,y2);
            segList.add(triangleSeg);
            Log.d("AreaActivity", "triangleSeg:" + calculateAreaInSquareMeters(x1,x2,y1,y2));
        }
        int i2 = i-1;
        // After the loop i equals the list size, so i2 is the last index and this term closes the
        // polygon from the last point back to the first.
        triangleSeg = calculateAreaInSquareMeters(xList.get(i2),xList.get(0),yList.get(i2),yList.get(0));  //처음 좌표와 마지막좌표
        segList.add(triangleSeg);
        Log.d("AreaActivity", "triangleSeg:" + calculateAreaInSquareMeters(xList.get(i2),xList.get(0),yList.get(i2),yList.get(0)));  //처음 좌표와 마지막좌표


        // 리스트에 구해진 면적를 모두 합하여 전체면적을 계산한다.
        for(Double areaSeg : segList){
            areaSum = areaSum + areaSeg ;
            Log.d("AreaActivity", "areaSum: "+ areaSum + "   area: " + areaSeg );
        }

        // The signed sum is positive or negative depending on the direction the points were
        // entered, so its absolute value is returned. Example: (0,0), (4,0), (4,3) give terms 0,
        // (0*4 - 4*3)/2 = -6 and 0, sum -6, area 6.
        return Math.abs(areaSum);
    }
    //

    // 위치좌표를 면적으로 변환하는 메소드 - 각변의 구분된 삼각면적을 구하는 메소드
    private static Double calculateAreaInSquareMeters(double x1, double x2, double y1, double y2) {
        // Half the cross product of two consecutive vertices; summed over all edges this is the
        // shoelace formula for polygon area, in the squared unit of the coordinates.
        return  ( y1 * x2 - x1 * y2 ) / 2;
    }
    // 위치좌표를 면적으로 변환하는 메소드 - 각변의 구분된 삼각면적을 구하는 메소드 끝

    // 자리수 (소수점 아래 3자리 , 소수점 3자리) 기능 메소드
    public double point3(Double po1){
        // The long cast truncates toward zero, e.g. -1.2349 becomes -1.234, and holds areas far
        // above 2147483.647.
        po1 = ((long)(po1*1000))/1000.0;
        return po1;
    }
    // 자리수 (소수점 아래 3자리 , 소수점 3자리) 기능 메소드 끝



}
