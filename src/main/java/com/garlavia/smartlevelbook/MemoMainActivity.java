/*
 * Lists every row of the MEMO table in level.db and routes to the screens that add or open a memo.
 * onCreate opens the database, creates the table if it is absent, copies each row into
 * memoitemArrayList through the adapter and closes the handle, so the list is a snapshot taken
 * once. Tapping a row passes its MEMONO as the memoNo extra to MemoLoadActivity; the new-memo
 * button opens MemoAddActivity. Both routes finish this screen, and MemoLoadActivity starts a
 * fresh list when it exits, which reloads the rows.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class MemoMainActivity extends AppCompatActivity {
    SQLiteDatabase sqLiteDatabase;
    /**
     * Backing list of the adapter: ArrayAdapter.add appends to it, so index i here is row i of the
     * ListView, which the click handler relies on.
     */
    ArrayList<Memoitem> memoitemArrayList = new ArrayList<Memoitem>();

    private com.google.android.gms.ads.AdView mAdView;

    @Override
    public void onBackPressed() {

        // Finishes without starting another screen; the home arrow does the same.
        finish();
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
        setContentView(R.layout.activity_memo_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView11);
        AppStorage AppStorage = new AppStorage(this);
        Boolean lockState = AppStorage.purchasedRemoveAds();

        if (lockState == true) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        Button newMemoBtn = findViewById(R.id.newMemoBtn);

        // init_tables must run after this assignment, since it works only on the handle held in
        // the field.
        sqLiteDatabase = init_database();

        init_tables();

        // SELECT * returns the columns in table order, MEMONO, MEMO, DATE, which fixes the indexes
        // 0, 1 and 2 used below.
        String sql = "SELECT * FROM MEMO";

        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);

        MemoitemAdapter memoitemAdapter = new MemoitemAdapter(this,memoitemArrayList);

        ListView listView = findViewById(R.id.memolistview);

        listView.setAdapter(memoitemAdapter);

        while (cursor.moveToNext()) {
            int memoNO = cursor.getInt(0);
            String memo = cursor.getString(1);
            String memoDate = cursor.getString(2);
            memoitemAdapter.add(new Memoitem(memoNO,memo,memoDate));
        }
        cursor.close();
        // The list holds its own Memoitem objects, so the handle is not needed after loading.
        sqLiteDatabase.close();

        newMemoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), MemoAddActivity.class);
                startActivity(intent);
                // This screen is finished, so the list is rebuilt the next time it is started.
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)

            {
                // position indexes memoitemArrayList in the same order the rows were added.
                Memoitem item = memoitemArrayList.get(position);

                Bundle bundle = new Bundle();
                bundle.putInt("memoNo",item.getNo());

                Intent intent1 = new Intent(getApplicationContext(), MemoLoadActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);

                finish();

            }
        });
    }
    /**
     * Opens the same file as MemoLoadActivity's helper; a null result also shows the failDtSave
     * message.
     */
    private SQLiteDatabase init_database() {
        SQLiteDatabase db = null;
        File file = new File(getFilesDir(),"level.db");
        try {
            db = SQLiteDatabase.openOrCreateDatabase(file,null);

        }
        catch (SQLiteException e){
            e.printStackTrace();
        }
        if(db == null){
            Toast.makeText(getApplicationContext(), R.string.failDtSave, Toast.LENGTH_LONG).show();
        }
        return db;
    }

    private void init_tables() {
        if(sqLiteDatabase != null){
            // MEMONO is assigned by SQLite with AUTOINCREMENT, so a deleted number is not reused
            // for a later row; this key is what MemoLoadActivity looks up.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MEMO (MEMONO INTEGER PRIMARY KEY AUTOINCREMENT,MEMO TEXT,DATE TEXT)");
        }
    }
}
