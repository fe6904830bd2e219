/*
 * Extends the line from a first to a second point by a given offset past the second point and
 * shows the resulting coordinates with a sketch. lineOffBtn parses the five inputs, takes the
 * bearing with atan2, adds the offset along it from pt2, and only after a digit-count check writes
 * the result and feeds a CoordPt2ViewItem to the CoordPt2View in the layout. onCreate sets up the
 * up arrow and the banner ad.
 */
package com.garlavia.smartlevelbook;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class LineoffsetActivity extends AppCompatActivity {
    private AdView mAdView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty on purpose in effect: the back key does nothing and the up arrow above is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lineoffset);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar() ;
        actionBar.setDisplayHomeAsUpEnabled(true) ;

        //광고
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adViewLineOffset) ;

        AppStorage appStorage = new AppStorage(LineoffsetActivity.this);
        boolean removeAds = appStorage.purchasedRemoveAds();

        if (removeAds) {
            mAdView.setVisibility(View.GONE);

        } else {
            AdRequest adRequest = new AdRequest.Builder().build() ;
            mAdView.loadAd(adRequest) ;
        }

    }

    /**
     * Empty fields count as 0. Any other text must parse as a double, or a toast asks for a value
     * and the results stay as they were.
     */
    public void lineOffBtn(View view){
        EditText pt1X = findViewById(R.id.lineOffPt1x);
        EditText pt1Y = findViewById(R.id.lineOffPt1y);
        EditText pt2X = findViewById(R.id.lineOffPt2x);
        EditText pt2Y = findViewById(R.id.lineOffPt2y);
        EditText distanceIn = findViewById(R.id.lineOffDist);

        TextView resultX = findViewById(R.id.lineOffResultX);
        TextView resultY = findViewById(R.id.lineOffResultY);

        // Boxed Double because point3 takes a Double; the primitive results are autoboxed when
        // passed.
        Double offset = 0.0; // 떨어진 거리 EditText
        double offsetX; // offset 떨어진 거리를 삼각함수로 계산해서 구한 x좌표의 길이
        double offsetY; // offset 떨어진 거리를 삼각함수로 계산해서 구한 y좌표의 길이

        double x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;

        try {
            if (!pt1X.getText().toString().equals("")){
                x1 = Double.parseDouble(pt1X.getText().toString());
            }
            if (!pt1Y.getText().toString().equals("")){
                y1 = Double.parseDouble(pt1Y.getText().toString());
            }
            if (!pt2X.getText().toString().equals("")){
                x2 = Double.parseDouble(pt2X.getText().toString());
            }
            if (!pt2Y.getText().toString().equals("")){
                y2 = Double.parseDouble(pt2Y.getText().toString());
            }
            if (!distanceIn.getText().toString().equals("")){
                offset = Double.parseDouble(distanceIn.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }
        // Only the offset is truncated to three decimals; the four coordinates are used as typed.
        offset = point3 (offset);



        double nWD = x2-x1;
        double nHD = y2-y1;


        // The bearing runs from pt1 toward pt2; with both points equal atan2 returns 0, so the
        // extension goes along +X from pt2.
        double theta = Math.atan2(nHD, nWD);

        // 두번째 점에서 선의 방향으로 offset 만큼 연장한 좌표
        offsetX = Math.cos(theta) * offset;
        offsetY = Math.sin(theta) * offset;
        // Worked case: pt1 (0,0), pt2 (10,0) and offset 5 give theta 0 and result (15.0, 0.0); a
        // negative offset moves back toward pt1 instead. Each sum is truncated to three decimals.
        offsetX = point3 (offsetX + x2);
        offsetY = point3 (offsetY + y2);


        // Counts characters before '.', or the whole length when there is none, per field; a
        // leading minus sign counts too.
        String prevPt1X = pt1X.getText().toString();
        String prevPt1Y = pt1Y.getText().toString();
        String prevPt2X = pt2X.getText().toString();
        String prevPt2Y = pt2Y.getText().toString();
        String prevDistanceIn = distanceIn.getText().toString();


        int postPt1X = prevPt1X.indexOf(".");  // .(소수점) 이 있는위치를 자름으로써 자리수 계산이 가능
        int postPt1Y = prevPt1Y.indexOf(".");
        int postPt2X = prevPt2X.indexOf(".");
        int postPt2Y = prevPt2Y.indexOf(".");
        int postIn = prevDistanceIn.indexOf(".");

        if(postPt1X == -1)
        {
            postPt1X = prevPt1X.length();
        }
        else
        {
            postPt1X = prevPt1X.substring(0 , postPt1X).length();
        }
        if(postPt1Y == -1)
        {
            postPt1Y = prevPt1Y.length();
        }
        else
        {
            postPt1Y = prevPt1Y.substring(0 , postPt1Y).length();
        }
        if(postPt2X == -1)
        {
            postPt2X = prevPt2X.length();
        }
        else
        {
            postPt2X = prevPt2X.substring(0 , postPt2X).length();
        }
        if(postPt2Y == -1)
        {
            postPt2Y = prevPt2Y.length();
        }
        else
        {
            postPt2Y = prevPt2Y.substring(0 , postPt2Y).length();
        }
        if(postIn == -1)
        {
            postIn = prevDistanceIn.length();
        }
        else
        {
            postIn = prevDistanceIn.substring(0 , postIn).length();
        }



        // More than six such characters in any field shows Error in both results; the computed
        // point is discarded and the sketch is left as it was.
        if(postPt1X > 6 || postPt2X > 6 || postPt1Y > 6 || postPt2Y > 6 || postIn > 6)
        {
            Toast.makeText(getApplicationContext(),R.string.inOver,Toast.LENGTH_LONG).show();
            resultX.setText("Error");
            resultY.setText("Error");
        }

        else
        {
            resultX.setText(Double.toString(offsetX));
            resultY.setText(Double.toString(offsetY));

            double distance = Math.sqrt( Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));


            // Passes the truncated line length and the line length plus offset on one axis from
            // the origin, with the other values 0 and code 5.
            CoordPt2ViewItem pt = new CoordPt2ViewItem(0.0, 0.0, (0.0)
                    , point3(distance), (0.0), point3(distance + offset), 5);

            CoordPt2View canvasView = findViewById(R.id.lineoffView);
            canvasView.drawView(pt);
        }
    }


    /**
     * Truncates toward zero to three decimals, so 2.9999 becomes 2.999 and -0.0015 becomes -0.001.
     */
    public double point3 (Double orig) {
        int temp = (int) (orig * 1000);
        double result;
        result = ((double) temp) / 1000;
        return result;
    }
}
