/*
 * Shows an input screen for three points and, when findPt3 runs, reports the angle at the first
 * point between the line to the second point and the line to the third. The angle is given as
 * degrees, minutes and seconds with a right or left side, along with the distance from the first
 * point to the third. onCreate has to run first: it loads the layout whose views findPt3 looks up
 * by id, and it either hides the banner ad or requests one depending on the stored remove-ads
 * purchase. findPt3 parses the fields, gets both directions from calDeg, splits and truncates the
 * angle with point3, then either writes the results and passes a drawing item to the coordinate
 * view or shows an error when an input has more than six characters before its decimal point.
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

public class FindPt2Activity extends AppCompatActivity {

    private AdView mAdView;

    /**
     * Back presses are consumed with no action; the up arrow handled in onOptionsItemSelected
     * still closes the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home because onCreate enables it; it finishes this
        // activity, and every other item falls through to the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pt2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The initialization result is ignored, and the ad request below is issued right away
        // without waiting for this callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adViewFindPt2);

        AppStorage appStorage = new AppStorage(this);
        // Ad visibility is decided once per creation from the stored purchase flag: GONE removes
        // the banner's space, otherwise a fresh request is loaded.
        if (appStorage.purchasedRemoveAds()){
            mAdView.setVisibility(View.GONE);
        }else{
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Button handler that recomputes everything from the current field text on each press; nothing
     * is kept between presses except what gets written to the views.
     */
    public void findPt3(View view) {
        EditText findPt2Pt1xEditText = findViewById(R.id.findPt2Pt1x);
        EditText findPt2Pt1yEditText = findViewById(R.id.findPt2Pt1y);
        EditText findPt2Pt2xEditText = findViewById(R.id.findPt2Pt2x);
        EditText findPt2Pt2yEditText = findViewById(R.id.findPt2Pt2y);
        EditText findPt2Pt3xEditText = findViewById(R.id.findPt2Pt3x);
        EditText findPt2Pt3yEditText = findViewById(R.id.findPt2Pt3y);
        TextView findPt2textViewSide = findViewById(R.id.textViewfindPt2Direc);

        TextView findPt2ResultDegTextView = findViewById(R.id.findPt2ResultDeg);
        TextView findPt2ResultDistTextView = findViewById(R.id.findPt2ResultDist);

        String findPt2DegStr;
        String findPt2MinuteStr;
        double findPt2Second = 0;
        String findPt2Direc = "";
        double findPt2ResultDist = 0;
        double findPt2dcos = 0, findPt2dsin = 0;
        double findPt1xVal = 0, findPt1yVal=0;
        double findPt2xVal = 0, findPt2yVal=0;
        double findPt3xVal = 0, findPt3yVal=0;

        Double findPt2Deg = 0.0;
        Double findPt2Minute = 0.0;
        Double findPt2MinuteFloor = 0.0;
        long findPt2DegRound = 0;
        long findPt2MinuteRound = 0;

        int toWhere = 0;

        // Blank fields keep their 0 default, so they count as coordinate 0; text that
        // Double.parseDouble rejects shows the invalid-input toast and returns before any view
        // changes, leaving the earlier results visible.
        try {
            if (!findPt2Pt1xEditText.getText().toString().equals("")){
                findPt1xVal = Double.parseDouble(findPt2Pt1xEditText.getText().toString());
            }
            if (!findPt2Pt1yEditText.getText().toString().equals("")){
                findPt1yVal = Double.parseDouble(findPt2Pt1yEditText.getText().toString());
            }
            if (!findPt2Pt2xEditText.getText().toString().equals("")){
                findPt2xVal = Double.parseDouble(findPt2Pt2xEditText.getText().toString());
            }
            if (!findPt2Pt2yEditText.getText().toString().equals("")){
                findPt2yVal = Double.parseDouble(findPt2Pt2yEditText.getText().toString());
            }
            if (!findPt2Pt3xEditText.getText().toString().equals("")){
                findPt3xVal = Double.parseDouble(findPt2Pt3xEditText.getText().toString());
            }
            if (!findPt2Pt3yEditText.getText().toString().equals("")){
                findPt3yVal = Double.parseDouble(findPt2Pt3yEditText.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        // Direction of the baseline from point 1 to point 2, in degrees within (-180, 180].
        findPt2Deg = calDeg(findPt1xVal, findPt1yVal, findPt2xVal, findPt2yVal);
        // Signed angle between the two lines, kept for drawing
        double findPt2Diff = calDeg(findPt1xVal, findPt1yVal, findPt3xVal, findPt3yVal) - findPt2Deg;
        // A difference of two atan2 directions lies strictly between -360 and 360; findPt2Minute
        // holds this whole angle first and is reused for minutes only later.
        findPt2Minute = findPt2Diff;

        // Reduce to the smaller angle and remember the side (1 = right, 0 = left)
        if(findPt2Minute < 0){
            findPt2Minute = Math.abs(findPt2Minute);
            // Magnitudes over 180 are folded the short way round, which flips the side: a baseline
            // at 10° and point 3 at 350° give a diff of 340, folded to 20 with toWhere 0 (left). A
            // diff of -30 stays 30 with toWhere 0, while +30 gives toWhere 1.
            if(findPt2Minute > 180){
                findPt2Minute = 360 - findPt2Minute;
                toWhere = 1;
            }else{
                toWhere = 0;
            }
        }else{
            if(findPt2Minute > 180){
                findPt2Minute = 360 - findPt2Minute;
                toWhere = 0;
            }else{
                toWhere = 1;
            }
        }

        // The angle is now in [0, 180], so the whole-degree value fits an int; the round, String
        // and parseInt steps only turn the floored double into an Integer for display.
        findPt2MinuteFloor = Math.floor(findPt2Minute);
        findPt2DegRound = Math.round(findPt2MinuteFloor);
        findPt2DegStr = String.valueOf(findPt2DegRound);
        Integer findPt2Deg_int = Integer.parseInt(findPt2DegStr);

        // The fractional degree times 60 gives minutes, and that fraction times 60 gives seconds;
        // for example 20.75° becomes 20˚ 45' 0.0".
        findPt2Minute = (findPt2Minute - findPt2MinuteFloor)*60;
        findPt2MinuteFloor = Math.floor(findPt2Minute);
        findPt2MinuteRound = Math.round(findPt2MinuteFloor);
        findPt2MinuteStr = String.valueOf(findPt2MinuteRound);
        Integer findPt2Minute_int = Integer.parseInt(findPt2MinuteStr);

        findPt2Second = (findPt2Minute - findPt2MinuteFloor)*60;
        // Seconds are truncated toward zero to three decimals, not rounded, so a float result just
        // under a whole value can show as 59.999.
        findPt2Second = point3(findPt2Second);
        // The distance reported runs from point 1 to point 3, not to point 2, by the Pythagorean
        // formula.
        findPt2dcos = Math.pow((findPt3xVal - findPt1xVal), 2);
        findPt2dsin = Math.pow((findPt3yVal - findPt1yVal), 2);
        findPt2ResultDist = Math.sqrt((findPt2dcos+findPt2dsin));

        findPt2ResultDist = point3(findPt2ResultDist);

        if(toWhere == 1){
            findPt2Direc = getString(R.string.right);
        }else{
            findPt2Direc = getString(R.string.left);
        }


        // Count the digits before the decimal point of each input
        String a_num = findPt2Pt1xEditText.getText().toString();
        String b_num = findPt2Pt1yEditText.getText().toString();
        String c_num = findPt2Pt2xEditText.getText().toString();
        String d_num = findPt2Pt2yEditText.getText().toString();
        String e_num = findPt2Pt3xEditText.getText().toString();
        String f_num = findPt2Pt3yEditText.getText().toString();

        // indexOf finds the first '.'; the characters before it are counted, or the whole string
        // when there is none. A leading minus sign therefore counts, and an empty field counts 0;
        // "-123456.5" counts 7.
        int k = a_num.indexOf(".");
        int h = b_num.indexOf(".");
        int m = c_num.indexOf(".");
        int l = d_num.indexOf(".");
        int p = e_num.indexOf(".");
        int q = f_num.indexOf(".");
        int a_num_length = 0;
        int b_num_length = 0;
        int c_num_length = 0;
        int d_num_length = 0;
        int e_num_length = 0;
        int f_num_length = 0;

        if(k == -1) {
            a_num_length = a_num.length();
        }else{
            String a_num_substring = a_num.substring(0,k);
            a_num_length = a_num_substring.length();
        }
        if(h == -1) {
            b_num_length = b_num.length();
        }else{
            String b_num_substring = b_num.substring(0,h);
            b_num_length = b_num_substring.length();
        }
        if(m == -1) {
            c_num_length = c_num.length();
        }else{
            String c_num_substring = c_num.substring(0,m);
            c_num_length = c_num_substring.length();
        }
        if(l == -1) {
            d_num_length = d_num.length();
        }else{
            String d_num_substring = d_num.substring(0,l);
            d_num_length = d_num_substring.length();
        }
        if(p == -1) {
            e_num_length = e_num.length();
        }else{
            String e_num_substring = e_num.substring(0,p);
            e_num_length = e_num_substring.length();
        }
        if(q == -1) {
            f_num_length = f_num.length();
        }else{
            String f_num_substring = f_num.substring(0,q);
            f_num_length = f_num_substring.length();
        }

        // If any field has more than six such characters, only the two result views show Error and
        // the side label keeps its earlier text; the values computed above are discarded.
        if (a_num_length > 6 || c_num_length > 6 || b_num_length > 6 || d_num_length > 6 || e_num_length > 6 || f_num_length > 6) {
            int text = R.string.inOver;
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
            toast.show();
            findPt2ResultDegTextView.setText("Error");
            findPt2ResultDistTextView.setText("Error");
        } else {

            findPt2textViewSide.setText(findPt2Direc);
            findPt2ResultDegTextView.setText(findPt2Deg_int.toString() + "˚ " + findPt2Minute_int.toString() + "' " + Double.toString(findPt2Second) + "\"");
            findPt2ResultDistTextView.setText(Double.toString(findPt2ResultDist));

            // The signed difference, not the folded angle, is shifted into [0, 360) for drawing,
            // so the picture follows the side actually chosen.
            if(findPt2Diff < 0){
                findPt2Diff = findPt2Diff + 360;
            }

            // ab is the baseline length. bc and ac split the point 1 to point 3 distance into
            // parts along and across the baseline; for example, distance 10 at a diff of 90° gives
            // bc ≈ 0 and ac = 10.
            double ab = Math.sqrt(Math.pow((findPt2xVal-findPt1xVal), 2) + Math.pow((findPt2yVal-findPt1yVal), 2));
            double ac = findPt2ResultDist * Math.sin(Math.toRadians(findPt2Diff));
            double bc = findPt2ResultDist * Math.cos(Math.toRadians(findPt2Diff));

            CoordPt2View coordPt2View = findViewById(R.id.findPt2View);
            // Every length is truncated with point3 before the item is passed to drawView.
            CoordPt2ViewItem viewItem = new CoordPt2ViewItem(0,0, point3(0.0), point3(ab), point3(ac), point3(bc), 3);
            coordPt2View.drawView(viewItem);
        }
    }

    /**
     * Returns the direction from (x1,y1) to (x2,y2) in degrees, measured by atan2 from the
     * positive x axis toward the positive y axis, within (-180, 180]; (0,0) to (-1,0) gives 180,
     * and equal points give 0.
     */
    public double calDeg(double x1, double y1, double x2, double y2){
        double dx = x2 - x1;
        double dy = y2 - y1;

        return Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Truncates toward zero at one decimal through an int cast: 3.79 gives 3.7 and -3.79 gives
     * -3.7.
     */
    public  double point1(Double a){
        double b = (int)(a * 10);
        b = b/10;
        return b;
    }

    /**
     * Same truncation at three decimals: 2.71828 gives 2.718. Because the int cast saturates, any
     * value whose thousandfold is past the int range comes out as about ±2147483.647.
     */
    public  double point3(Double a){
        double b = (int)(a * 1000);
        b = b/1000;
        return b;
    }
}
