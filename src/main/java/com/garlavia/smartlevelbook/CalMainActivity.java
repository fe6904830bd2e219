/*
 * Menu screen whose buttons open the distance, area, slope and volume calculator activities, each
 * started on top of this one. It shows an ad banner unless AppStorage reports the ad-removal
 * purchase. Both the back key and the up arrow finish it, returning to whatever screen started it.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class CalMainActivity extends AppCompatActivity{
    private AdView mAdView;

    // 백버튼 catch
    @Override
    public void onBackPressed() {
        // Finishing explicitly closes this menu and returns to the previous screen.
        finish();
    }


    // 액션바 생성
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate arrives as the home item id and closes the menu like
        // the back key.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // 액션바 생성 끝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  // 위로 화살표 표시

        // 애드몹
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adViewCalmain);

        AppStorage appStorage = new AppStorage(this);
        // Same ad rule as the calculator screens: after the removal purchase the banner is hidden
        // and never requested.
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
        // 애드몹 생성 끝


    }

    // 거리측정기 페이지
    public void distPtBtn(View view) {Intent intentDistPt = new Intent(this, DistPtActivity.class); startActivity(intentDistPt);}
    // 면적계산기 페이지
    public void calAreaBtn(View view) {
        // Each button starts its calculator on top of this menu, so leaving the calculator returns
        // here.
        Intent intentDistPt = new Intent(this, AreaActivity.class); startActivity(intentDistPt);
    }
    // 경사계산기 페이지
    public void calSlopeBtn(View view) {
        Intent intentDistPt = new Intent(this, SlopeActivity.class); startActivity(intentDistPt);
    }
    // 체적계산기 페이지
    public void calVolBtn(View view) {
        Intent intentDistPt = new Intent(this, VolumeActivity.class); startActivity(intentDistPt);
    }


}
