/*
 * Works out the slopes of a survey line entered one leg at a time and keeps a running overall
 * slope. slopeBtn reads a distance and a height change, turns the distance into horizontal and
 * slope lengths by the radio choice, truncates values to three decimals with point3, computes the
 * leg slope with calSlope and appends a slopeList row to arrayList. That list feeds a new
 * SlopelistAdapter on each tap and is passed to SlopeView.drawSlope, and the overall slope is
 * recomputed from the sums of all rows. slopeResetBtn clears the list, counters, fields and
 * drawing.
 */
package com.garlavia.smartlevelbook;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class SlopeActivity extends AppCompatActivity {
    /**
     * Number given to the next row; counts up per accepted entry and returns to 0 on reset.
     */
    public int inputNo = 0;

    private RadioGroup radioGroup;
    /**
     * True when the entered distance is horizontal, false when it is measured along the slope; set
     * to true in onCreate and changed only by the radio listener.
     */
    private Boolean radioHdist;
    /**
     * Only reset writes and shows this; slopeBtn keeps its overall slope in a local.
     */
    public double slopeAvg;
    public ArrayList<slopeList> arrayList = new ArrayList<slopeList>();

    private com.google.android.gms.ads.AdView mAdView;

    /**
     * The back key is swallowed; only the home arrow leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slope);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Pans the window so the focused input stays visible above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        radioHdist = true;
        radioGroup = findViewById(R.id.slopeRadioGroup);
        // The listener field is built during instance initialisation, before onCreate runs, so it
        // is ready here.
        radioGroup.setOnCheckedChangeListener(radioGroupButtonChangeListener);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewSlope);
        AppStorage AppStorage = new AppStorage(this);
        Boolean lockState = AppStorage.purchasedRemoveAds();

        if (lockState == true) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public void slopeResetBtn(View view){
        inputNo = 0;
        arrayList.clear();
        ListView listView = findViewById(R.id.slopeListView);
        // A new adapter over the emptied list makes the ListView show no rows.
        SlopelistAdapter slopeListAdapter = new SlopelistAdapter(this,arrayList);
        EditText editdist = findViewById(R.id.slopeInDist);
        EditText editheight = findViewById(R.id.slopeInHeight);
        TextView resultTotalSlope = findViewById(R.id.textViewSlopeAvg);


        listView.setAdapter(slopeListAdapter);
        slopeListAdapter.notifyDataSetChanged();

        SlopeView drawView = findViewById(R.id.slopeDrawView);
        drawView.reset();

        slopeAvg=0;

        editdist.setText("");
        editheight.setText("");
        resultTotalSlope.setText(Double.toString(slopeAvg));
    }




    public void slopeBtn(View view){
        ListView listView = findViewById(R.id.slopeListView);
        SlopelistAdapter slopeListAdapter = new SlopelistAdapter(this,arrayList);
        EditText editdist = findViewById(R.id.slopeInDist);
        EditText editheight = findViewById(R.id.slopeInHeight);
        TextView resultTotalSlope = findViewById(R.id.textViewSlopeAvg);

        double Dist = 0;
        double Height = 0;
        double hdist = 0;
        double sdist = 0;
        double slope = 0;
        double slopeA = 0;
        double totalDist = 0;
        double totalHeight = 0;

        // An empty field counts as 0. Text that is not a number, such as "-" alone, shows a
        // message and adds nothing.
        try {
            if (!editdist.getText().toString().equals("")) {
                Dist = Double.parseDouble(editdist.getText().toString());
            }
            if (!editheight.getText().toString().equals("")) {
                Height = Double.parseDouble(editheight.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        int temp1 = 0;
        int temp2 = 0;

        String stemp1 = editdist.getText().toString();
        String stemp2 = editheight.getText().toString();

        // temp1 and temp2 become the count of characters before the first '.', or the whole length
        // when there is none: "1234567.5" gives 7 and is refused, "123456.789" gives 6 and is
        // accepted. A leading '-' counts, so "-123456" is refused.
        temp1 = stemp1.indexOf(".");
        temp2 = stemp2.indexOf(".");

        if(temp1 == -1){
            temp1 = stemp1.length();
        }else{
            temp1 = stemp1.substring(0, temp1).length();;
        }
        if(temp2 == -1){
            temp2 = stemp2.length();
        }else{
            temp2 = stemp2.substring(0, temp2).length();
        }


        // A refused entry shows the inOver message and adds no row.
        if(temp1> 6||temp2> 6){
            Toast.makeText(getApplicationContext(),R.string.inOver, Toast.LENGTH_LONG).show();
        }else{
            Dist = point3(Dist);
            Height = point3(Height);

            if (radioHdist) {
                hdist = Dist;
                // Horizontal distance given: the slope length is the hypotenuse, so 4 and 3 give
                // 5.
                sdist = Math.sqrt((Math.pow(Dist, 2)) + (Math.pow(Height, 2)));
                hdist = point3(hdist);
                sdist = point3(sdist);

            } else if (!radioHdist) {
                // Slope length given: the horizontal is the other leg, so 5 and 3 give 4. If the
                // height exceeds the distance the root is NaN, and point3 turns it into 0 because
                // casting NaN to int yields 0.
                hdist = Math.sqrt((Math.pow(Dist, 2)) - (Math.pow(Height, 2)));
                sdist = Dist;
                hdist = point3(hdist);
                sdist = point3(sdist);
            }

            // Rebinds the ListView to a fresh adapter over the shared arrayList on each tap.
            listView.setAdapter(slopeListAdapter);

            // With hdist 4 and height 3 the slope is 75.0.
            slope = calSlope(hdist, Height);
            slope = point3(slope);

            // A zero horizontal would divide by zero, so the slope is set to 0.
            if(hdist == 0){
                slope = 0;
            }
            // Very steep legs are recorded as 0 too: hdist 0.001 with height 200 gives 20000000,
            // which point3 saturates to 2147483.647, above the limit.
            if(slope > 100000 || slope < -100000 ){
                slope = 0;
            }

            slopeList temp = new slopeList(this.inputNo,hdist,sdist,Height,slope);
            arrayList.add(temp);
            slopeListAdapter.notifyDataSetChanged();

            inputNo++;

            SlopeView drawView = findViewById(R.id.slopeDrawView);
            // The view redraws the whole profile from all rows, not just the new one.
            drawView.drawSlope(arrayList);




            // The overall slope uses summed horizontals and heights rather than an average of leg
            // slopes: legs (4, 3) and (6, -1) give 2 / 10 * 100 = 20.0 %.
            for (int i=0;i < arrayList.size();i++){
                totalDist += arrayList.get(i).getHdist();
                totalHeight += arrayList.get(i).getHeight();

            }

            if(totalDist != 0){
                slopeA = calSlope(totalDist,totalHeight);
                slopeA = point3(slopeA);
            }else {
                slopeA = 0;
            }


            // Only values above 100000 show Error; any other value, negative slopes included, is
            // shown with a % sign.
            if(slopeA > 100000){
                resultTotalSlope.setText("Error");
            }else {
                resultTotalSlope.setText(Double.toString(slopeA) + " %");
            }

        }
    }
    RadioGroup.OnCheckedChangeListener radioGroupButtonChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves radioHdist unchanged.
            if (checkedId == R.id.slopeRadioBtnH) {
                radioHdist = true;
            } else if (checkedId == R.id.slopeRadioBtnS) {
                radioHdist = false;
            }
        }
    };

    /**
     * Truncates toward zero to three decimals through an int: 12.3456 becomes 12.345 and -1.2349
     * becomes -1.234. NaN gives 0, and magnitudes past the int range saturate, so 1e7 gives
     * 2147483.647.
     */
    public double point3(Double value){
        int temp = (int) (value*1000);

        double result = 0;
        result = temp/1000.0;

        return result;
    }

    /**
     * Returns b as a percent of a, so 3 over 4 gives 75.0; an a of 0 yields an infinity or NaN,
     * which slopeBtn handles before showing a result.
     */
    public double calSlope(double a, double b){
        double c = 0;
        c = b/a*100;

        return c;
    }
}
