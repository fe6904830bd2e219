/*
 * Collects survey points for a volume calculation and shows them in a ListView. Points are either
 * typed into three N/E/Z fields or read from a comma-separated file chosen in
 * FileExplorerActivity. Both routes round each coordinate to three decimals with point3, number
 * the point from the shared inputNo counter and append it to arrayList, which every adapter here
 * wraps. With three or more points, the calculate button sends the whole list to
 * VolumeCalActivity, and reset empties the list and the counter. A banner ad loads unless
 * AppStorage reports the remove-ads purchase.
 */
package com.garlavia.smartlevelbook;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class VolumeActivity extends AppCompatActivity {

    /**
     * Number for the next point; manual entry and file loading share it, so loaded points continue
     * after typed ones, and only reset returns it to 0.
     */
    public int inputNo = 0;
    public String path = "";
    /**
     * Set true when a file result (request code 0) arrives and false on request code 1.
     */
    public boolean fileLoaded = true;

    /**
     * Backing list for the ListView; each adapter built below wraps this same list, so replacing
     * the adapter never loses points.
     */
    public ArrayList<VolumeList> arrayList = new ArrayList<>();

    private AdView mAdView;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is the way out of this screen, because onBackPressed below does nothing.
        switch (item.getItemId()) {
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
        setContentView(R.layout.activity_volume);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Prompts for storage permission early; the return value is ignored here and checked again
        // when a file is loaded.
        isStoragePermissionGranted();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adViewVolume1);

        AppStorage appStorage = new AppStorage(this);
        boolean tmp = appStorage.purchasedRemoveAds();
        // Buyers get the banner hidden instead of an ad request.
        if(tmp){
            mAdView.setVisibility(View.GONE);
        }else{
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public void volAddPtBtn(View v){
        ListView listView = findViewById(R.id.volListView);
        VolumelistAdapter adapter = new VolumelistAdapter(VolumeActivity.this, arrayList);
        EditText inN = findViewById(R.id.volinN);
        EditText inE = findViewById(R.id.volinE);
        EditText inZ = findViewById(R.id.volinZ);

        double N = 0;
        double E = 0;
        double Z = 0;

        // An empty field stays 0; any unparsable field aborts the whole add with a toast, so no
        // point is stored and inputNo is unchanged.
        try {
            if (!inN.getText().toString().equals("")) {
                N = Double.parseDouble(inN.getText().toString());
            }
            if (!inE.getText().toString().equals("")) {
                E = Double.parseDouble(inE.getText().toString());
            }
            if (!inZ.getText().toString().equals("")) {
                Z = Double.parseDouble(inZ.getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }

        N = point3(N);
        E = point3(E);
        Z = point3(Z);

        // A fresh adapter over the same arrayList is set each time, so the view shows every point,
        // including the one added next.
        listView.setAdapter(adapter);
        VolumeList tmpVolumeList = new VolumeList(inputNo,N,E,Z);
        arrayList.add(tmpVolumeList);
        adapter.notifyDataSetChanged();
        inputNo++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        int cnt = 0;
        switch (requestCode) {
            // Result from the file explorer started by volLoadBtn.
            case 0: {
                fileLoaded = true;
                Intent secondActivity = data;
                path = secondActivity.getStringExtra("path");
                // If permission was only just requested this returns false at once and nothing is
                // read; the user has to load again after granting.
                boolean storageStatus = isStoragePermissionGranted();
                if(storageStatus) {

                    ListView listView = findViewById(R.id.volListView);
                    VolumelistAdapter adapter = new VolumelistAdapter(VolumeActivity.this, arrayList);

                    try (BufferedReader br = new BufferedReader(new FileReader(new File(path)))) {
                        String line;

                        while ((line = br.readLine()) != null) {
                            // Each line is read as label,N,E,Z: column 0 is skipped and extra
                            // columns are ignored. Reading stops at the first short or non-numeric
                            // line, keeping rows already added, and cnt counts only those.
                            String[] elements = line.split(",");

                            if(elements.length<4){
                                Toast.makeText(getApplicationContext(),R.string.volFailLoad1,Toast.LENGTH_LONG).show();
                                break;
                            }

                            if(!checkDouble(elements[1]) || !checkDouble(elements[2]) || !checkDouble(elements[3])){
                                Toast.makeText(getApplicationContext(),R.string.volFailLoad2,Toast.LENGTH_LONG).show();
                                break;
                            }

                            VolumeList tmpVolumeList = new VolumeList(inputNo, point3(Double.parseDouble(elements[1])), point3(Double.parseDouble(elements[2])), point3(Double.parseDouble(elements[3])));
                            arrayList.add(tmpVolumeList);
                            inputNo++;

                            cnt++;
                        }
                        // The list is refreshed once, after the whole file is read.
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        String msg = cnt + " " + getString(R.string.volCompleteLoad);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e) {
                        System.out.println("volume"+e);
                    }
                }
                break;
            }
            case 1: {
                fileLoaded = false;
                break;
            }
        }
    }

    /**
     * Uses the same parser as the later parse, so true guarantees Double.parseDouble on that text
     * will not throw; null or "abc" gives false.
     */
    public boolean checkDouble(String in){
        try {
            Double.parseDouble(in);
        }catch(Exception e){
            return false;
        }
        return true;
    }

    public void volLoadBtn(View v) {
        // Request code 0 routes the chosen path to case 0 of onActivityResult.
        Intent secondAct = new Intent(VolumeActivity.this,FileExplorerActivity.class);
        startActivityForResult(secondAct,0);
    }

    public void volCalBtn(View v){
        // Fewer than three points cannot form a triangle, so the calculation screen is not opened.
        if(arrayList.size()<3){
            Toast.makeText(getApplicationContext(),R.string.vol3ptOver,Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(VolumeActivity.this,VolumeCalActivity.class);
            // ArrayList and VolumeList are both Serializable, so the list travels as a
            // serializable extra.
            intent.putExtra("arrayList",arrayList);
            startActivity(intent);
        }
    }

    public void volResetBtn(View v){
        // Numbering restarts at 0 along with the emptied list and input fields.
        inputNo = 0;
        arrayList.clear();
        ListView listView = findViewById(R.id.volListView);
        VolumelistAdapter adapter = new VolumelistAdapter(VolumeActivity.this, arrayList);
        EditText iN = findViewById(R.id.volinN);
        EditText iE = findViewById(R.id.volinE);
        EditText iZ = findViewById(R.id.volinZ);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        iN.setText("");
        iE.setText("");
        iZ.setText("");
    }

    /**
     * Empty body swallows the back key.
     */
    @Override
    public void onBackPressed(){

    }

    /**
     * Rounds half up to three decimals: 1.23456 gives round(1234.56)=1235, so 1.235; -1.2345 gives
     * round(-1234.5)=-1234, so -1.234.
     */
    public double point3(Double input){
        double output = 0;
        output = Math.round(input*1000);
        output = output/1000;
        return output;
    }

    /**
     * Below API 23 storage permission is granted at install, so true. On newer versions it returns
     * false straight after requesting with code 1; the user's answer arrives later, not through
     * this return value.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            return true;
        }
    }
}
