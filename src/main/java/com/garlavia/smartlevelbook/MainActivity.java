/*
 * Serves as the start screen, with four buttons that each open one section: level, coordinates,
 * calculator and memo. Each handler only builds an explicit Intent and starts the target activity,
 * so this screen stays on the back stack beneath it. onCreate also shows or hides the banner ad
 * depending on the stored purchase.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //광고
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView) ;

        // A stored remove-ads purchase hides the banner entirely; otherwise a default AdRequest
        // loads it.
        AppStorage appStorage = new AppStorage(MainActivity.this);
        boolean removeAds = appStorage.purchasedRemoveAds();

        if (removeAds) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build() ;
            mAdView.loadAd(adRequest) ;
        }

    }




    /**
     * Bound from the layout as a click handler, so it must stay public with a single View
     * parameter.
     */
    public void levelbtn(View view){
        Intent intent = new Intent(MainActivity.this, LevelMainActivity.class);
        startActivity(intent);
    }
    public void coordbtn(View view){
        Intent intent = new Intent(MainActivity.this, CoordManuActivity.class);
        startActivity(intent);
    }
    public void calBtn(View view){
        Intent intent = new Intent(MainActivity.this, CalMainActivity.class);
        startActivity(intent);
    }
    public void memobtn(View view){
        Intent intent = new Intent(MainActivity.this, MemoMainActivity.class);
        startActivity(intent);
    }
}
