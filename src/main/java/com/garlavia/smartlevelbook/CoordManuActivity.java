/*
 * Menu screen for the coordinate tools. onCreate turns on the action-bar up arrow and either hides
 * the banner ad, when AppStorage records the remove-ads purchase, or loads one. Each public method
 * that takes a View starts one other screen with an explicit Intent and leaves this one on the
 * back stack, so leaving that screen comes back here.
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

public class CoordManuActivity extends AppCompatActivity {

    private AdView mAdView;

//=============Back button press==============

    @Override
    public void onBackPressed() {
       // The back key closes the menu and nothing else.
       finish();
    }

//    ==========back action bar icon========

    @Override
    public boolean onOptionsItemSelected ( final MenuItem item) {

        switch ( item.getItemId() ) {
            // The up arrow acts like back and closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coord_manu);
//        =======back icon==========
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
//        ===========ads===========
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AppStorage noadsCheck = new AppStorage(this);
        // Whether the ad shows depends on the stored purchase flag, which is read through
        // AppStorage each time the screen is created.
        if (noadsCheck.purchasedRemoveAds()) {
            //purchased already
            mAdView.setVisibility( View.GONE);
        } else {
            //if not purchased
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }

//   ===============Button Event======================

    public void coordListBtn(View view) {
        // Opens the list of stored points; the methods below each open one calculation screen in
        // the same way.
        Intent intent = new Intent( CoordManuActivity.this, CoodMainActivity.class);
        startActivity(intent);
    }

    public void findPtBtn(View view) {
        Intent intent = new Intent( CoordManuActivity.this, FindPtActivity.class);
        startActivity(intent);
    }

    public void findPt2Btn(View view) {
        Intent intent = new Intent( CoordManuActivity.this, FindPt2Activity.class);
        startActivity(intent);
    }

    public void coordPtBtn(View view) {
        Intent intent = new Intent( CoordManuActivity.this, CoordPtActivity.class);
        startActivity(intent);
    }

    public void coordPt2Btn(View view) {
        Intent intent = new Intent( CoordManuActivity.this, CoordPt2Activity.class);
        startActivity(intent);
    }

    public void lineOffsetBtn(View view) {
        Intent intent = new Intent( CoordManuActivity.this, LineoffsetActivity.class);
        startActivity(intent);
    }

    public void lineOffset2Btn(View view) {
        Intent intent = new Intent( CoordManuActivity.this, Lineoffset2Activity.class);
        startActivity(intent);
    }
}
