/*
 * Computes a new point from two known points, an angle in degrees, minutes and seconds, and a
 * distance. The angle is added to the direction from Pt1 toward Pt2, the distance is laid off from
 * Pt1 along that total direction, and both coordinates are truncated to three decimals. If any
 * input has more than six characters before its decimal point, Error is shown; otherwise the
 * result is shown and a diagram is drawn. The back key does nothing here; the action-bar up arrow
 * closes the screen.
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

public class CoordPt2Activity extends AppCompatActivity {

    private AdView mAdView;

    //    ==========back action bar icon========

    @Override
    public boolean onOptionsItemSelected ( final MenuItem item) {

        switch ( item.getItemId() ) {
            // The up arrow is the way out of this screen, since the back key is ignored below.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }

    }

    /**
     * Banner handling is the same as on the menu: hidden after the remove-ads purchase, loaded
     * otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coord_pt2);
//        =======back icon==========
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
//        ===========ads===========
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adViewCoordPt2);
        AppStorage noadsCheck = new AppStorage(this);
        if (noadsCheck.purchasedRemoveAds()) {
            //purchased already
            mAdView.setVisibility( View.GONE);
        } else {
            //if not purchased
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }

//   ==================Function===========
    public double getRadian(int deg, int min, double sec){

        double Radian ;
        double minToDeg = (double)min/60;
        double totalDeg = (double)deg + minToDeg + sec/3600 ;

        Radian = Math.toRadians(totalDeg);
        return Radian;
    }

    /**
     * atan2 takes dy then dx, so the angle is measured counterclockwise from the +x axis and lies
     * between -π and π. Pt1 (0,0) and Pt2 (0,10) give π/2, and two identical points give 0.
     */
    public double calRadianPt1Pt2(double ptAx, double ptAy , double ptBx , double ptBy){

        double Pt1ToPt2Rad ;
        Pt1ToPt2Rad = Math.atan2(ptBy - ptAy, ptBx - ptAx);
        return Pt1ToPt2Rad;

    }

    /**
     * Truncates toward zero rather than rounding: 1.23456 gives 1.234 and -1.23456 gives -1.234.
     * The int cast holds values up to about 2,147,483.647 after scaling. With six digits before
     * the point, |Pt1| plus the distance stays under 2,000,000, within that range.
     */
    public double point3(Double value){ //3 decimal point

        return (double)((int)(value*1000))/1000;

    }

//   ===============Button Event======================

    public void calCoordpt2Btn(View view) {

        EditText coordPt2Pt1xInput =  findViewById(R.id.coordPt2Pt1x);
        EditText coordPt2Pt1yInput =  findViewById(R.id.coordPt2Pt1y);
        EditText coordPt2Pt2xInput =  findViewById(R.id.coordPt2Pt2x);
        EditText coordPt2Pt2yInput =  findViewById(R.id.coordPt2Pt2y);
        EditText coordPt2inDeg =  findViewById(R.id.coordPt2inDeg);
        EditText coordPt2inMin =  findViewById(R.id.coordPt2inMin);
        EditText coordPt2inSec =  findViewById(R.id.coordPt2inSec);
        EditText coordPt2inDist =  findViewById(R.id.coordPt2inDist);
        TextView coordPt2ResultX =  findViewById(R.id.coordPt2ResultX);
        TextView coordPt2ResultY =  findViewById(R.id.coordPt2ResultY);

//this use double to keep input value
        double pt1x =0.0;
        double pt1y =0.0;
        double pt2x =0.0;
        double pt2y =0.0;
        double tempDist =0.0;
        int degReal =0;
        int minReal =0;
        double secReal=0;
        double distReal =0.0;

        // Blank fields stay 0. Degrees and minutes must be whole numbers, so 30.5 in the degree
        // field fails Integer.parseInt and stops with a toast; seconds may have decimals.
        try {
            if(!coordPt2Pt1xInput.getText().toString().equals("")){
                pt1x = Double.parseDouble(coordPt2Pt1xInput.getText().toString());
            }
            if(!coordPt2Pt1yInput.getText().toString().equals("")){
                pt1y = Double.parseDouble(coordPt2Pt1yInput.getText().toString());
            }
            if(!coordPt2Pt2xInput.getText().toString().equals("")){
                pt2x = Double.parseDouble(coordPt2Pt2xInput.getText().toString());
            }
            if(!coordPt2Pt2yInput.getText().toString().equals("")){
                pt2y = Double.parseDouble(coordPt2Pt2yInput.getText().toString());
            }
            if(!coordPt2inDeg.getText().toString().equals("")){
                degReal = Integer.parseInt(coordPt2inDeg.getText().toString());
            }
            if(!coordPt2inMin.getText().toString().equals("")){
                minReal = Integer.parseInt(coordPt2inMin.getText().toString());
            }
            if(!coordPt2inSec.getText().toString().equals("")){
                secReal = Double.parseDouble(coordPt2inSec.getText().toString());
            }
            if(!coordPt2inDist.getText().toString().equals("")){
                distReal = Double.parseDouble(coordPt2inDist.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        // Worked case: Pt1 (0,0), Pt2 (10,0), angle 90°0'0", distance 5. The Pt1→Pt2 direction is
        // 0 and the total is π/2, so the offset is (5·cos, 5·sin), about (0, 5), and the new point
        // is (0.0, 5.0) after truncation. A positive angle turns counterclockwise from the Pt1→Pt2
        // line.
        double calRadian;   //Angle from reference to desire angle
        double radianPt1Pt2;  //Find angle fromPt1 to Pt2
//        calculate Pt1 to Pt2 radian
        radianPt1Pt2 = calRadianPt1Pt2(pt1x,pt1y,pt2x,pt2y);
//        input angle in radian
        double inputRadian = getRadian(degReal,minReal,secReal);
//        total angle = Pt1 to Pt2 + new angle
        calRadian = inputRadian + radianPt1Pt2;
//        new distance to calculate to the reference
        tempDist = distReal;
//x = rCosTheta ;  y = rSinTheta
        double tempX = Math.cos(calRadian) * tempDist;  //change of x
        double tempy = Math.sin(calRadian) * tempDist;

//Add offset to Pt1 to get new point
        tempX = tempX + pt1x;
        tempy = tempy + pt1y;

        tempX = point3(tempX);
        tempy = point3(tempy);

//    **********Add Number Over 6 do not allow**************
        String pt1xNum = coordPt2Pt1xInput.getText().toString();
        String pt1yNum = coordPt2Pt1yInput.getText().toString();
        String pt2xNum = coordPt2Pt2xInput.getText().toString();
        String pt2yNum = coordPt2Pt2yInput.getText().toString();
        String distNum = coordPt2inDist.getText().toString();

        // Digits are counted from the raw text, so a leading minus sign counts: -123456.7 has
        // seven characters before the point and is rejected, while 123456.7 passes. The angle
        // fields are not checked.
        int onPt1x = pt1xNum.indexOf(".");
        int onPt1y = pt1yNum.indexOf(".");
        int onPt2x = pt2xNum.indexOf(".");
        int onPt2y = pt2yNum.indexOf(".");
        int onDist = distNum.indexOf(".");
        int pt1xNumFull =0;
        int pt1yNumFull =0;
        int pt2xNumFull =0;
        int pt2yNumFull =0;
        int distNumFull =0;

        //no decimal point: count all characters, otherwise only those before the point
        if(onPt1x == -1){
            pt1xNumFull = pt1xNum.length();
        }
        else {
            pt1xNumFull = (pt1xNum.substring(0, onPt1x)).length();
        }
        if(onPt1y == -1){
            pt1yNumFull = pt1yNum.length();
        }
        else {
            pt1yNumFull = (pt1yNum.substring(0,onPt1y)).length();
        }
        if(onPt2x == -1){
            pt2xNumFull = pt2xNum.length();
        }
        else {
            pt2xNumFull = (pt2xNum.substring(0,onPt2x)).length();
        }
        if(onPt2y == -1){
            pt2yNumFull = pt2yNum.length();
        }
        else {
            pt2yNumFull = (pt2yNum.substring(0,onPt2y)).length();
        }
        if(onDist == -1){
            distNumFull = distNum.length();
        }
        else {
            distNumFull = (distNum.substring(0,onDist)).length();
        }

        // If any one coordinate or the distance is over the limit, both results become Error and
        // the diagram is skipped.
        if(pt1xNumFull >6 || pt1yNumFull >6 || pt2xNumFull >6 || pt2yNumFull >6 || distNumFull >6){
            Toast.makeText( getApplicationContext(), R.string.inOver, Toast.LENGTH_LONG ).show();
            coordPt2ResultX.setText("Error");
            coordPt2ResultY.setText("Error");
        }
        else{

            coordPt2ResultX.setText(Double.toString(tempX));
            coordPt2ResultY.setText(Double.toString(tempy));

            //    *************Draw diagram*****************
            double pt1Pt2Dist = Math.sqrt((Math.pow(pt2x - pt1x, 2))+(Math.pow(pt2y - pt1y, 2)));
            // Diagram values are the Pt1–Pt2 length and the new point's distance split by the
            // input angle into its sine part and cosine part. With 90° and distance 5 these parts
            // are 5 and about 0.
            double distPt1InpToNew = distReal*Math.sin(getRadian(degReal,minReal,secReal));
            double y = distReal*Math.cos(getRadian(degReal,minReal,secReal));


            // Each value goes through point3, so the diagram values are truncated to three
            // decimals like the shown results.
            CoordPt2ViewItem viewItem = new CoordPt2ViewItem(0,0, point3(0.0), point3(pt1Pt2Dist), point3(distPt1InpToNew),point3(y),1);
            CoordPt2View coordPt2View = findViewById(R.id.coordPt2View);
            coordPt2View.drawView(viewItem);
        }

    }

    //back press is ignored on this screen
    @Override
    public void onBackPressed() {
    }

}
