/*
 * Computes the straight-line distance between two points typed in as x and y coordinates. onCreate
 * sets the layout and either hides the banner ad or loads it. distCalBtn reads the four fields and
 * applies the distance formula. It truncates the result with point3, then writes either the
 * distance or Error after a digit-count check on the inputs.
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

public class DistPtActivity extends AppCompatActivity {

    /*Banner parameters*/
    private AdView mAdView;

    /**
     * The empty body skips super, so pressing back does not close this screen; the up arrow does.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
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
        setContentView(R.layout.activity_dist_pt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*Google Ads SDK*/
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AppStorage appStorage;

        mAdView = findViewById(R.id.adViewDistPt);
        appStorage = new AppStorage(this);

        // Ads load only when no remove-ads purchase is recorded; otherwise the banner is removed
        // with GONE.
        if(appStorage.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        }
        else {
            AdRequest adRequest=new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public void distCalBtn(View v) {
        EditText pt1xText, pt1yText, pt2xText, pt2yText;
        TextView distText;

        pt1xText = findViewById(R.id.pt1x);
        pt1yText = findViewById(R.id.pt1y);
        pt2xText = findViewById(R.id.pt2x);
        pt2yText = findViewById(R.id.pt2y);
        distText = findViewById(R.id.resultDist);


        double pt1x, pt1y, pt2x, pt2y;

        // Empty fields count as zero; text that is not a number, such as "-" alone, shows a message
        try {
            pt1x = (pt1xText.getText().toString().equals("")) ? 0 : Double.parseDouble(pt1xText.getText().toString());
            pt1y = (pt1yText.getText().toString().equals("")) ? 0 : Double.parseDouble(pt1yText.getText().toString());
            pt2x = (pt2xText.getText().toString().equals("")) ? 0 : Double.parseDouble(pt2xText.getText().toString());
            pt2y = (pt2yText.getText().toString().equals("")) ? 0 : Double.parseDouble(pt2yText.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        // Example: (0,0) and (3,4) give √(9+16) = 5.0, while (0,0) and (1,1) give 1.41421356…,
        // truncated to 1.414.
        double dist = Math.sqrt(Math.pow((pt2x - pt1x), 2) + Math.pow((pt2y - pt1y), 2));
        dist = point3(dist);

        String pt1xStr = pt1xText.getText().toString();
        String pt1yStr = pt1yText.getText().toString();
        String pt2xStr = pt2xText.getText().toString();
        String pt2yStr = pt2yText.getText().toString();

        int pt1xIndex = pt1xStr.indexOf(".");
        int pt1yIndex = pt1yStr.indexOf(".");
        int pt2xIndex = pt2xStr.indexOf(".");
        int pt2yIndex = pt2yStr.indexOf(".");

        // Number of digits before the decimal point
        int pt1xExpCnt = (pt1xIndex == -1)?(pt1xStr.length()):(pt1xStr.substring(0,pt1xIndex).length());
        int pt1yExpCnt = (pt1yIndex == -1)?(pt1yStr.length()):(pt1yStr.substring(0,pt1yIndex).length());
        int pt2xExpCnt = (pt2xIndex == -1)?(pt2xStr.length()):(pt2xStr.substring(0,pt2xIndex).length());
        int pt2yExpCnt = (pt2yIndex == -1)?(pt2yStr.length()):(pt2yStr.substring(0,pt2yIndex).length());
        if(pt1xExpCnt > 6 || pt2xExpCnt > 6 || pt1yExpCnt > 6 || pt2yExpCnt > 6){
            Toast.makeText(getApplicationContext(), R.string.inOver, Toast.LENGTH_LONG).show();
            distText.setText("Error");
        }else{
            distText.setText(Double.toString(dist));
        }
    }

    // Truncate to three decimal places
    Double point3(Double p) {
        // Returns a boxed Double; the int cast cuts toward zero without rounding, so 2.9999
        // becomes 2.999.
        return (int) (p * 1000) / 1000.0;
    }
}
