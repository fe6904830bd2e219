/*
 * Shows one saved job: onCreate reads its name and date from LEVELJOB and its rows from LEVELDATA
 * into a list, and the buttons edit, delete or export the job. Export goes through a dialog whose
 * buttons call fileSave, which writes the rows as a CSV file in a SmartLevelBook folder on
 * external storage; the share button then calls appSave to hand that file to another app. When
 * AppStorage reports the ad removal as purchased, the banner is hidden and export runs at once;
 * otherwise a rewarded ad, loaded by adload when the dialog opens, must pay out first. The
 * database and the data cursor opened in onCreate are shared by delBtn and fileSave and closed in
 * onDestroy.
 */
package com.garlavia.smartlevelbook;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class LevelLoadActivity extends AppCompatActivity {

    SQLiteDatabase sqLiteDatabase;
    /**
     * Job key from the launching intent, 0 when the extra is absent; both queries and both delete
     * statements filter on it, and editBtn passes it on.
     */
    private int jobNo=0;
    /**
     * Counts the LEVELDATA rows that onCreate adds to the list.
     */
    public int cnt=0;
    /**
     * Set once in onCreate from LEVELJOB; fileSave and appSave both build the CSV path from it, so
     * the file shared is the one just written.
     */
    private String jobname ="";
    /**
     * Job date from LEVELJOB, written into the CSV header by fileSave.
     */
    private String date ="";
    private int rewarCmp =0;
    private TemplateView templateView;
    private AdView mAdView;
    private AppStorage appStorage;
    private RewardedAd rewardedAd;
    /**
     * LEVELDATA rows for jobNo; onCreate reads it to the end, so fileSave must rewind it before
     * writing.
     */
    private Cursor cursor=null;
    /**
     * Path of the most recent export, set by fileSave.
     */
    private File fileUri;
    ArrayList<Levelitem> levelitemArrayList = new ArrayList<>();

    /**
     * LevelMainActivity finishes itself when it opens this screen, so back has to start it again
     * rather than just finish.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(LevelLoadActivity.this, LevelMainActivity.class));
        finish();
    }
    /**
     * The home arrow behaves like back: it reopens the job list and closes this screen.
     */
    @Override //액션바
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(LevelLoadActivity.this, LevelMainActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_load);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        MobileAds.initialize(LevelLoadActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //배너광고
        mAdView = findViewById(R.id.adView7);
        appStorage = new AppStorage(LevelLoadActivity.this);

        // With the removal purchased, the banner is hidden and never requested; otherwise one
        // banner request is made per screen creation.
        if(appStorage.purchasedRemoveAds()){
            //ad view visibility gone
            mAdView.setVisibility(View.GONE);

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);  //애드뷰를 광고 요청과 함께 로드
        }
        Intent intent = getIntent();
        // The extra is put by LevelMainActivity's list click; 0 is the fallback when it is
        // missing.
        jobNo = intent.getIntExtra("jobNo",0);

        // If opening fails the list stays empty and delBtn skips the delete, but the screen still
        // opens.
        sqLiteDatabase = init_database();
        if(sqLiteDatabase != null) {
            String jobQuery = "SELECT JOBNAME,DATE FROM LEVELJOB WHERE JOBNO LIKE "+jobNo;
            String dataQuery = "SELECT * FROM LEVELDATA WHERE JOBNO LIKE "+jobNo;
            Cursor cursorJob = sqLiteDatabase.rawQuery(jobQuery,null);
            cursor = sqLiteDatabase.rawQuery(dataQuery,null);
            // Expects a LEVELJOB row for jobNo; only the first row's name and date are used, for
            // the title and the CSV header.
            cursorJob.moveToNext();
            jobname =cursorJob.getString(0);
            date =cursorJob.getString(1);
            cursorJob.close();
            TextView textView= findViewById(R.id.jobName);
            textView.setText(jobname);
            levelLoadAdapter adapter = new levelLoadAdapter(); //어댑터 생성
            ListView listView = findViewById(R.id.listView);
            listView.setAdapter(adapter);
            // Boxed Doubles so that a missing reading can stay null instead of becoming 0.
            Double bs=0.0;
            Double fs=0.0;
            Double ih=0.0;
            Double gh=0.0;
            String str1="";
            String str2="";
            String str3="";
            String str4="";
            String str5="";


            // Column 1 is CNTNO and columns 2 to 6 are BS, FS, IH, GH and MEMO, in the order
            // LevelMainActivity creates LEVELDATA. A null measurement column gives a null field;
            // any other text is parsed, so a row with BS "1.5" and FS null becomes bs 1.5 and fs
            // null.
            while(cursor.moveToNext()){
                int no = cursor.getInt(1);
                str1 = cursor.getString(2);
                str2 = cursor.getString(3);
                str3 = cursor.getString(4);
                str4 = cursor.getString(5);
                str5 = cursor.getString(6);
                if(str1==null) {
                    bs=null;
                }else {
                    bs = Double.parseDouble(str1);
                }
                if(str2==null) {
                    fs=null;
                }else {
                    fs = Double.parseDouble(str2);
                }
                if(str3==null) {
                    ih=null;
                }else {
                    ih = Double.parseDouble(str3);
                }
                if(str4==null) {
                    gh=null;
                }else {
                    gh = Double.parseDouble(str4);
                }
                // A memo stored as the text "null" marks no memo and is turned into a real null
                // here.
                if(str5.equals("null")) {
                    str5= null;
                }
                Log.d("Load","read: "+ no+","+bs+","+fs+","+ih+","+gh+","+str5);
                adapter.add(new Levelitem(no,bs,fs,ih,gh,str5)); //리스트에 추가
                cnt++;
            }
        }
    }

    // The data cursor stays open for fileSave and the database for delBtn while the screen lives.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) cursor.close();
        if (sqLiteDatabase != null) sqLiteDatabase.close();
    }

    /**
     * Hands the same jobNo to LevelEditActivity and closes this screen.
     */
    public void editBtn(View view) {
        Intent intent = new Intent(LevelLoadActivity.this,LevelEditActivity.class);
        intent.putExtra("jobNo", jobNo);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for confirmation first. Yes removes the job row and all its data rows, then reopens the
     * job list; no only closes the dialog.
     */
    public void delBtn(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LevelLoadActivity.this);
        builder.setTitle(R.string.level_load_deldata);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(sqLiteDatabase != null) {
                    String SQL1 = "DELETE FROM LEVELJOB WHERE JOBNO =" + jobNo;
                    String SQL2 = "DELETE FROM LEVELDATA WHERE JOBNO =" + jobNo;
                    // Both tables are keyed by JOBNO, so the two statements together leave nothing
                    // of the job behind.
                    sqLiteDatabase.execSQL(SQL1);  //삭제
                    sqLiteDatabase.execSQL(SQL2);  //삭제
                }
                Intent intent = new Intent(getApplicationContext(), LevelMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Loads asynchronously: rewardedAd stays null until onAdLoaded runs, and a failed load leaves
     * it null, which the export buttons answer with the wait toast.
     */
    public void adload(){
        //RewardedAd 초기화
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(LevelLoadActivity.this, "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }

    /**
     * Opens the export dialog with a share button, a save button and a cancel button.
     */
    public void toExcelBtn(View view) {  //access 권한 확인
        // Called here so that a missing permission is requested before any export button is
        // pressed; the result is ignored because fileSave checks again.
        isStoragePermissionGranted();
        // A fresh ad is requested each time the dialog opens, since a shown ad is discarded by its
        // callbacks.
        adload();

        final Dialog dialog= new Dialog(this);
        dialog.setContentView(R.layout.toexcel);
        dialog.setOwnerActivity(LevelLoadActivity.this);
        // Touches outside do not close the dialog; the cancel button does.
        dialog.setCanceledOnTouchOutside(false);

        final Button appbtn = dialog.findViewById(R.id.appBtn);
        final Button filebtn = dialog.findViewById(R.id.filebtn);
        final Button ccbtn = dialog.findViewById(R.id.ccExcelBtn);

        ccbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        appbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchased removal skips the ad; fileSave runs before appSave because appSave
                // shares only a file that exists.
                if(appStorage.purchasedRemoveAds()){
                    fileSave();
                    appSave();
                } else {
                    if (rewardedAd != null) {
                        // Both dismissal and show failure drop the ad, so a used ad is never shown
                        // twice; a new one needs another toExcelBtn.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                        // Export happens only inside the reward listener, so closing the ad before
                        // the reward is earned writes and shares nothing.
                        rewardedAd.show(LevelLoadActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // User earned reward.
                                fileSave();
                                appSave();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Reached while the load from adload is still pending or has failed.
                        Toast.makeText(getApplicationContext(), R.string.wait, Toast.LENGTH_LONG).show();
                        Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    }
                }
            }
        });
        // Same ad gate as the share button, but it only writes the file.
        filebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appStorage.purchasedRemoveAds()){
                    fileSave();
                } else {
                    if (rewardedAd != null) {
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                        rewardedAd.show(LevelLoadActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // User earned reward.
                                fileSave();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.wait, Toast.LENGTH_LONG).show();
                        Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    }
                }
            }
        });
        dialog.show();

    }

    /**
     * Shares the file fileSave writes to, built from jobname, as a content URI that the receiving
     * app may read. Nothing is shared when no file was written.
     */
    public void appSave(){
        // Must match the path fileSave writes, folder and jobname included.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SmartLevelBook/"+jobname+".csv"); //엑셀파일 경로
        if(file.exists()) {
            // The authority is the package name plus ".fileprovider"; FileProvider throws if no
            // provider with that authority covers this path.
            Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            //엑셀파일 공유를 위해 인텐트 생성
            Intent excelIntent = new Intent(Intent.ACTION_SEND);
            excelIntent.setType("application/octet-stream");
            excelIntent.putExtra(Intent.EXTRA_STREAM, path);
            // Lets the chosen app read the content URI without storage permission of its own.
            excelIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(excelIntent,null));
        }
    }

    /**
     * Writes the job as CSV: a title line, name and date lines, a blank line, the column-heading
     * line, then one line per LEVELDATA row.
     */
    public void fileSave(){
        // On API 23 and up a missing permission both starts a request and returns false, so the
        // first try only shows the fileAccess toast and the user must export again after granting.
        if(isStoragePermissionGranted()) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartLevelBook"); //폴더 선언
            String str1 = getResources().getString(R.string.toExcel);  //Excel 구분
            fileUri =  new File (Environment.getExternalStorageDirectory().getAbsolutePath()+"/SmartLevelBook/"+jobname+".csv"); //엑셀파일 경로
            if (!dir.exists()) {
                // mkdir creates only the last folder, which is enough because the storage root
                // already exists.
                dir.mkdir(); //폴더 없으면 생성
            }
            try {         //출력 스트림 생성
                // The stream below opens in append mode, so deleting the old file first keeps a
                // second export from adding onto the first.
                if(fileUri.exists())
                    fileUri.delete(); //파일 있으면 삭제
                FileOutputStream fos = new FileOutputStream(dir + "/" + jobname + ".csv", true);
                // Text is encoded as MS949 rather than UTF-8.
                OutputStreamWriter osw = new OutputStreamWriter(fos, "MS949"); //인코딩
                BufferedWriter bw = new BufferedWriter(osw);  //버퍼에 기록

                bw.write(str1);
                bw.newLine();
                bw.write(getResources().getString(R.string.level_main_jobname) + " : " + jobname);
                bw.newLine();
                bw.write(getResources().getString(R.string.level_main_date) + " : " + date);
                bw.newLine();
                bw.newLine();
                bw.write(getResources().getString(R.string.toExcel2)); //item명
                bw.newLine();
                // onCreate left the cursor past its last row; without this rewind no data row
                // would be read.
                cursor.moveToFirst();
                String str2="";
                String str3="";
                String str4="";
                String str5="";
                String str6="";
                // With no rows the loop is skipped and only the header lines are written;
                // otherwise it stops when moveToNext finds no further row.
                while(cursor.getCount() != 0) {
                    if(cursor.getString(2) == null) {
                        str2 = "";
                    }else {
                        str2 = cursor.getString(2);
                    }
                    if(cursor.getString(3) == null) {
                        str3 = "";
                    }else {
                        str3 = cursor.getString(3);
                    }
                    if(cursor.getString(4) == null) {
                        str4 = "";
                    }else {
                        str4 = cursor.getString(4);
                    }
                    if(cursor.getString(5) == null) {
                        str5 = "";
                    }else {
                        str5 = cursor.getString(5);
                    }
                    // A memo stored as the text "null" is written as an empty field.
                    if(cursor.getString(6).equals("null")) {
                        str6 = "";
                    }else {
                        str6 = cursor.getString(6);
                    }
                    bw.write(cursor.getInt(1) + "," + str2 + "," + str3 + "," + str4 + "," + str5 + "," + str6);
                    bw.newLine();
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                bw.close();
                fos.close();

                // The toast shows the folder, not the file name.
                str6 = getResources().getString(R.string.savePath)+ Environment.getExternalStorageDirectory().getAbsolutePath()+"/SmartLevelBook";
                Toast.makeText(getApplicationContext(), str6, Toast.LENGTH_LONG).show();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(getApplicationContext(), R.string.fileAccess, Toast.LENGTH_LONG).show();
    }

    //access 권한 요청
    public  boolean isStoragePermissionGranted() {
        // Below API 23 the permission is granted at install, so true is returned without asking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return true;
            else {
                // The request is asynchronous and uses request code 1; this call returns false
                // whatever the user later chooses.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
            return true;
    }

    /**
     * Opens or creates level.db in the app's private files folder and returns null if SQLite
     * throws; unlike LevelMainActivity's version it shows no toast.
     */
    private SQLiteDatabase init_database(){  //DB 열기
        SQLiteDatabase db=null;
        File file = new File(getFilesDir(),"level.db");
        try{
            db = SQLiteDatabase.openOrCreateDatabase(file,null);
        }catch (SQLiteException e){
            e.printStackTrace();
        }

        return db;
    }
}
