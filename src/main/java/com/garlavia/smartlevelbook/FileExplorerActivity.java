/*
 * Lets the user browse external storage and pick a .csv file, then returns its path to the calling
 * screen. refreshFiles fills arFiles with the entries of mCurrent, marking folders with brackets,
 * and the adapter shows that list. Item clicks step into folders or return a file, and the root
 * and up buttons move mCurrent back toward mRoot. A chosen file comes back as RESULT_CANCELED with
 * its path in the "path" extra, while back returns RESULT_FIRST_USER with an empty path.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class FileExplorerActivity extends AppCompatActivity {

    /**
     * Full path of the last clicked entry, built from mCurrent and the shown name.
     */
    String Path;
    /*Banner parameters*/
    private AdView mAdView;
    private AppStorage appStorage;

    @Override
    public void onBackPressed() {
        // Returns an empty path, so the caller gets no file.
        Intent intentExFile = new Intent();
        intentExFile.putExtra("path", "");

        setResult(RESULT_FIRST_USER,intentExFile);
        finish();
    }

    TextView mCurrentTxt;
    ListView mFileList;
    ArrayList<String> arFiles;
    ArrayAdapter<String> mAdapter;
    /**
     * mCurrent always begins with mRoot, because it changes only by appending "/name" or by
     * cutting its last segment while it differs from mRoot.
     */
    String mRoot;
    String mCurrent;
    private int rewarCmp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);

        /*Google Ads SDK*/
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adViewFileEx);
        appStorage = new AppStorage(this);

        if(appStorage.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        }
        else {
            AdRequest adRequest=new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        mCurrentTxt = findViewById(R.id.current);
        mFileList = findViewById(R.id.filelist);
        arFiles = new ArrayList<String>();

        mRoot = Environment.getExternalStorageDirectory().getAbsolutePath(); // external storage root
        mCurrent = mRoot;

        // The adapter holds arFiles itself, so refreshFiles edits that same list and then notifies
        // the adapter.
        mAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,arFiles);
        mFileList.setAdapter(mAdapter);
        mFileList.setOnItemClickListener(mItemClickListener);

        refreshFiles();
    }

    /* Root and up buttons */
    public void mOnClick(View v){
        switch (v.getId()){
            case R.id.btnroot:
                // compareTo != 0 means the paths differ; at the root both buttons do nothing.
                if(mCurrent.compareTo(mRoot) != 0)
                {
                    mCurrent = mRoot;
                    refreshFiles();
                }
                break;
            case R.id.btnup:
                if(mCurrent.compareTo(mRoot) !=0)
                {
                    // Cuts everything from the last '/' on, so /storage/x/data becomes /storage/x;
                    // the root check above keeps this from going above mRoot.
                    int pos = mCurrent.lastIndexOf("/");
                    mCurrent = mCurrent.substring(0,pos);
                    refreshFiles();
                }
                break;

        }
    }

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String fileName = arFiles.get(position);
            // Directories are listed in brackets
            if(fileName.startsWith("[") && fileName.endsWith("]"))
            {
                // Removes the brackets refreshFiles added, giving back the real folder name.
                fileName = fileName.substring(1,fileName.length()-1);
            }
            Path = mCurrent+"/"+ fileName;

            File fl = new File(Path);
            if(fl.isDirectory())
            {
                mCurrent = Path;
                refreshFiles();
            }
            else{
                // Compares only the last four characters, and compares them exactly, so case
                // counts; other endings show a message and keep the screen open.
                if (Path.substring(Path.length() - 4, Path.length()).equals(".csv")) {
                    Intent goIntent = new Intent();
                    goIntent.putExtra("path", Path);
                    setResult(RESULT_CANCELED, goIntent);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), R.string.fileExNotCSV, Toast.LENGTH_LONG).show();
                }
            }
        }
    };




    void refreshFiles()
    {
        mCurrentTxt.setText(mCurrent);
        arFiles.clear();

        File currentDir = new File(mCurrent);
        // list() returns null when the folder can't be read, which leaves the list empty; entries
        // appear in the order list() gives, with no sorting.
        String fileNames[] = currentDir.list();
        if(fileNames !=null) {

            String fullName;
            for (int i = 0; i < fileNames.length; i++) {
                fullName = mCurrent + "/" + fileNames[i];
                File temp = new File(fullName);
                // Each entry is checked on disk, and folders get brackets so the click listener
                // can tell them apart from files.
                if (temp.isDirectory())
                    fileNames[i] = "[" + fileNames[i] + "]";
                arFiles.add(fileNames[i]);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
