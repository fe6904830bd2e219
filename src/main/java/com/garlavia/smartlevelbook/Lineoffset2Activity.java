/*
 * Computes, from a line given by two points, the coordinates of a station a chosen distance along
 * the line and of two points offset square to it, then shows them with a sketch. lineOff2Btn reads
 * seven inputs, takes the line's bearing with atan2, places the station and the left and right
 * points, then checks the digit count and the station against the line length before writing six
 * results. On success it builds a LineOff2ViewItem and hands it to the LineOff2View in the same
 * layout, which rescales and redraws it. onCreate sets up the up arrow and the banner ad.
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

public class Lineoffset2Activity extends AppCompatActivity {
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
     * Left empty, so the system back key does nothing here; leaving goes through the up arrow
     * handled above.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lineoffset2);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar() ;
        actionBar.setDisplayHomeAsUpEnabled(true) ;

        //광고
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //광고
        mAdView = findViewById(R.id.adViewLineOffset2) ;

        // When AppStorage reports the remove-ads purchase the banner is hidden; otherwise a
        // default request loads it.
        AppStorage appStorage = new AppStorage(Lineoffset2Activity.this);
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
    public void lineOff2Btn(View view){
        EditText pt1X = findViewById(R.id.lineOff2Pt1x);
        EditText pt1Y = findViewById(R.id.lineOff2Pt1y);
        EditText pt2X = findViewById(R.id.lineOff2Pt2x);
        EditText pt2Y = findViewById(R.id.lineOff2Pt2y);
        EditText staIn = findViewById(R.id.lineOff2Sta);
        EditText leftIn = findViewById(R.id.lineOff2Leftin);
        EditText rightIn = findViewById(R.id.lineOff2Rightin);
        TextView staX = findViewById(R.id.lineOff2StaX);
        TextView staY = findViewById(R.id.lineOff2StaY);
        TextView leftX = findViewById(R.id.lineOff2Leftx);
        TextView leftY = findViewById(R.id.lineOff2Lefty);
        TextView rightX = findViewById(R.id.lineOff2Rightx);
        TextView rightY = findViewById(R.id.lineOff2Righty);

        double x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0, sta = 0.0, left = 0.0, right = 0.0;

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
            if (!staIn.getText().toString().equals("")){
                sta = Double.parseDouble(staIn.getText().toString());
            }
            if (!leftIn.getText().toString().equals("")){
                left = Double.parseDouble(leftIn.getText().toString());
            }
            if (!rightIn.getText().toString().equals("")){
                right = Double.parseDouble(rightIn.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        // The three distances are truncated to three decimals before use, so 4.5678 becomes 4.567
        // and both the results and the station-length check see that value; the coordinates are
        // not truncated.
        sta = point3 (sta);
        left = point3 (left);
        right = point3 (right);
        double nWD = 0.0;
        double nHD = 0.0;
        double staX2 = 0.0, staY2 = 0.0;
        double leftX2 = 0.0, leftY2 = 0.0, rightX2 = 0.0, rightY2 = 0.0, lLeftX2 = 0.0,lLeftY2 = 0.0,  lRightX2 = 0.0, lRightY2 = 0.0;

        nWD = x2-x1;
        nHD = y2-y1;

        // atan2 gives the bearing from pt1 to pt2 in radians from the +X axis across all four
        // quadrants; with both points equal it returns 0, so the station then moves along +X.
        double theta = Math.atan2(nHD, nWD);

        // 측점 좌표
        lLeftX2 = Math.cos(theta) * sta;
        lLeftY2 = Math.sin(theta) * sta;
        // The station is pt1 plus sta along the bearing: pt1 (0,0), pt2 (10,0) and sta 4 give
        // theta 0 and station (4.0, 0.0). lLeftX2 and lLeftY2 serve as scratch here before the
        // left offset overwrites them.
        staX2 = point3 (lLeftX2 + x1);
        staY2 = point3 (lLeftY2 + y1);

        // The left point lies along theta minus 90 degrees from the station, the right point along
        // theta plus 90 degrees; continuing the example, left 2 and right 3 give (4.0, -2.0) and
        // (4.0, 3.0). A negative value puts the point on the opposite side.
        lLeftX2 = Math.cos(theta - Math.toRadians(90)) * left;
        lLeftY2 = Math.sin(theta - Math.toRadians(90)) * left;
        leftX2 = point3 (lLeftX2 + staX2);
        leftY2 = point3 (lLeftY2 + staY2);

        lRightX2 = Math.cos(theta + Math.toRadians(90)) * right;
        lRightY2 = Math.sin(theta + Math.toRadians(90)) * right;
        rightX2 = point3 (lRightX2 + staX2);
        rightY2 = point3 (lRightY2 + staY2);

        // The raw text is read again to count the characters before the decimal point; each block
        // below takes the index of '.' or the full length when there is none, so "-123456.7"
        // counts 7 because the minus sign is included.
        String prevPt1X = pt1X.getText().toString();
        String prevPt1Y = pt1Y.getText().toString();
        String prevPt2X = pt2X.getText().toString();
        String prevPt2Y = pt2Y.getText().toString();
        String prevStaIn = staIn.getText().toString();
        String prevLeftIn = leftIn.getText().toString();
        String prevRightIn = rightIn.getText().toString();


        int postPt1X = prevPt1X.indexOf(".");  // .(소수점) 이 있는위치를 자름으로써 자리수 계산이 가능
        int postPt1Y = prevPt1Y.indexOf(".");
        int postPt2X = prevPt2X.indexOf(".");
        int postPt2Y = prevPt2Y.indexOf(".");
        int postStaIn = prevStaIn.indexOf(".");
        int postLeftIn = prevLeftIn.indexOf(".");
        int postRightIn = prevRightIn.indexOf(".");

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
        if(postStaIn == -1)
        {
            postStaIn = prevStaIn.length();
        }
        else
        {
            postStaIn = prevStaIn.substring(0 , postStaIn).length();
        }
        if(postLeftIn == -1)
        {
            postLeftIn = prevLeftIn.length();
        }
        else
        {
            postLeftIn = prevLeftIn.substring(0 , postLeftIn).length();
        }
        if(postRightIn == -1)
        {
            postRightIn = prevRightIn.length();
        }
        else
        {
            postRightIn = prevRightIn.substring(0 , postRightIn).length();
        }


        // A field with more than six such characters turns every result into Error; the values
        // computed above are then not shown.
        if(postPt1X > 6 || postPt2X > 6 || postPt1Y > 6 || postPt2Y > 6 || postStaIn > 6 || postLeftIn > 6 || postRightIn > 6)
        {
            Toast.makeText(getApplicationContext(),R.string.inOver,Toast.LENGTH_LONG).show();
            staX.setText("Error");
            staY.setText("Error");
            leftX.setText("Error");
            leftY.setText("Error");
            rightX.setText("Error");
            rightY.setText("Error");
        }
        else
        {
            // A station beyond the full pt1-pt2 length is rejected, while sta equal to distance
            // places the station on pt2.
            double distance = Math.sqrt( Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));

            if(sta>distance)
            {
                Toast.makeText(getApplicationContext(),"The station is longer than the length of the line.",Toast.LENGTH_LONG).show();
                staX.setText("Error");
                staY.setText("Error");
                leftX.setText("Error");
                leftY.setText("Error");
                rightX.setText("Error");
                rightY.setText("Error");
            }

            else
            {
                staX.setText(Double.toString(staX2));
                staY.setText(Double.toString(staY2));

                // A zero offset shows "-" instead of coordinates, since that point would coincide
                // with the station.
                if(left == 0)
                {
                    leftX.setText("-");
                    leftY.setText("-");
                }
                else
                {
                    leftX.setText(Double.toString(leftX2));
                    leftY.setText(Double.toString(leftY2));
                }

                if(right == 0)
                {
                    rightX.setText("-");
                    rightY.setText("-");
                }
                else
                {
                    rightX.setText(Double.toString(rightX2));
                    rightY.setText(Double.toString(rightY2));
                }

                // The sketch uses its own frame: the line has length left+right, and the station
                // sits at the same fraction of it as sta is of distance. With distance 10, sta 4,
                // left 2 and right 3, leftYY is 5 and staXX is 2.0.
                double leftYY = left + right;
                // When both points are equal the line is drawn with no length and the station at
                // its start, instead of dividing 0 by 0. Left is negated so it falls on the left
                // side of the sketch.
                double staXX = (distance == 0) ? 0.0 : sta / distance * leftYY;
                LineOff2ViewItem pt = new LineOff2ViewItem(0.0, 0.0, (distance == 0) ? 0.0 : leftYY, 0.0, staXX, 0.0, staXX, -left, staXX, right, 1);

                // Code 1, passed above, makes the view's onDraw add the start, end, sta, L and R
                // labels.
                LineOff2View canvasView2 = findViewById(R.id.lineoff2View);
                canvasView2.drawView(pt);
            }

        }
    }

    /**
     * Truncates toward zero to three decimals by scaling to an int and back: 1.23456 becomes 1.234
     * and -1.2349 becomes -1.234, with no rounding up.
     */
    public double point3 (Double orig) {
        int temp = (int) (orig * 1000);
        double result;
        result = ((double) temp) / 1000;
        return result;
    }
}
