/*
 * Computes earthwork cut and fill between surveyed ground points and a base elevation along a
 * series of cross sections, and writes the results to a CSV file. The point list and section lines
 * arrive as intent extras; volumeReBtn clears the shared result fields and then runs calVolData,
 * calAvg and exportData in that order, since each step reads lists the previous one filled.
 * calVolData triangulates the points with a Bowyer–Watson style incremental method, cuts each
 * section line against the triangles to get ground profiles, and sums prism volumes per station
 * interval; calAvg turns the same profiles into end areas and averages them between stations.
 * Several helpers report through fields rather than return values: intersec leaves its crossing in
 * resultInterN and resultInterE, and calVolume leaves its totals in cut and fill, so each must be
 * read right after the call that set it. After a successful write the activity restarts itself
 * with the same inputs.
 */
package com.garlavia.smartlevelbook;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.garlavia.smartlevelbook.VolumeCalActivity.Edge;
import com.garlavia.smartlevelbook.VolumeCalActivity.Point;
import com.garlavia.smartlevelbook.VolumeCalActivity.Triangle;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen for the cross-section volume report; all computation state lives in the public fields
 * below and is reset only at the start of each volumeReBtn run, not between the individual helper
 * calls.
 */
public class XsecReportActivity extends AppCompatActivity {

    private String Sku = "";

    /**
     * Survey points with N, E and z from the intent; getParsedData turns them into numbered
     * triangulation points.
     */
    public ArrayList<VolumeList> arrayList = new ArrayList<>();
    /**
     * Section lines with left and right end coordinates; entry i belongs to the station at the
     * same index of arrayListSta, and calVolData and calAvg index both lists together, so they
     * must have equal length and matching order.
     */
    public ArrayList<XsecList> arrayListXsec = new ArrayList<>();
    /**
     * Station values as strings, parsed with Double.parseDouble wherever they are used; if they
     * are not ascending, the station distances in calVolData and calAvg come out negative.
     */
    public ArrayList<String> arrayListSta = new ArrayList<>();
    /**
     * Ground profile points where the section lines cross triangle edges, each tagged with its
     * station; filled by GetIntersec, deduplicated in calVolData and read by calAvg.
     */
    public ArrayList<XsecInterList2> arrayListXsecInter = new ArrayList<>();
    /**
     * Scratch list of area pieces for the station calAvg is working on; emptied after each
     * station's total is taken.
     */
    public ArrayList<XsecVolList> volListAvg = new ArrayList<>();
    /**
     * Survey points lying between neighbouring sections plus the first and last profiles;
     * triangulated once for the whole-range cut and fill.
     */
    public List<Point> pointListStaRange = new ArrayList<>();
    /**
     * Same content as pointListStaRange plus every intermediate profile point.
     */
    public List<Point> pointListStaRangeAndXsec = new ArrayList<>();
    /**
     * Unscaled per-interval fill, cut and net volume from calVolData.
     */
    public ArrayList<XsecVolumeList> arrayListXsecVol = new ArrayList<>();
    /**
     * Per-interval rows after scaling to the whole-range totals; written as the first CSV table.
     */
    public ArrayList<XsecVolumeList> resultDataBase = new ArrayList<>();
    /**
     * End-area rows per station from calAvg; written as the second CSV table.
     */
    public ArrayList<XsecVolumeAvgList> resultAvg = new ArrayList<>();

    /**
     * cut and fill receive calVolume's totals, resultInterN and resultInterE receive the crossing
     * found by intersec, and startN through endE are only read from the intent and written back to
     * it in refresh.
     */
    public double baseElev, startN=0, startE=0, endN=0,endE=0, cut = 0, fill = 0, resultInterN = 0, resultInterE = 0,sumArea0 = 0, endSta = 0;
    /**
     * Highest and lowest survey elevation, set by getParsedData; they start there from 9999999 and
     * -9999999 and keep those values if no points are given.
     */
    public double maxLev = 0, minLev = 0;


    /**
     * Triangulation of all survey points, built in calVolData before GetIntersec reads it.
     */
    public HashSet<Triangle> triangulation;


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow closes the screen; onBackPressed below is empty, so the back
        // key does not, and this handler is how the user leaves.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsec_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        TextView txtPath = findViewById(R.id.textViewXsecRePath);
        txtPath.setText("저장경로: /smartlevelbook/");

        SharedPreferences coinPref = getSharedPreferences("coin", Activity.MODE_PRIVATE);
        int coin = coinPref.getInt("coin", 0);

        // The lists are cast from serializable extras; a missing extra leaves the field null and
        // the later calculations fail on it.
        arrayList = (ArrayList<VolumeList>) getIntent().getSerializableExtra("Arraylist");
        arrayListXsec = (ArrayList<XsecList>) getIntent().getSerializableExtra("arrayListXsec");
        arrayListSta = (ArrayList<String>) getIntent().getSerializableExtra("arrayListSta");
        // getDoubleExtra falls back to 0.0 when an extra is missing, so an absent base elevation
        // quietly becomes 0.
        baseElev = Double.valueOf(getIntent().getDoubleExtra("baseElev", 0.0));
        startN = Double.valueOf(getIntent().getDoubleExtra("startN", 0.0));
        startE = Double.valueOf(getIntent().getDoubleExtra("startE", 0.0));
        endN = Double.valueOf(getIntent().getDoubleExtra("endN", 0.0));
        endE = Double.valueOf(getIntent().getDoubleExtra("endE", 0.0));

    }


    /**
     * Handler for the report button. Every result list and accumulator is cleared first because
     * each run appends to them, and a second press would otherwise double every row.
     */
    public void volumeReBtn(View view){
        arrayListXsecInter.clear();
        volListAvg.clear();
        pointListStaRange.clear();
        pointListStaRangeAndXsec.clear();
        arrayListXsecVol.clear();
        resultDataBase.clear();
        resultAvg.clear();
        cut = 0.0;
        fill = 0.0;
        resultInterN = 0.0;
        resultInterE = 0.0;
        sumArea0 = 0.0;
        endSta = 0.0;
        maxLev = 0.0;
        minLev = 0.0;

        // Order matters: calVolData fills arrayListXsecInter and resultDataBase, calAvg reads
        // those profiles to fill resultAvg, and exportData writes both result lists.
        calVolData();
        calAvg();
        exportData();
    }


    /**
     * Restarts this activity with the same inputs: the current intent is refilled from the fields
     * as they stand now, then the activity finishes and is launched again, which also clears the
     * screen state.
     */
    public void refresh(){
        Intent intent = getIntent();
        intent.putExtra("Arraylist", arrayList);
        intent.putExtra("arrayListXsec", arrayListXsec);
        intent.putExtra("arrayListSta", arrayListSta);
        intent.putExtra("baseElev", baseElev);
        intent.putExtra("startN", startN);
        intent.putExtra("startE", startE);
        intent.putExtra("endN", endN);
        intent.putExtra("endE", endE);
        finish(); //현재 액티비티 종료 실시
        startActivity(intent); //현재 액티비티 재실행 실시
    }

    /**
     * Writes resultDataBase and then resultAvg to a timestamped CSV in the SmartLevelBook folder
     * of external storage, each table under resource headers and followed by a totals line, with
     * the text encoded in the MS949 charset.
     */
    public void exportData() {

        long now = System.currentTimeMillis();

        Date mDate = new Date(now);

        // HH is the 24-hour clock, so morning and afternoon exports get different names. The name
        // contains colons.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss");

        String getTime = simpleDate.format(mDate);


        // Without permission, isStoragePermissionGranted raises the request dialog and nothing is
        // written; the user has to press the button again after granting.
        if(isStoragePermissionGranted()) {

            File dirPath =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartLevelBook");

            String Header = getResources().getString(R.string.toExcel);

            File exCsv = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartLevelBook/volume(" + getTime + ").csv");


            // The result of mkdir is not checked; if the folder cannot be made, opening the stream
            // below throws an IOException instead.
            if (!dirPath.exists()) {
                dirPath.mkdir();
            }


            try{
                // Two runs in the same second produce the same name; the old file is deleted so
                // the append-mode stream below starts from an empty file.
                if(exCsv.exists())
                {
                    exCsv.delete();
                }

                // Opened in append mode, but because of the delete above the file holds only this
                // run's output.
                FileOutputStream fos = new FileOutputStream(dirPath+"/volume("+getTime+").csv",true);

                OutputStreamWriter osw = new OutputStreamWriter(fos, "MS949");

                BufferedWriter bfw = new BufferedWriter(osw);

                bfw.write(Header);

                bfw.newLine();
                String title = getResources().getString(R.string.xsecToExcelData);
                bfw.write(title);

                bfw.newLine();
                String title2 = getResources().getString(R.string.xsecToExcelDataTitle);
                bfw.write(title2);

                bfw.newLine();

                double sumCut = 0;
                double sumFill = 0;
                double sumVolume = 0;

                // Each row is station, cut, fill and net volume rounded to 3 decimals, while the
                // totals add the unrounded values, so a total can differ slightly from the sum of
                // the printed rows.
                for(int i = 0; i < resultDataBase.size(); i++){
                    String result = resultDataBase.get(i).getSta()+","+roundTo3(Double.valueOf(resultDataBase.get(i).getCut()))+","+roundTo3(Double.valueOf(resultDataBase.get(i).getFill()))+","+roundTo3(Double.valueOf(resultDataBase.get(i).getVolume()));
                    bfw.write(result);
                    bfw.newLine();
                    sumVolume = sumVolume + resultDataBase.get(i).getVolume();
                    sumCut = sumCut + resultDataBase.get(i).getCut();
                    sumFill = sumFill + resultDataBase.get(i).getFill();
                }
                bfw.newLine();
                String result2 = getResources().getString(R.string.xsecToExcelResult) + roundTo3(Double.valueOf(sumVolume)) + getResources().getString(R.string.xsecToExcelResultCut) + roundTo3(Double.valueOf(sumCut)) + getResources().getString(R.string.xsecToExcelResultFill) + roundTo3(Double.valueOf(sumFill));
                bfw.write(result2);
                bfw.newLine();
                bfw.newLine();
                bfw.newLine();

                String title3 = getResources().getString(R.string.xsecToExcelAvg);
                bfw.write(title3);
                bfw.newLine();
                String title4 = getResources().getString(R.string.xsecToExcelAvgTitle1);
                bfw.write(title4);
                bfw.newLine();
                String title5 = getResources().getString(R.string.xsecToExcelAvgTitle2);
                bfw.write(title5);
                bfw.newLine();

                double sumVolume2 = 0;
                double sumCut2 = 0;
                double sumFill2 = 0;

                // Columns are station, cut area, average cut area, cut volume, fill area, average
                // fill area, fill volume and net volume; calAvg gives the first station zero
                // averages and volumes.
                for(int i = 0; i < resultAvg.size(); i++){
                    String resultAvgString = resultAvg.get(i).getSta() + ","+ roundTo3(Double.valueOf(resultAvg.get(i).getCutArea())) +","+ roundTo3(Double.valueOf(resultAvg.get(i).getCutAvgArea())) +","+  roundTo3(Double.valueOf(resultAvg.get(i).getCut())) +","+ roundTo3(Double.valueOf(resultAvg.get(i).getFillArea())) +","+roundTo3(Double.valueOf(resultAvg.get(i).getFillAvgArea())) +","+roundTo3(Double.valueOf(resultAvg.get(i).getFill())) +","+roundTo3(Double.valueOf(resultAvg.get(i).getVolume()));
                    bfw.write(resultAvgString);
                    bfw.newLine();
                    sumVolume2 = sumVolume2 + resultAvg.get(i).getVolume();
                    sumCut2 = sumCut2 + resultAvg.get(i).getCut();
                    sumFill2 = sumFill2 + resultAvg.get(i).getFill();
                }

                bfw.newLine();
                String result3 = getResources().getString(R.string.xsecToExcelResult) + roundTo3(Double.valueOf(sumVolume2)) + getResources().getString(R.string.xsecToExcelResultCut) + roundTo3(Double.valueOf(sumCut2)) + getResources().getString(R.string.xsecToExcelResultFill) + roundTo3(Double.valueOf(sumFill2));
                bfw.write(result3);
                bfw.newLine();

                // Closing the BufferedWriter flushes the buffered text to the file before the
                // confirmation toast is shown.
                bfw.close();
                fos.close();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.saveCom), Toast.LENGTH_LONG).show();
                // The restart only happens after a successful write; on an IOException the stack
                // trace is printed and the screen stays as it is, with no message to the user.
                refresh();
            } catch(IOException e){
                e.printStackTrace();
            }

        } else {

            // 권한 없음...

            Toast.makeText(getApplicationContext(), R.string.fileAccess, Toast.LENGTH_LONG).show();

        }
    }


    //퍼미션 관련

    public boolean isStoragePermissionGranted() {
        // Runtime permission checks apply from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The request uses code 1 and returns at once; the user's answer arrives later, so
                // the current call always reports false.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * End-area method: for each station builds the ground profile along its section, splits it at
     * baseElev into areas above and below, then averages the areas of neighbouring stations and
     * multiplies by the distance between them.
     */
    public void calAvg() {

        List<XsecGoList> goList = new ArrayList<XsecGoList>();
        ArrayList<XsecGoList> cutOrFillList = new ArrayList<XsecGoList>();
        ArrayList<XsecVolList> volList = new ArrayList<>();

        double maxLevel = 0;
        double minLevel = 0;
        double zeroDistFromLeft = 0;

        // Per station, the profile points whose station matches exactly are collected; the == on
        // doubles works because GetIntersec tagged them with Double.parseDouble of the same
        // string.
        for (int i = 0; i < arrayListSta.size(); i++) {
            goList.clear();
            endSta = Double.parseDouble(arrayListSta.get(i));

            for (int j = 0; j < arrayListXsecInter.size(); j++) {


                if (arrayListXsecInter.get(j).getSta() == Double.parseDouble(arrayListSta.get(i))) {

                    // maxLevel and minLevel are seeded only when the first list entry matches, and
                    // then track the extremes across all stations.
                    if(j == 0){
                        maxLevel = arrayListXsecInter.get(j).getZ();
                        minLevel = arrayListXsecInter.get(j).getZ();
                    }

                    // The horizontal position along the section is the plan distance from the
                    // section's left end, rounded to 3 decimals.
                    double distFromLeft = roundTo3(Math.sqrt(Math.pow(arrayListXsec.get(i).getLeftN() - arrayListXsecInter.get(j).getN(), 2) + Math.pow(arrayListXsec.get(i).getLeftE() - arrayListXsecInter.get(j).getE(), 2)));

                    goList.add(new XsecGoList(distFromLeft,arrayListXsecInter.get(j).getZ()));

                    if (maxLevel < arrayListXsecInter.get(j).getZ()){
                        maxLevel = arrayListXsecInter.get(j).getZ();
                    }

                    if (minLevel > arrayListXsecInter.get(j).getZ()){
                        minLevel = arrayListXsecInter.get(j).getZ();
                    }
                }

            }
            // Sorted by XsecGoList's natural ordering before neighbours are paired as profile
            // segments.
            Collections.sort(goList);

            // The first point after sorting becomes distance 0, so distances 2.5, 4 and 7 turn
            // into 0, 1.5 and 4.5. With no points for a station the previous value is kept, but
            // goList2 is then empty and nothing is added.
            zeroDistFromLeft = roundTo3(goList.size() > 0 ? goList.get(0).getDistFromL() : zeroDistFromLeft) ;


            ArrayList<XsecGoList> goList2 = new ArrayList<>();

            for(int k = 0; k < goList.size(); k++){

                goList2.add(new XsecGoList(roundTo3(Double.valueOf(goList.get(k).getDistFromL() - zeroDistFromLeft)),goList.get(k).getZ()));

            }

            goList.clear();

            // These locals shadow the activity's cut and fill fields, so calAvg never touches the
            // totals calVolume left there.
            double cut = 0;
            double fill = 0;

            // Each pair of neighbours is one profile segment. Whatever the local variable is
            // called, an area above baseElev is always passed as the second XsecVolList argument
            // and an area below as the third, the same positions the per-station total fills with
            // volSumCut and volSumFill.
            for(int j = 1; j < goList2.size(); j++){
                // The segment crosses baseElev going up; the strict comparisons leave segments
                // with an endpoint exactly on the base to the two branches further down.
                if(goList2.get(j-1).getZ() < baseElev && goList2.get(j).getZ() > baseElev){

                    // The first segment is a long horizontal line at baseElev, so on success
                    // resultInterN is the crossing distance and resultInterE equals baseElev.
                    // Example: from (0, 8) to (4, 12) with base 10 the crossing is at distance 2.
                    boolean isIntersec = intersec(-9999999,baseElev,9999999,baseElev,goList2.get(j-1).getDistFromL(),goList2.get(j-1).getZ(),goList2.get(j).getDistFromL(),goList2.get(j).getZ());


                    if(isIntersec){

                        double interN =  resultInterN;
                        double interE =  resultInterE;

                        // Triangle below the base: the lower endpoint, the point on the base
                        // directly above it, and the crossing.
                        cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),goList2.get(j-1).getZ()));
                        cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),baseElev));
                        cutOrFillList.add(new XsecGoList(interN,interE));

                        // Points with equal distance and level are removed so calculateArea never
                        // sees a repeated vertex; if fewer than 3 remain it returns 0.
                        for (int x = 0; x < cutOrFillList.size(); x++){
                            for (int y = 0; y < cutOrFillList.size(); y++){
                                if(x != y && x < cutOrFillList.size()){
                                    if(cutOrFillList.get(y).getDistFromL() == cutOrFillList.get(x).getDistFromL() &&
                                            cutOrFillList.get(y).getZ() == cutOrFillList.get(x).getZ()){
                                        cutOrFillList.remove(y);
                                    }
                                }
                            }
                        }

                        cut = calculateArea(cutOrFillList);



                        XsecVolList cutLevel = new XsecVolList(Double.parseDouble(arrayListSta.get(i)),0,cut);
                        volListAvg.add(cutLevel);
                        cutOrFillList.clear();


                        // Triangle above the base, on the other side of the crossing, built the
                        // same way from the upper endpoint.
                        cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),goList2.get(j).getZ()));
                        cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),baseElev));
                        cutOrFillList.add(new XsecGoList(interN,interE));

                        for (int x = 0; x < cutOrFillList.size(); x++){
                            for (int y = 0; y < cutOrFillList.size(); y++){
                                if(x != y && x < cutOrFillList.size()){
                                    if(cutOrFillList.get(y).getDistFromL() == cutOrFillList.get(x).getDistFromL() &&
                                            cutOrFillList.get(y).getZ() == cutOrFillList.get(x).getZ()){
                                        cutOrFillList.remove(y);
                                    }
                                }
                            }
                        }

                        fill = calculateArea(cutOrFillList);

                        XsecVolList fillLevel = new XsecVolList(Double.parseDouble(arrayListSta.get(i)),fill,0);
                        volListAvg.add(fillLevel);
                        cutOrFillList.clear();


                    }

                } else if (goList2.get(j-1).getZ() > baseElev && goList2.get(j).getZ() < baseElev) {
                    // Mirror case where the segment goes down through baseElev, so the first
                    // triangle lies above the base and the second below.
                    boolean isIntersec = intersec(-9999999,baseElev,9999999,baseElev,goList2.get(j-1).getDistFromL(),goList2.get(j-1).getZ(),goList2.get(j).getDistFromL(),goList2.get(j).getZ());

                    if(isIntersec){

                        double interN =  resultInterN;
                        double interE =  resultInterE;

                        cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),goList2.get(j-1).getZ()));
                        cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),baseElev));
                        cutOrFillList.add(new XsecGoList(interN,interE));

                        for (int x = 0; x < cutOrFillList.size(); x++){
                            for (int y = 0; y < cutOrFillList.size(); y++){
                                if(x != y && x < cutOrFillList.size()){
                                    if(cutOrFillList.get(y).getDistFromL() == cutOrFillList.get(x).getDistFromL() &&
                                            cutOrFillList.get(y).getZ() == cutOrFillList.get(x).getZ()){
                                        cutOrFillList.remove(y);
                                    }
                                }
                            }
                        }

                        fill = calculateArea(cutOrFillList);

                        XsecVolList fillLevel = new XsecVolList(Double.parseDouble(arrayListSta.get(i)),fill,0);
                        volListAvg.add(fillLevel);

                        cutOrFillList.clear();

                        cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),goList2.get(j).getZ()));
                        cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),baseElev));
                        cutOrFillList.add(new XsecGoList(interN,interE));

                        for (int x = 0; x < cutOrFillList.size(); x++){
                            for (int y = 0; y < cutOrFillList.size(); y++){
                                if(x != y && x < cutOrFillList.size()){
                                    if(cutOrFillList.get(y).getDistFromL() == cutOrFillList.get(x).getDistFromL() &&
                                            cutOrFillList.get(y).getZ() == cutOrFillList.get(x).getZ()){
                                        cutOrFillList.remove(y);
                                    }
                                }
                            }
                        }

                        cut = calculateArea(cutOrFillList);

                        XsecVolList cutLevel = new XsecVolList(Double.parseDouble(arrayListSta.get(i)),0,cut);
                        volListAvg.add(cutLevel);

                        cutOrFillList.clear();

                    }

                } else if (goList2.get(j-1).getZ() >= baseElev && goList2.get(j).getZ() >= baseElev){
                    // Segment wholly on or above the base: a trapezoid from the two ground points
                    // down to the base, listed around its outline as the shoelace sum needs. With
                    // one endpoint on the base two corners coincide and the dedupe leaves a
                    // triangle; with both on the base only 2 points remain and the area is 0.
                    cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),goList2.get(j-1).getZ()));
                    cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),goList2.get(j).getZ()));
                    cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),baseElev));
                    cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),baseElev));

                    for (int x = 0; x < cutOrFillList.size(); x++){
                        for (int y = 0; y < cutOrFillList.size(); y++){
                            if(x != y && x < cutOrFillList.size()){
                                if(cutOrFillList.get(y).getDistFromL() == cutOrFillList.get(x).getDistFromL() &&
                                        cutOrFillList.get(y).getZ() == cutOrFillList.get(x).getZ()){
                                    cutOrFillList.remove(y);
                                }
                            }
                        }
                    }

                    cut = calculateArea(cutOrFillList);

                    XsecVolList cutLevel = new XsecVolList(Double.parseDouble(arrayListSta.get(i)),cut,0);

                    volListAvg.add(cutLevel);

                    cutOrFillList.clear();


                } else if(goList2.get(j-1).getZ() <= baseElev && goList2.get(j).getZ() <= baseElev){
                    // Segment wholly on or below the base gives the same trapezoid hanging under
                    // baseElev; a segment lying exactly on the base has already matched the
                    // previous branch and produced 0 there.
                    cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),goList2.get(j-1).getZ()));
                    cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),goList2.get(j).getZ()));
                    cutOrFillList.add(new XsecGoList(goList2.get(j).getDistFromL(),baseElev));
                    cutOrFillList.add(new XsecGoList(goList2.get(j-1).getDistFromL(),baseElev));


                    for (int x = 0; x < cutOrFillList.size(); x++){
                        for (int y = 0; y < cutOrFillList.size(); y++){
                            if(x != y && x < cutOrFillList.size()){
                                if(cutOrFillList.get(y).getDistFromL() == cutOrFillList.get(x).getDistFromL() &&
                                        cutOrFillList.get(y).getZ() == cutOrFillList.get(x).getZ()){
                                    cutOrFillList.remove(y);
                                }
                            }
                        }
                    }

                    fill = calculateArea(cutOrFillList);

                    XsecVolList fillLevel = new XsecVolList(Double.parseDouble(arrayListSta.get(i)),0,fill);
                    volListAvg.add(fillLevel);
                    cutOrFillList.clear();

                }
            }


            // All pieces of this station are totalled into one row, and volListAvg is cleared
            // afterwards so the next station starts empty.
            double volSumCut = 0;
            double volSumFill = 0;

            for(int j = 0; j < volListAvg.size(); j++){
                volSumCut = volSumCut + volListAvg.get(j).getCut();
                volSumFill = volSumFill + volListAvg.get(j).getFill();
            }

            volList.add(new XsecVolList(Double.parseDouble(arrayListSta.get(i)),volSumCut,volSumFill));

            volListAvg.clear();

        }


        // The first station has no previous one, so its averages and volumes are 0. With no
        // stations volList is empty and this get(0) throws.
        XsecVolumeAvgList firstAvg = new XsecVolumeAvgList(volList.get(0).getSta(),volList.get(0).getCut(),volList.get(0).getFill(),0,0,0,0,0);

        resultAvg.add(firstAvg);


        // Average end area: cut areas of 10 and 20 at stations 20 apart give an average of 15 and
        // a cut volume of 300; the net volume is cut minus fill.
        for (int i = 1; i < volList.size(); i++){
            double startCut = volList.get(i).getCut();
            double startFill = volList.get(i).getFill();



            double endCut = volList.get(i-1).getCut();
            double endFill = volList.get(i-1).getFill();


            double stationDist = volList.get(i).getSta()- volList.get(i-1).getSta();
            double cutAvg = (startCut+endCut)/2;
            double fillAvg = (startFill+endFill)/2;
            double cutVol = cutAvg*stationDist;
            double fillVol = fillAvg*stationDist;

            XsecVolumeAvgList mainResult = new XsecVolumeAvgList(volList.get(i).getSta(),volList.get(i).getCut(),volList.get(i).getFill(),cutAvg,fillAvg,fillVol,cutVol,cutVol-fillVol);

            resultAvg.add(mainResult);

        }

    }

    /**
     * Shoelace area of the polygon given by the points in listed order, with distance as x and
     * level as y; the points must run around the outline without crossing. The absolute value
     * makes the result independent of direction. Example: (0,0), (2,0), (0,3) give terms 0, -3 and
     * 0, so the area is 3.
     */
    public double calculateArea(ArrayList<XsecGoList> cutOrFillList){

        if (cutOrFillList.size() < 3) return 0;

        ArrayList<Double> leftG = new ArrayList<Double>();
        ArrayList<Double> disFrL = new ArrayList<Double>();
        ArrayList<Double> c = new ArrayList<Double>();

        for (int i = 0; i < cutOrFillList.size(); i++){
            leftG.add(cutOrFillList.get(i).getZ());
            disFrL.add(cutOrFillList.get(i).getDistFromL());
        }

        // j ends as the last index, which the closing term uses.
        int j = 0;
        for (int k = 1; k < disFrL.size(); k++) {
            j = k;
            double leftD = disFrL.get(k - 1);
            double lefG = leftG.get(k - 1);
            c.add(calculateAreaInSquareMeters(leftD, disFrL.get(k), lefG, leftG.get(k)));
        }

        // closing segment from the last point back to the first
        c.add(calculateAreaInSquareMeters(disFrL.get(j), disFrL.get(0), leftG.get(j), leftG.get(0)));

        double sum = 0;

        for (Double y : c) {
            sum += y;
        }

        return Math.abs(sum);
    }

    /**
     * Half the cross product of two successive vertices, with the sign reversed from the usual
     * x1*y2 - x2*y1; only the absolute total is used, so the sign does not matter.
     */
    private static Double calculateAreaInSquareMeters(double x1, double x2, double y1, double y2)
    {
        return (y1*x2 - x1*y2)/2.0;
    }

    /**
     * Triangulates all points, intersects each section with the triangles to get profiles, then
     * for each pair of neighbouring stations triangulates the points between them together with
     * both profiles and measures cut and fill against baseElev. The per-interval numbers are
     * finally scaled so they add up to a whole-range triangulation's totals.
     */
    public void calVolData(){


        List<Point> pointList = getParsedData();
        // Kept in a field because GetIntersec reads it from there rather than taking it as a
        // parameter.
        triangulation = getTriangulation(pointList);

        for(int i = 0; i < arrayListXsec.size(); i++) {
            GetIntersec(arrayListXsec.get(i).getLeftN(), arrayListXsec.get(i).getLeftE(),
                        arrayListXsec.get(i).getRightN(), arrayListXsec.get(i).getRightE(), Double.parseDouble(arrayListSta.get(i)));
        }

        // A section passing through a vertex or across an edge shared by two triangles is found
        // once per triangle, so points with equal N and E are dropped, whatever their station.
        for(int i = 0; i < arrayListXsecInter.size(); i++){
            for(int j = 0; j < arrayListXsecInter.size(); j++){
                if(i != j && i< arrayListXsecInter.size()){
                    if(arrayListXsecInter.get(j).getN()== arrayListXsecInter.get(i).getN()){
                        if(arrayListXsecInter.get(j).getE()== arrayListXsecInter.get(i).getE()){
                            arrayListXsecInter.remove(j);
                        }
                    }
                }

            }

        }

        List<Point> pointList2 = new ArrayList<>();


        // Interval i runs from station i-1 to station i; stationDist, their difference, is the
        // width of the band of points taken.
        for (int i = 1; i < arrayListSta.size(); i++){

            double stationDist = Double.parseDouble(arrayListSta.get(i)) - Double.parseDouble(arrayListSta.get(i-1));

            for(int j = 0; j < pointList.size(); j ++){

                double distFromLeft = getDist(arrayListXsec.get(i-1).getLeftN(), arrayListXsec.get(i-1).getLeftE(),
                                              arrayListXsec.get(i-1).getRightN(),arrayListXsec.get(i-1).getRightE(),pointList.get(j).x,pointList.get(j).y);
                double distFromRight = getDist(arrayListXsec.get(i).getLeftN(), arrayListXsec.get(i).getLeftE(),
                                               arrayListXsec.get(i).getRightN(),arrayListXsec.get(i).getRightE(),pointList.get(j).x,pointList.get(j).y);

                // A point is kept only if it lies within stationDist of both section lines,
                // measured to the infinite lines. Example: with stations 0 and 20, a point 5 from
                // the first line and 15 from the second is kept, one 25 from the first is not. A
                // point on a boundary can land in two intervals; the whole-range lists are
                // deduplicated later.
                if(distFromLeft <= stationDist && distFromRight <= stationDist){

                    // The id passed here is replaced by getParsedData2 before triangulation.
                    Point point = new Point(pointList.get(j).x,pointList.get(j).y,pointList.get(j).z,0);
                    pointList2.add(point);
                    pointListStaRange.add(point);
                    pointListStaRangeAndXsec.add(point);

                }
            }


            // Both bounding profiles join the interval's points so its surface spans from one
            // section to the next; they also go into the all-points list, but not into
            // pointListStaRange.
            for(int k = 0; k < arrayListXsecInter.size(); k++){
                if(arrayListXsecInter.get(k).getSta() == Double.parseDouble(arrayListSta.get(i)) || arrayListXsecInter.get(k).getSta() == Double.parseDouble(arrayListSta.get(i-1))){
                    Point point = new Point(arrayListXsecInter.get(k).getN(),arrayListXsecInter.get(k).getE(),arrayListXsecInter.get(k).getZ(),0);
                    pointList2.add(point);
                    pointListStaRangeAndXsec.add(point);
                }
            }


            // Profile points may coincide with survey points, so repeated plan positions are
            // removed before triangulating.
            for(int k = 0; k < pointList2.size(); k ++){
                for(int l = 0; l < pointList2.size(); l++){
                    if(k != l && k< pointList2.size()){
                        if(pointList2.get(l).x==pointList2.get(k).x){
                            if(pointList2.get(l).y==pointList2.get(k).y){
                                pointList2.remove(l);
                            }
                        }
                    }

                }

            }

            List<Point> pointListStaParsed = getParsedData2(pointList2);
            HashSet<Triangle> triangleResultsSta = getTriangulation(pointListStaParsed);

            // calVolume returns the signed total and leaves the unsigned cut and fill in the
            // fields, which the next line reads before any further call resets them.
            double ApoleviencalCutFill = calVolume(triangleResultsSta);


            XsecVolumeList resultXsecVol = new XsecVolumeList(Double.parseDouble(arrayListSta.get(i)),fill,cut,ApoleviencalCutFill);
            arrayListXsecVol.add(resultXsecVol);
            // pointList2 is reused for the next interval, so it is emptied here.
            pointList2.clear();
            triangleResultsSta.clear();
        }

        // Adds the profile points of the station-0 section, and of a station equal to endSta (the
        // last station), to the whole-range lists.
        endSta = Double.parseDouble(arrayListSta.get(arrayListSta.size() - 1));
        for(int i = 0; i < arrayListXsecInter.size(); i++){

            if(arrayListXsecInter.get(i).getSta() == 0){
                Point point = new Point(arrayListXsecInter.get(i).getN(),arrayListXsecInter.get(i).getE(),arrayListXsecInter.get(i).getZ(),0);
                pointListStaRange.add(point);
                pointListStaRangeAndXsec.add(point);
            } else if (arrayListXsecInter.get(i).getSta() == endSta){
                Point point = new Point(arrayListXsecInter.get(i).getN(),arrayListXsecInter.get(i).getE(),arrayListXsecInter.get(i).getZ(),0);
                pointListStaRange.add(point);
                pointListStaRangeAndXsec.add(point);
            }
        }


        // Boundary points shared by two intervals and profile points equal to survey points appear
        // more than once, so repeated plan positions are removed from both whole-range lists.
        for(int k = 0; k < pointListStaRange.size(); k ++){
            for(int l = 0; l < pointListStaRange.size(); l++){
                if(k != l && k< pointListStaRange.size()){
                    if(pointListStaRange.get(l).x==pointListStaRange.get(k).x){
                        if(pointListStaRange.get(l).y==pointListStaRange.get(k).y){
                            pointListStaRange.remove(l);
                        }
                    }
                }

            }

        }


        for(int k = 0; k < pointListStaRangeAndXsec.size(); k ++){
            for(int l = 0; l < pointListStaRangeAndXsec.size(); l++){
                if(k != l && k< pointListStaRangeAndXsec.size()){
                    if(pointListStaRangeAndXsec.get(l).x==pointListStaRangeAndXsec.get(k).x){
                        if(pointListStaRangeAndXsec.get(l).y==pointListStaRangeAndXsec.get(k).y){
                            pointListStaRangeAndXsec.remove(l);
                        }
                    }
                }

            }

        }

        // Whole-range triangulation of the survey points plus the first and last profiles. Its cut
        // and fill are copied to cutX and fillX right away because the next calVolume call resets
        // the fields.
        List<Point> parsedPointList2 = getParsedData2(pointListStaRange);

        HashSet<Triangle> triangleResultsSta = getTriangulation(parsedPointList2);

        calVolume(triangleResultsSta);

        double cutX = cut;
        double fillX = fill;

        // A second whole-range triangulation that also holds every intermediate profile; its
        // calVolume call overwrites cut, fill and sumArea0.
        List<Point> parsedPointList4 = getParsedData2(pointListStaRangeAndXsec);

        HashSet<Triangle> triangleResultsSta2 = getTriangulation(parsedPointList4);

        calVolume(triangleResultsSta2);

        pointListStaRange.clear();

        pointListStaRangeAndXsec.clear();

        double allFill = 0;
        double allCut = 0;

        for(int i = 0; i < arrayListXsecVol.size(); i++){
            allFill = allFill + arrayListXsecVol.get(i).getFill();
            allCut = allCut + arrayListXsecVol.get(i).getCut();
        }

        // Scales each interval so the intervals add up to the whole-range figure from the first
        // triangulation. Interval fills 30 and 70 against a whole-range fill of 120 give a ratio
        // of 1.2, hence 36 and 84. With no fill (or cut) in any interval there is nothing to scale,
        // and the ratio is 0.
        double fillRatio = allFill == 0 ? 0 : (fillX / allFill);
        double cutRatio = allCut == 0 ? 0 : (cutX/ allCut);

        for(int i = 0; i < arrayListXsecVol.size(); i++){
            // Each row holds the station, the scaled fill, the scaled cut, and the net volume as
            // scaled cut minus scaled fill.
            XsecVolumeList resultData = new XsecVolumeList(arrayListXsecVol.get(i).getSta(),(arrayListXsecVol.get(i).getFill()*fillRatio*1),(arrayListXsecVol.get(i).getCut()* cutRatio *1),(arrayListXsecVol.get(i).getCut()* cutRatio *1)-(arrayListXsecVol.get(i).getFill()*fillRatio*1));
            resultDataBase.add(resultData);


        }


        sumArea0 = 0;

    }

    /**
     * Perpendicular distance from (xNE, yNE) to the infinite line through the first two points,
     * from the line equation Ax + By + C = 0. Example: line (0,0)–(10,0) and point (3,4) give A=0,
     * B=10, C=0 and distance 40/10 = 4. If both line points coincide the denominator is 0 and the
     * result is Infinity or NaN, which fails every <= test in calVolData.
     */
    public double getDist(double xN1, double yE1, double xN2, double yE2, double xNE,double yNE){

        double A = yE1 - yE2;
        double B = xN2 - xN1;
        double C = xN1*yE2 - xN2*yE1;

        double dist = Math.abs(A*xNE + B*yNE + C)/Math.sqrt(A*A + B*B);

        return dist;
    }

    /**
     * Adds to arrayListXsecInter one point for each triangle edge the section segment crosses,
     * with its elevation interpolated along that edge and tagged with sta. The three edges of each
     * triangle are tested in turn, and the crossing is read from resultInterN and resultInterE
     * straight after intersec returns true.
     */
    public void GetIntersec(double startN, double startE, double endN, double endE, double sta) {

        double interZ = 0;


        HashSet<Triangle> triangleResultsSta = triangulation;

        // The section ends are rounded to 3 decimals, like every stored profile coordinate.
        double startMainPointN = roundTo3(startN);
        double startMainPointE = roundTo3(startE);
        double endMainPointN = roundTo3(endN);
        double endMainPointE = roundTo3(endE);


        for(Triangle t : triangleResultsSta){

            double TP1X1 = t.p1.x;
            double TP1Y1 = t.p1.y;
            double TP1Z1 = t.p1.z;
            double TP1X2 = t.p2.x;
            double TP1Y2 = t.p2.y;
            double TP1Z2 = t.p2.z;

            double interX;
            double interY;

            boolean isIntersec = intersec(startMainPointN,startMainPointE,endMainPointN,endMainPointE,TP1X1,TP1Y1,TP1X2,TP1Y2);

            if(isIntersec){


                double interY3 = resultInterN;
                double interX2 = resultInterE;

                interX = roundTo3(interY3);
                interY = roundTo3(interX2);

                // Linear interpolation: the crossing's plan distance from the edge's first vertex
                // over the edge length gives its share of the height difference. Example: levels
                // 10 and 14 on an edge 8 long with the crossing 2 from the first vertex give 4 × 2
                // / 8 = 1, so 11.
                double allL = Math.sqrt(Math.pow(TP1Y1-TP1Y2,2)+ Math.pow(TP1X1-TP1X2,2));
                double original1L = Math.sqrt(Math.pow(TP1Y1-interY,2) + Math.pow(TP1X1-interX,2));
                double interZ1 = (Math.abs(TP1Z1 - TP1Z2)*original1L)/allL;


                // The share comes from an absolute difference, so it is added when the first
                // vertex is the lower one and subtracted when it is the higher one.
                if(TP1Z1 < TP1Z2){
                    interZ = TP1Z1+interZ1 ;
                } else if(TP1Z1 > TP1Z2){
                    interZ = TP1Z1-interZ1;
                } else if (TP1Z1 == TP1Z2){
                    interZ = TP1Z1;
                }

                interZ = roundTo3(interZ);

                XsecInterList2 interPoint = new XsecInterList2(interX,interY,interZ,sta);
                arrayListXsecInter.add(interPoint);
            }


            // Second edge, p1 to p3, handled in the same way.
            double TP2X1 = t.p1.x;
            double TP2Y1 = t.p1.y;
            double TP2Z1 = t.p1.z;
            double TP2X2 = t.p3.x;
            double TP2Y2 = t.p3.y;
            double TP2Z2 = t.p3.z;


            isIntersec = intersec(startMainPointN,startMainPointE,endMainPointN,endMainPointE,TP2X1,TP2Y1,TP2X2,TP2Y2);



            if(isIntersec){

                double interY12 = resultInterN;
                double interX12 = resultInterE;



                double interX32 = roundTo3(interY12);
                double interY32 = roundTo3(interX12);

                double allL2 = Math.sqrt(Math.pow(TP2Y1-TP2Y2,2)+ Math.pow(TP2X1-TP2X2,2));
                double original1L2 = Math.sqrt(Math.pow(TP2Y1-interY32,2) + Math.pow(TP2X1-interX32,2));
                double interZ3 = (Math.abs(TP2Z1 - TP2Z2)*original1L2)/allL2;

                if(TP2Z1 < TP2Z2){
                    interZ = TP2Z1+interZ3;
                } else if(TP2Z1 > TP2Z2){
                    interZ = TP2Z1-interZ3;
                } else if (TP2Z1 == TP2Z2){
                    interZ = TP2Z1;
                }

                interZ = roundTo3(interZ);

                XsecInterList2 interPoint2 = new XsecInterList2(interX32,interY32,interZ,sta);
                arrayListXsecInter.add(interPoint2);
            }




            // Third edge, p3 to p2; here the interpolation runs from p3.
            double TP3X1 = t.p3.x;
            double TP3Y1 = t.p3.y;
            double TP3Z1 = t.p3.z;
            double TP3X2 = t.p2.x;
            double TP3Y2 = t.p2.y;
            double TP3Z2 = t.p2.z;

            isIntersec = intersec(startMainPointN,startMainPointE,endMainPointN,endMainPointE,TP3X1,TP3Y1,TP3X2,TP3Y2);


            if(isIntersec){

                double interX13 = resultInterN;
                double interY13 = resultInterE;


                double interX33 = roundTo3(interX13);
                double interY33 = roundTo3(interY13);

                double allL3 = Math.sqrt(Math.pow(TP3Y1-TP3Y2,2)+ Math.pow(TP3X1-TP3X2,2));
                double original1L3 = Math.sqrt(Math.pow(TP3Y1-interY33,2) + Math.pow(TP3X1-interX33,2));
                double interZ5 = (Math.abs(TP3Z1 - TP3Z2)*original1L3)/allL3;

                if(TP3Z1 < TP3Z2){
                    interZ = TP3Z1+interZ5;
                } else if(TP3Z1 > TP3Z2){
                    interZ = TP3Z1-interZ5;
                } else if (TP3Z1 == TP3Z2){
                    interZ = TP3Z1;
                }

                interZ = roundTo3(interZ);

                XsecInterList2 interPoint3 = new XsecInterList2(interX33,interY33,interZ,sta);
                arrayListXsecInter.add(interPoint3);
            }




        }
    }



    // 직선이 만나는 교차점이 있는지 검증
    // 검증결과에 따라서 true 나 false 를 리턴한다.
    public Boolean intersec(
            double x1, double y1, // 직선 1
            double x2, double y2,
            double x3, double y3, // 직선 2
            double x4, double y4) {

        double t;
        double s;
        // under is the cross product of the two direction vectors; 0 means the segments are
        // parallel or collinear, and both count as no crossing.
        double under = (y4-y3)*(x2-x1) - (x4-x3)*(y2-y1);

        if(under == 0) return false;

        // t and s are the crossing's positions along the first and second segment, 0 at the start
        // and 1 at the end; both must lie in [0, 1], ends included, for the segments themselves to
        // meet. Example: (0,0)–(4,4) against (0,4)–(4,0) gives under -32, t = s = 0.5 and the
        // crossing (2,2).
        double _t = (x4-x3)*(y1-y3) - (y4-y3)*(x1-x3);
        double _s = (x2-x1)*(y1-y3) - (y2-y1)*(x1-x3);

        t = _t/under;
        s = _s/under;

        if(t<0.0 || t>1.0 || s<0.0 || s>1.0) return false;
        // Both numerators zero means t = s = 0, where the two segments meet exactly at their start
        // points; that case is reported as no crossing.
        if(_t==0 && _s==0) return false;


        // The crossing goes into fields, not the return value, and they change only on true, so
        // callers must read them right after a true result and before the next call.
        resultInterN = x1 + t * (x2-x1);
        resultInterE = y1 + t * (y2-y1);

        return true;

    }

    /**
     * Copies the points with fresh ids 1, 2, 3 and so on in list order; an empty list gives an
     * empty result.
     */
    public List<Point> getParsedData2(List<Point> pointList){
        List<Point> pointList2 = new ArrayList<>();

        int j =1;
        int i =0;

        while (pointList.size() > 0 ){

            double n = pointList.get(i).x;
            double e = pointList.get(i).y;
            double z = pointList.get(i).z;

            pointList2.add(new Point(n,e,z,j++));
            i++;

            if (pointList.size() ==i){
                break;
            }
        }
        return pointList2;
    }


    /**
     * Same numbering as getParsedData2 but taken from the intent's survey list, also recording the
     * highest and lowest elevation in maxLev and minLev.
     */
    public List<Point> getParsedData(){
        List<Point> pointList2 = new ArrayList<>();

        int j =1;
        int i =0;

        maxLev = -9999999;
        minLev = 9999999;

        while (arrayList.size() > 0 ){

            double n = arrayList.get(i).getN();
            double e = arrayList.get(i).getE();
            double z = arrayList.get(i).getz();

            pointList2.add(new Point(n,e,z,j++));


            if(z > maxLev){
                maxLev = z;
            }

            if(z < minLev){
                minLev = z;
            }

            i++;
            if (arrayList.size() ==i){
                break;
            }
        }
        return pointList2;
    }


    /**
     * Incremental Delaunay triangulation (Bowyer–Watson). Points are inserted one at a time into a
     * large enclosing triangle; each insertion removes every triangle whose circumcircle strictly
     * contains the point and refills the hole with triangles joining the point to the hole's
     * boundary edges. Only triangles with no corner of the enclosing triangle are returned.
     */
    private static HashSet<Triangle> getTriangulation(List<Point> pointList) {

        double maxD = getMaximumAbsoluteCoordinate(pointList);

        int index = 1;

        List<Triangle> triangles = new LinkedList<>();

        // The enclosing triangle is scaled from the largest absolute coordinate and its corners
        // get ids -1 to -3. If every coordinate is 0, maxD is 0 and all three corners coincide.
        Triangle initialTriangle = new Triangle(
                new Point(3 * maxD, 0, 0, -1),
                new Point(0, 3 * maxD, 0, -2),
                new Point(-3 * maxD, -3 * maxD, 0, -3), -1);

        triangles.add(initialTriangle);

        HashSet<Triangle> completedTriangles = new HashSet<>();

        for (Point pt : pointList) {

            // Logs every point whose id is a multiple of 10000 to standard output.
            if(pt.id%10000 == 0){
                System.out.println("tocka"+pt);
            }


            HashSet<Edge> currentEdges = new HashSet<>();
            HashSet<Edge> finalEdges = new HashSet<>();

            Iterator<Triangle> trianglesIterator = triangles.iterator();

            while (trianglesIterator.hasNext()) {
                Triangle triangle = trianglesIterator.next();

                if (inCircle(pt, triangle.p1, triangle.p2, triangle.p3)) {

                    trianglesIterator.remove();
                    // A removed triangle is also dropped from the result set, since it no longer
                    // exists in the mesh.
                    completedTriangles.remove(triangle);

                    // An edge met a second time belongs to two removed triangles and so lies
                    // inside the hole; it is taken out of finalEdges, leaving only edges seen
                    // once, which form the hole's boundary. This relies on Edge equality matching
                    // the shared edge of two triangles.
                    if (currentEdges.contains(triangle.e1)) {
                        finalEdges.remove(triangle.e1);
                    } else {
                        currentEdges.add(triangle.e1);
                        finalEdges.add(triangle.e1);
                    }

                    if (currentEdges.contains(triangle.e2)) {
                        finalEdges.remove(triangle.e2);
                    } else {
                        currentEdges.add(triangle.e2);
                        finalEdges.add(triangle.e2);

                    }

                    if (currentEdges.contains(triangle.e3)) {
                        finalEdges.remove(triangle.e3);
                    } else {

                        currentEdges.add(triangle.e3);
                        finalEdges.add(triangle.e3);

                    }
                }
            }


            // Each boundary edge plus the new point forms a new triangle, with ids counting up
            // from 1 in creation order.
            for (Edge edge : finalEdges) {

                Triangle triangle = new Triangle(pt, edge.p1, edge.p2, index++);
                triangles.add(triangle);

                // Triangles touching the enclosing triangle stay in the working list for later
                // insertions but are kept out of the result.
                if (hasNoSuperTrianglePoint(triangle, initialTriangle)) {
                    completedTriangles.add(triangle);
                }
            }

        }
        return completedTriangles;
    }

    /**
     * Largest absolute x or y over all points; 0 for an empty list.
     */
    private static double getMaximumAbsoluteCoordinate(List<Point> points) {
        double maximumAbsoluteCoordinate = 0;

        for (Point p : points) {
            if (Math.abs(p.x) > maximumAbsoluteCoordinate)
                maximumAbsoluteCoordinate = Math.abs(p.x);
            if (Math.abs(p.y) > maximumAbsoluteCoordinate)
                maximumAbsoluteCoordinate = Math.abs(p.y);
        }

        return maximumAbsoluteCoordinate;
    }


    /**
     * Each of the nine checks uses Point.equals against one corner of the enclosing triangle.
     */
    private static boolean hasNoSuperTrianglePoint(Triangle triangle, Triangle superTriangle) {

        return (!triangle.p1.equals(superTriangle.p1)) && (!triangle.p1.equals(superTriangle.p2)) && (!triangle.p1.equals(superTriangle.p3)) &&
                (!triangle.p2.equals(superTriangle.p1)) && (!triangle.p2.equals(superTriangle.p2)) && (!triangle.p2.equals(superTriangle.p3)) &&
                (!triangle.p3.equals(superTriangle.p1)) && (!triangle.p3.equals(superTriangle.p2)) && (!triangle.p3.equals(superTriangle.p3));
    }

    /**
     * Tests whether pt lies strictly inside the circle through p1, p2 and p3, using the 3×3
     * determinant of coordinates taken relative to pt. The determinant's sign depends on vertex
     * order, so the comparison flips for clockwise triangles; a point exactly on the circle gives
     * false.
     */
    private static boolean inCircle(Point pt, Point p1, Point p2, Point p3) {

        double x1 = p1.x;
        double y1 = p1.y;
        double x2 = p2.x;
        double y2 = p2.y;
        double x3 = p3.x;
        double y3 = p3.y;
        double xp = pt.x;
        double yp = pt.y;

        double ax_ = x1 - xp;
        double ay_ = y1 - yp;
        double bx_ = x2 - xp;
        double by_ = y2 - yp;
        double cx_ = x3 - xp;
        double cy_ = y3 - yp;

        double d1 = ((ax_ * ax_ + ay_ * ay_) * (bx_ * cy_ - cx_ * by_));
        double d2 = ((bx_ * bx_ + by_ * by_) * (ax_ * cy_ - cx_ * ay_));
        double d3 = ((cx_ * cx_ + cy_ * cy_) * (ax_ * by_ - bx_ * ay_));

        boolean isCCW = ccw(x1, y1, x2, y2, x3, y3);

        return (isCCW) ? (d1 - d2 + d3 > 0.f) : (d1 - d2 + d3 < 0.f);
    }


    /**
     * Truncates toward zero to one decimal: 2.37 gives 2.3 and -2.37 gives -2.3. The int cast
     * saturates for values beyond about ±214748364.7.
     */
    public static double point1(Double value) {
        double removeAfterDecimal = (int)(value * 10);
        return removeAfterDecimal/10;
    }

    /**
     * Rounds to 3 decimals with Math.round, so 12.3456 becomes 12.346; a null argument throws when
     * it is unboxed.
     */
    private static double roundTo3(Double d) {
        return Math.round(d * 1000) / 1000.;
    }

    /**
     * Direction from pt1 to pt2 in radians, in atan2's range of -π to π.
     */
    public double calRadianPt1Pt2(double pt1X,double pt1Y, double pt2X, double  pt2Y){

        double radian = Math.atan2(pt2Y-pt1Y,pt2X-pt1X);
        return radian;
    }

    /**
     * Measures cut and fill volume between the triangulated surface and baseElev. Each triangle
     * lies on one side of baseElev or is split at its crossings into pieces that do not cross it;
     * each piece's volume is a flat prism between baseElev and its lowest vertex plus a part above
     * that vertex. Positive pieces add to the cut field and the rest to fill, and the signed sum
     * is returned; cut, fill and sumArea0 are reset on entry.
     */
    public double calVolume(HashSet<Triangle> pointList){

        sumArea0 = 0;
        cut = 0;
        fill = 0;
        double sumArea = 0;
        double area = 0;

        for(Triangle t : pointList) {

            double staLevel1 = t.p1.z;
            double staLevel2 = t.p2.z;
            double staLevel3 = t.p3.z;
            double staX1 = t.p1.x;
            double staY1 = t.p1.y;
            double staX2 = t.p2.x;
            double staY2 = t.p2.y;
            double staX3 = t.p3.x;
            double staY3 = t.p3.y;
            double temp;

            // reorder the vertices so that staLevel3 is the highest level
            if(staLevel2 >= staLevel1 && staLevel2 >= staLevel3){
                temp = staLevel1;
                staLevel1 = staLevel3;
                staLevel3 = staLevel2;
                staLevel2 = temp;
            } else if (staLevel3 >= staLevel1 && staLevel3 >= staLevel2){
                temp = staX1;
                staX1 = staX2;
                staX2 = staX3;
                staX3 = temp;
                temp = staY1;
                staY1 = staY2;
                staY2 = staY3;
                staY3 = temp;
            } else {
                temp = staX1;
                staX1 = staX2;
                staX2 = temp;
                temp = staY1;
                staY1 = staY2;
                staY2 = temp;
                temp = staLevel1;
                staLevel1 = staLevel3;
                staLevel3 = temp;
            }

            // Here staLevel1 becomes the lowest level and staLevelMid the middle one. Example:
            // levels 5, 9, 7 become 7, 5, 9 after the step above and 5, 7, 9 after this one.
            double staLevelMid;
            if(staLevel1 >= staLevel2){
                staLevelMid = staLevel1;
                staLevel1 = staLevel2;
                temp = staX1;
                staX1 = staX3;
                staX3 = temp;
                temp = staY1;
                staY1 = staY3;
                staY3 = temp;
            } else {
                staLevelMid = staLevel2;
            }

            // A triangle whose lowest or highest level equals baseElev exactly is not split.
            if(baseElev > staLevel1 && baseElev < staLevel3){
                // the triangle crosses the base elevation: split it at the crossing points
                List<Point> splitList = new ArrayList<>();
                double ax = t.p1.x;
                double ay = t.p1.y;
                double az = t.p1.z;
                double bx = t.p2.x;
                double by = t.p2.y;
                double bz = t.p2.z;
                double cx = t.p3.x;
                double cy = t.p3.y;
                double cz = t.p3.z;
                // The split list starts with the triangle's own vertices in their stored order;
                // crossing points on the edges get ids from 4 upward.
                splitList.add(new Point(ax, ay, az, 1));
                splitList.add(new Point(bx, by, bz, 2));
                splitList.add(new Point(cx, cy, cz, 3));

                int id;
                // Edge a–b straddles baseElev strictly; the crossing lies at the fraction
                // |baseElev − az| / |dz| of the plan length from a. Example: az 10, bz 14, plan
                // length 8 and base 11 put the crossing 2 from a.
                if(baseElev > az && baseElev < bz || baseElev < az && baseElev > bz){
                    double dx = bx - ax;
                    double dy = by - ay;
                    double dz = bz - az;
                    double angle = Math.atan2(dy, dx);
                    double length = Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2));
                    double crossLength = length*(Math.abs(baseElev - az)/Math.abs(dz));
                    splitList.add(new Point(roundTo3(ax + Math.cos(angle)*crossLength), roundTo3(ay + crossLength*Math.sin(angle)), roundTo3(baseElev), 4));
                    // id holds the next free number, so the ids stay consecutive whether or not
                    // this edge was crossed.
                    id = 5;
                } else {
                    id = 4;
                }

                if(baseElev > az && baseElev < cz || baseElev < az && baseElev > cz){
                    double dx = cx - ax;
                    double dy = cy - ay;
                    double dz = cz - az;
                    double angle = Math.atan2(dy, dx);
                    double length = Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2));
                    double crossLength = length*(Math.abs(baseElev - az)/Math.abs(dz));
                    splitList.add(new Point(roundTo3(ax + Math.cos(angle)*crossLength), roundTo3(ay + crossLength*Math.sin(angle)), roundTo3(baseElev), id));
                    id++;
                }

                if(baseElev > cz && baseElev < bz || baseElev < cz && baseElev > bz){
                    double dx = bx - cx;
                    double dy = by - cy;
                    double dz = bz - cz;
                    double angle = Math.atan2(dy, dx);
                    double length = Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2));
                    double crossLength = length*(Math.abs(baseElev - cz)/Math.abs(dz));
                    splitList.add(new Point(roundTo3(cx + Math.cos(angle)*crossLength), roundTo3(cy + crossLength*Math.sin(angle)), roundTo3(baseElev), id));
                }

                // A crossing that rounds onto an existing plan position is removed, so the
                // triangulation gets no repeated points.
                for(int j = 0; j < splitList.size(); j++){
                    for(int k = 0; k < splitList.size(); k++){
                        if(j != k && j < splitList.size()){
                            if(splitList.get(k).x == splitList.get(j).x && splitList.get(k).y == splitList.get(j).y){
                                splitList.remove(k);
                            }
                        }
                    }
                }

                // The triangle plus its two crossings, or one when baseElev passes through a
                // vertex, is triangulated again so that no resulting piece crosses baseElev; each
                // piece is then measured like an unsplit triangle.
                for(Triangle t1 : getTriangulation(getParsedData2(splitList))) {

                    double subLevel1 = t1.p1.z;
                    double subLevel2 = t1.p2.z;
                    double subLevel3 = t1.p3.z;
                    double subX1 = t1.p1.x;
                    double subY1 = t1.p1.y;
                    double subX2 = t1.p2.x;
                    double subY2 = t1.p2.y;
                    double subX3 = t1.p3.x;
                    double subY3 = t1.p3.y;

                    if(subLevel2 >= subLevel1 && subLevel2 >= subLevel3){
                        temp = subLevel1;
                        subLevel1 = subLevel3;
                        subLevel3 = subLevel2;
                        subLevel2 = temp;
                    } else if (subLevel3 >= subLevel1 && subLevel3 >= subLevel2){
                        temp = subX1;
                        subX1 = subX2;
                        subX2 = subX3;
                        subX3 = temp;
                        temp = subY1;
                        subY1 = subY2;
                        subY2 = subY3;
                        subY3 = temp;
                    } else {
                        temp = subX1;
                        subX1 = subX2;
                        subX2 = temp;
                        temp = subY1;
                        subY1 = subY2;
                        subY2 = temp;
                        temp = subLevel1;
                        subLevel1 = subLevel3;
                        subLevel3 = temp;
                    }

                    double subLevelMid;
                    if(subLevel1 >= subLevel2){
                        subLevelMid = subLevel1;
                        subLevel1 = subLevel2;
                        temp = subX1;
                        subX1 = subX3;
                        subX3 = temp;
                        temp = subY1;
                        subY1 = subY3;
                        subY3 = temp;
                    } else {
                        subLevelMid = subLevel2;
                    }

                    // Heron's formula gives the plan area from the three side lengths. Example:
                    // sides 3, 4 and 5 give a half perimeter of 6 and an area of √(6·3·2·1) = 6.
                    double ab = Math.sqrt(Math.pow(t1.p1.x-t1.p2.x,2) + Math.pow(t1.p1.y-t1.p2.y,2));
                    double ac = Math.sqrt(Math.pow(t1.p1.x-t1.p3.x,2) + Math.pow(t1.p1.y-t1.p3.y,2));
                    double bc = Math.sqrt(Math.pow(t1.p3.x-t1.p2.x,2) + Math.pow(t1.p3.y-t1.p2.y,2));

                    double semiZ = (ab+ac+bc)/2;

                    double triangleArea = Math.sqrt((semiZ-ab)*semiZ*(semiZ-ac)*(semiZ-bc));

                    // calFillCutTr is the flat prism between baseElev and the lowest vertex,
                    // negative when that vertex is below baseElev. upperVolume adds the part above the
                    // lowest vertex, and the sign of the sum decides cut or fill.
                    double calFillCutTr = triangleArea*(subLevel1-baseElev);

                    // allLevel is the plan distance between vertices 1 and 2, used as the width of
                    // the vertical outline below.
                    double lineX = subX2 - subX1;
                    double lineY = subY2 - subY1;
                    double allLevel = Math.sqrt(Math.pow(lineX,2) + Math.pow(lineY,2));

                    ArrayList<XsecGoList> goList = new ArrayList<>();

                    // Plan areas are summed into sumArea and added to sumArea0 after the loop.
                    sumArea = sumArea + triangleArea;

                    // Vertical outline of heights top and lowest at one end and lowest and middle
                    // at the other, allLevel apart.
                    goList.add(new XsecGoList(0, subLevel3));
                    goList.add(new XsecGoList(0, subLevel1));
                    goList.add(new XsecGoList(allLevel, subLevel1));
                    goList.add(new XsecGoList(allLevel, subLevelMid));

                    // Removes the repeated corner when two levels are equal, so calculateArea gets
                    // a proper polygon.
                    for(int j = 0; j < goList.size(); j++){
                        for(int k = 0; k < goList.size(); k++){
                            if(j != k && j < goList.size()){
                                if(goList.get(k).getDistFromL() == goList.get(j).getDistFromL() &&
                                        goList.get(k).getZ() == goList.get(j).getZ()){
                                    goList.remove(k);
                                }
                            }
                        }
                    }

                    // extend the base edge far in both directions and measure the height of the third vertex
                    double radian = calRadianPt1Pt2(subX2, subY2, subX1, subY1);
                    // The 99999 extension only moves the two points that define the line; getDist
                    // measures to the infinite line through them either way.
                    double extendedLength = Math.sqrt(Math.pow(lineX,2) + Math.pow(lineY,2)) + 99999;
                    double newXL2R = Math.cos(radian)*extendedLength + subX2;
                    double newYL2R = Math.sin(radian)*extendedLength + subY2;
                    double radian2 = calRadianPt1Pt2(subX1, subY1, subX2, subY2);
                    double dr = getDist(newXL2R, newYL2R, Math.cos(radian2)*extendedLength + subX1, extendedLength*Math.sin(radian2) + subY1, subX3, subY3);

                    // upperVolume is the outline's area times dr, the plan distance from vertex 3
                    // to the line through vertices 1 and 2, divided by 3.
                    double upperVolume = (calculateArea(goList))*dr/3;

                    goList.clear();
                    area = area + upperVolume + calFillCutTr;
                    double signedVolume = upperVolume+calFillCutTr;

                    // Example: plan area 6, lowest level 12 and base 10 give a prism of 12, so
                    // with a non-negative upper part the piece counts as cut. A net of exactly 0
                    // goes to fill and adds nothing.
                    if(signedVolume > 0){
                        cut = cut + Math.abs(signedVolume);
                    } else {
                        fill = fill + Math.abs(signedVolume);
                    }
                }
            } else {

                // A whole triangle on one side of baseElev, or touching it only at its lowest or
                // highest vertex, is measured directly with the same steps as the split pieces
                // above.
                double ab = Math.sqrt(Math.pow(t.p1.x-t.p2.x,2) + Math.pow(t.p1.y-t.p2.y,2));
                double ac = Math.sqrt(Math.pow(t.p1.x-t.p3.x,2) + Math.pow(t.p1.y-t.p3.y,2));
                double bc = Math.sqrt(Math.pow(t.p3.x-t.p2.x,2) + Math.pow(t.p3.y-t.p2.y,2));

                double semiZ = (ab+ac+bc)/2;

                double triangleArea = Math.sqrt((semiZ-ab)*semiZ*(semiZ-ac)*(semiZ-bc));

                double calFillCutTr = triangleArea*(staLevel1-baseElev);

                double lineX = staX2 - staX1;
                double lineY = staY2 - staY1;
                double allLevel = Math.sqrt(Math.pow(lineX,2) + Math.pow(lineY,2));

                ArrayList<XsecGoList> goList = new ArrayList<>();

                sumArea = sumArea + triangleArea;

                goList.add(new XsecGoList(0, staLevel3));
                goList.add(new XsecGoList(0, staLevel1));
                goList.add(new XsecGoList(allLevel, staLevel1));
                goList.add(new XsecGoList(allLevel, staLevelMid));

                for(int j = 0; j < goList.size(); j++){
                    for(int k = 0; k < goList.size(); k++){
                        if(j != k && j < goList.size()){
                            if(goList.get(k).getDistFromL() == goList.get(j).getDistFromL() &&
                                    goList.get(k).getZ() == goList.get(j).getZ()){
                                goList.remove(k);
                            }
                        }
                    }
                }

                // extend the base edge far in both directions and measure the height of the third vertex
                double radian = calRadianPt1Pt2(staX2, staY2, staX1, staY1);
                double extendedLength = Math.sqrt(Math.pow(lineX,2) + Math.pow(lineY,2)) + 99999;
                double newXL2R = Math.cos(radian)*extendedLength + staX2;
                double newYL2R = Math.sin(radian)*extendedLength + staY2;
                double radian2 = calRadianPt1Pt2(staX1, staY1, staX2, staY2);
                double dr = getDist(newXL2R, newYL2R, Math.cos(radian2)*extendedLength + staX1, extendedLength*Math.sin(radian2) + staY1, staX3, staY3);

                double upperVolume = (calculateArea(goList))*dr/3;

                goList.clear();
                area = area + upperVolume + calFillCutTr;
                double signedVolume = upperVolume+calFillCutTr;

                if(signedVolume > 0){
                    cut = cut + Math.abs(signedVolume);
                } else {
                    fill = fill + Math.abs(signedVolume);
                }
            }
        }

        sumArea0 = sumArea0 + sumArea;

        return area;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True when the three points run counter-clockwise, i.e. the cross product is positive;
     * collinear points give false.
     */
    private static boolean ccw(double x1, double y1, double x2, double y2, double x3, double y3) {
        return (x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1) > 0.f;
    }

    /**
     * Empty, so the system back key does not close this screen.
     */
    @Override
    public void onBackPressed() {}

}
