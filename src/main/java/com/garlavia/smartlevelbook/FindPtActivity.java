/*
 * Shows an input screen for two points and, when findPtBtn runs, reports the bearing from the
 * first point to the second as degrees, minutes and seconds with an eight-way compass label, plus
 * the distance between the points. onCreate has to run first: it loads the layout whose views
 * findPtBtn looks up by id, and it either hides the banner ad or requests one depending on the
 * stored remove-ads purchase. findPtBtn parses the fields, gets the bearing from atan2 and picks
 * the label from its whole-degree value, then truncates with point3. It then either fills the
 * result views and passes a drawing item to the coordinate view, or shows an error in all three
 * views when an input has more than six characters before its decimal point.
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

public class FindPtActivity extends AppCompatActivity {

    private AdView mAdView;

    /**
     * Back presses do nothing; the up arrow handled in onOptionsItemSelected still closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate and finishes this activity; any other item goes
        // to the default handler.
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
        setContentView(R.layout.activity_find_pt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adViewFindPt);

        AppStorage appStorage = new AppStorage(this);
        // The banner is hidden (GONE, taking no space) when the stored purchase flag is set;
        // otherwise one request is loaded per creation.
        if (appStorage.purchasedRemoveAds()){
            mAdView.setVisibility(View.GONE);
        }else{
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public void findPtBtn(View view) {
        EditText findPt1xEditText = findViewById(R.id.findPt1x);
        EditText findPt1yEditText = findViewById(R.id.findPt1y);
        EditText findPt2xEditText = findViewById(R.id.findPt2x);
        EditText findPt2yEditText = findViewById(R.id.findPt2y);
        TextView azimuthTextView = findViewById(R.id.findPtAzimuth);

        TextView findPtResultDegTextView = findViewById(R.id.findPtResultDeg);
        TextView findPtResultDistTextView = findViewById(R.id.findPtResultDist);

        String findPtDegStr;
        String findPtMinuteStr;
        double findPtSecond = 0;
        double findPtResultDist = 0;
        double findPtDcos = 0, findPtDsin = 0;
        double findPtXVal = 0, findPtYVal = 0;
        double findPtXVal2 = 0, findPtYVal2 = 0;

        Double findPtDeg = 0.0;
        Double findPtMinute = 0.0;
        Double findPtMinuteFloor = 0.0;
        long findPtDegRound = 0;
        long findPtMinuteRound = 0;

        int num = 0;
        String aziText = "";

        // Blank fields stay 0, so all-blank input gives two coincident origin points; unparseable
        // text shows the invalid-input toast and returns, leaving the earlier results in place.
        try {
            if (!findPt1xEditText.getText().toString().equals("")) {
                findPtXVal = Double.parseDouble(findPt1xEditText.getText().toString());
            }
            if (!findPt1yEditText.getText().toString().equals("")) {
                findPtYVal = Double.parseDouble(findPt1yEditText.getText().toString());
            }
            if (!findPt2xEditText.getText().toString().equals("")) {
                findPtXVal2 = Double.parseDouble(findPt2xEditText.getText().toString());
            }
            if (!findPt2yEditText.getText().toString().equals("")) {
                findPtYVal2 = Double.parseDouble(findPt2yEditText.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        // atan2(dy, dx) measures from the positive x axis toward the positive y axis; coincident
        // points give 0, which reads as a 0° bearing with distance 0.
        double theta = Math.atan2((findPtYVal2-findPtYVal), (findPtXVal2-findPtXVal));
        findPtDeg = Math.toDegrees(theta);

        // Shifts (-180, 180] into [0, 360); for example -90 becomes 270.
        if(findPtDeg < 0){
            findPtDeg += 360;
        }

        // Map the bearing to one of eight compass directions
        num = findPtDeg.intValue();
        // intValue truncates, so the sector is chosen on whole degrees: 45.9 gives 45 and NE, 22.9
        // gives 22 and north, 337.9 gives 337 and NW. North covers both 0–22 and 338–359.
        if((num < 338) && (num > 22)){
            if((num >= 23) && (num <= 67)){
                aziText = getString(R.string.azi_ne);
            }else if((num >= 68) && (num <= 112)){
                aziText = getString(R.string.azi_e);
            }else if((num >= 113) && (num <= 157)){
                aziText = getString(R.string.azi_se);
            }else if((num >= 158) && (num <= 202)){
                aziText = getString(R.string.azi_s);
            }else if((num >= 203) && (num <= 247)){
                aziText = getString(R.string.azi_sw);
            }else if((num >= 248) && (num <= 292)){
                aziText = getString(R.string.azi_w);
            }else if((num >= 293) && (num <= 337)){
                aziText = getString(R.string.azi_nw);
            }else{
                aziText = "";
            }
        }else{
            aziText = getString(R.string.azi_n);
        }
        // Whole degrees come first, then minutes from the fraction times 60, then seconds from
        // that fraction times 60, truncated to three decimals; 270.5° gives 270˚ 30' 0.0".
        findPtMinuteFloor = Math.floor(findPtDeg);
        findPtDegRound = Math.round(findPtMinuteFloor);
        findPtDegStr = String.valueOf(findPtDegRound);
        Integer findPtDeg_int = Integer.parseInt(findPtDegStr);
        findPtMinute = (findPtDeg - findPtMinuteFloor)*60;

        findPtMinuteFloor = Math.floor(findPtMinute);
        findPtMinuteRound = Math.round(findPtMinuteFloor);
        findPtMinuteStr = String.valueOf(findPtMinuteRound);
        Integer findPtMinute_int = Integer.parseInt(findPtMinuteStr);
        findPtSecond = (findPtMinute - findPtMinuteFloor)*60;
        findPtSecond = point3(findPtSecond);
        findPtDcos = Math.pow((findPtXVal2 - findPtXVal), 2);
        findPtDsin = Math.pow((findPtYVal2 - findPtYVal), 2);
        findPtResultDist = Math.sqrt((findPtDcos+findPtDsin));
        // Distance between the two points, truncated rather than rounded to three decimals.
        findPtResultDist = point3(findPtResultDist);

        // Count the digits before the decimal point of each input
        String a_num = findPt1xEditText.getText().toString();
        String b_num = findPt1yEditText.getText().toString();
        String c_num = findPt2xEditText.getText().toString();
        String d_num = findPt2yEditText.getText().toString();

        // The characters before the first '.' are counted, or the whole string when there is none,
        // so a minus sign counts and an empty field counts 0; "-123456" counts 7 and is rejected.
        int k = a_num.indexOf(".");
        int h = b_num.indexOf(".");
        int m = c_num.indexOf(".");
        int l = d_num.indexOf(".");
        int a_num_length = 0;
        int b_num_length = 0;
        int c_num_length = 0;
        int d_num_length = 0;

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

        // Any input with more than six such characters shows the too-long toast and writes Error
        // to the azimuth, angle and distance views, discarding the computed values.
        if (a_num_length > 6 || c_num_length > 6 || b_num_length > 6 || d_num_length > 6) {
            int text = R.string.inOver;
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
            toast.show();
            azimuthTextView.setText("Error");
            findPtResultDegTextView.setText("Error");
            findPtResultDistTextView.setText("Error");
        } else {

            azimuthTextView.setText(aziText);
            findPtResultDegTextView.setText(findPtDeg_int.toString() + "˚ " + findPtMinute_int.toString() + "' " + Double.toString(findPtSecond) + "\"");
            findPtResultDistTextView.setText(Double.toString(findPtResultDist));

            // ab is the untruncated distance. bc and ac recover the x and y offsets as cos and sin
            // of the bearing times the truncated distance; point 2 at (3,4) from the origin gives
            // bc ≈ 3 and ac ≈ 4.
            double ab = Math.sqrt((Math.pow((findPtXVal2-findPtXVal), 2) + Math.pow((findPtYVal2-findPtYVal), 2)));
            double ac = findPtResultDist * Math.sin(theta);
            double bc = findPtResultDist * Math.cos(theta);

            CoordPt2View coordPt2View = findViewById(R.id.findPtView);
            CoordPt2ViewItem ptViewItem = new CoordPt2ViewItem(0,0, point3(0.0), point3(ab), point3(ac), point3(bc), 4);
            coordPt2View.drawView(ptViewItem);
        }

    }

    /**
     * Truncates toward zero at one decimal through an int cast: 3.79 gives 3.7.
     */
    public  double point1(Double a){
        double b = (int)(a * 10);
        b = b/10;
        return b;
    }

    /**
     * Truncates toward zero at three decimals: 2.71828 gives 2.718 and -2.71828 gives -2.718.
     */
    public  double point3(Double a){
        double b = (int)(a * 1000);
        b = b/1000;
        return b;
    }


}
