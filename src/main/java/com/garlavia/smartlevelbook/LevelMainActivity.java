/*
 * Start screen of the job list: onCreate opens level.db, creates both tables if they are missing,
 * and fills a list with one entry per LEVELJOB row. Tapping an entry opens LevelLoadActivity with
 * that row's jobNo, and the new-job button opens LevelAddActivity; both close this screen, which
 * is why those screens reopen it on back. The banner ad is hidden when AppStorage reports the
 * removal as purchased. The database stays open only while the list is filled.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class LevelMainActivity extends AppCompatActivity {

    /**
     * Open only during onCreate; closed as soon as the job rows are read.
     */
    SQLiteDatabase sqLiteDatabase;
    /**
     * Backing list of the adapter; ArrayAdapter.add appends to this same list, so the click
     * handler can index it by position.
     */
    ArrayList<Levellist> levellistArrayList = new ArrayList<>();
    private AdView mAdView;

    /**
     * Leaves the job list, since no other screen of this section stays under it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override //액션바
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        MobileAds.initialize(LevelMainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //배너광고
        mAdView = findViewById(R.id.adView4);

        AppStorage appStorage = new AppStorage(LevelMainActivity.this);

        if(appStorage.purchasedRemoveAds()){
            //ad view visibility gone
            mAdView.setVisibility(View.GONE);

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);  //애드뷰를 광고 요청과 함께 로드
        }
        Button newJobBtn = findViewById(R.id.newJobBtn);

        // Tables are created before the query so that a first run with an empty file still finds
        // LEVELJOB.
        sqLiteDatabase = init_database();
        init_tables();
        String jobQuery = "SELECT * FROM LEVELJOB";
        // With no database the toast from init_database stands and the list stays empty.
        Cursor cursorJob = sqLiteDatabase == null ? null : sqLiteDatabase.rawQuery(jobQuery,null);
        LevellistAdapter adapter = new LevellistAdapter(this, levellistArrayList);
        ListView listView = findViewById(R.id.coordllistview);
        listView.setAdapter(adapter);
        // Columns 0 to 2 are JOBNO, JOBNAME and DATE in the order init_tables creates them.
        while(cursorJob != null && cursorJob.moveToNext()) {
            int jobNo = cursorJob.getInt(0);
            String jobName = cursorJob.getString(1);
            String date = cursorJob.getString(2);
            adapter.add(new Levellist(jobNo, jobName, date)); //리스트에 추가
        }
        // Nothing later on this screen reads the database, so both are closed here.
        if (cursorJob != null) {
            cursorJob.close();
            sqLiteDatabase.close();
        }

        newJobBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LevelAddActivity.class );
                startActivity(intent);
                // This screen is finished, so the next screen has to start it again to come back.
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position matches the list index because rows are only ever appended in query
                // order.
                Levellist item = levellistArrayList.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("jobNo", item.getJobNo());

                Intent intent = new Intent(getApplicationContext(), LevelLoadActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * Opens or creates level.db in the app's private files folder; on failure it returns null and
     * tells the user with the failDtSave toast.
     */
    private SQLiteDatabase init_database(){  //DB 열기
        SQLiteDatabase db=null;
        File file = new File(getFilesDir(),"level.db");
        try{
            db = SQLiteDatabase.openOrCreateDatabase(file,null);
        }catch (SQLiteException e){
            e.printStackTrace();
        }

        //Make sure the database is not null.
        if(db==null){
            Toast.makeText(getApplicationContext(),R.string.failDtSave, Toast.LENGTH_LONG).show();
        }
        return db;
    }
    /**
     * Each statement uses IF NOT EXISTS, so running it on every start leaves existing tables and
     * rows untouched. JOBNO in LEVELJOB is assigned automatically, and LEVELDATA rows point to it
     * through their own JOBNO column.
     */
    private void init_tables() {
        if(sqLiteDatabase != null){
            String sql1 = "CREATE TABLE IF NOT EXISTS LEVELJOB (" +
                    "JOBNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "JOBNAME TEXT," +
                    "DATE TEXT)";
            sqLiteDatabase.execSQL(sql1);
            String sql2 = "CREATE TABLE IF NOT EXISTS LEVELDATA (" +
                    "JOBNO INTERGER," +
                    "CNTNO INTERGER," +
                    "BS DOUBLE," +
                    "FS DOUBLE," +
                    "IH DOUBLE," +
                    "GH DOUBLE," +
                    "MEMO TEXT)";
            sqLiteDatabase.execSQL(sql2);

        }
    }
}
