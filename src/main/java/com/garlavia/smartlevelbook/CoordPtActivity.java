/*
 * Computes a second point from a known point, an angle in degrees, minutes and seconds, and a
 * distance, then shows the result and a sketch. onCreate sets the layout and either hides the
 * banner ad or loads it. calCoordptBtn reads the fields, turns the angle into radians with
 * getRadian and truncates results with point3. It then passes a CoordPt2ViewItem with code 2 to
 * the CoordPt2View in the layout.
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

public class CoordPtActivity extends AppCompatActivity {

    /*Banner parameters*/
    private AdView mAdView;

    /**
     * The empty body leaves out the call to super, so pressing back does not close this screen;
     * only the up arrow handled below does.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // android.R.id.home is the action bar's up arrow, enabled in onCreate.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coord_pt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*Google Ads SDK*/
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AppStorage appStorage;

        mAdView = findViewById(R.id.adViewCoordPt);
        appStorage = new AppStorage(this);

        // A recorded remove-ads purchase removes the banner from the layout with GONE; otherwise
        // an ad request is loaded.
        if(appStorage.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        }
        else {
            AdRequest adRequest=new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Text that is not a number, such as a lone "-" or a decimal in the degree field, shows a toast
     * and leaves the results as they were.
     */
    public void calCoordptBtn(View v) {
        EditText coordPt1xText, coordPt1yText, indegText, inminText, incnText, indistText;
        TextView pt2xText, pt2yText;

        coordPt1xText = findViewById(R.id.coordPtPt1x);
        coordPt1yText = findViewById(R.id.coordPtPt1y);
        indegText = findViewById(R.id.coordPtinDeg);
        inminText = findViewById(R.id.coordPtinMin);
        incnText = findViewById(R.id.coordPtinSec);
        indistText = findViewById(R.id.coordPtinDist);
        pt2xText = findViewById(R.id.coordPtResultX);
        pt2yText = findViewById(R.id.coordPtResultY);

        double pt1x, pt1y, dist;
        int deg, min;
        double sec;

        // Empty fields count as zero
        try {
            pt1x = (coordPt1xText.getText().toString().equals("")) ? 0.0 : Double.parseDouble(coordPt1xText.getText().toString());
            pt1y = (coordPt1yText.getText().toString().equals("")) ? 0.0 : Double.parseDouble(coordPt1yText.getText().toString());
            deg = (indegText.getText().toString().equals("")) ? 0 : Integer.parseInt(indegText.getText().toString());
            min = (inminText.getText().toString().equals("")) ? 0 : Integer.parseInt(inminText.getText().toString());
            sec = (incnText.getText().toString().equals("")) ? 0.0 : Double.parseDouble(incnText.getText().toString());
            dist = (indistText.getText().toString().equals("")) ? 0.0 : Double.parseDouble(indistText.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        // x takes the cosine part and y the sine part. Example: Pt1 (100, 200), 45°0'0" and
        // distance 10 give 107.0710678… and 207.0710678…, shown as 107.071 and 207.071.
        double radian = getRadian(deg, min, sec);
        double x = Math.cos(radian) * dist;
        double y = Math.sin(radian) * dist;

        double point2x = point3(x + pt1x);
        double point2y = point3(y + pt1y);

        /*input check*/
        String inX = coordPt1xText.getText().toString();
        String inY = coordPt1yText.getText().toString();
        String inDist = indistText.getText().toString();

        int inpXindex = inX.indexOf(".");
        int inpYindex = inY.indexOf(".");
        int inpDistindex = inDist.indexOf(".");

        // Number of digits before the decimal point
        int inpXlen = (inpXindex == -1)? inX.length() : (inX.substring(0,inpXindex).length());
        int inpYlen = (inpYindex == -1)? inY.length() : (inY.substring(0,inpYindex).length());
        int inpDistlen = (inpDistindex == -1)? inDist.length() : (inDist.substring(0,inpDistindex).length());

        if(inpXlen > 6 || inpYlen > 6 || inpDistlen > 6){
            Toast.makeText(getApplicationContext(), R.string.inOver, Toast.LENGTH_LONG).show();
            pt2xText.setText("Error");
            pt2yText.setText("Error");
        } else{
            pt2xText.setText(Double.toString(point2x));
            pt2yText.setText(Double.toString(point2y));

            // Points for the sketch: Pt1 at the origin, a north marker and Pt2
            double point1X = 0;
            double point1Y = 0;
            double point2Y = Math.sin(getRadian(deg, min, sec)) * dist;
            double point2X = dist * Math.cos(getRadian(deg, min, sec));
            double northX = point3(0.0);
            double northY = point3(1.5 * dist);
            double point2Y_calc = point3(point2Y);
            double point2X_calc = point3(point2X);

            CoordPt2ViewItem mCoordPt2ViewItem = new CoordPt2ViewItem(point1X, point1Y, northX, northY, point2Y_calc, point2X_calc, 2);
            CoordPt2View CoordPt2ViewAct = findViewById(R.id.coordPtView);
            CoordPt2ViewAct.drawView(mCoordPt2ViewItem);
        }
    }

    // Degrees, minutes and seconds to radians
    public double getRadian(int deg, int min, double sec) {
        // Adding 0.0 makes the division floating point, so 15 minutes adds 0.25 instead of 0.
        // Example: 30°15'36" is 30 + 0.25 + 0.01 = 30.26 degrees.
        double temp = deg + (min + 0.0) / 60 + sec / 3600.0;
        return Math.toRadians(temp);
    }

    // Truncate to three decimal places
    public double point3(Double p) {
        // The int cast cuts toward zero without rounding, so 1.23456 gives 1.234 and -1.23456
        // gives -1.234.
        return (int) (p * 1000) / 1000.0;
    }

}
