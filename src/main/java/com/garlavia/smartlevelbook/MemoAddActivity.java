/*
 * Saves one memo typed by the user as a new row in the MEMO table of the SQLite file level.db
 * under the app's files directory, then returns to the memo list. saveBtn rejects empty text,
 * opens or creates the database, makes sure the table exists, inserts the row with the local time,
 * and closes the connection. init_database must run before init_tables because the latter acts on
 * the field it sets. The up arrow and a successful save both start MemoMainActivity and finish
 * this screen.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

public class MemoAddActivity extends AppCompatActivity {
    private AdView mAdView;
    SQLiteDatabase sqLiteDatabase = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Starts the memo list explicitly rather than just finishing, then finishes so this screen
        // does not stay behind it.
        if (id == android.R.id.home) {
            Intent intent = new Intent(MemoAddActivity.this,MemoMainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The back key does nothing here; the up arrow and saving are the only ways out.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_add);


        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar() ;
        actionBar.setDisplayHomeAsUpEnabled(true) ;

        //광고
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView12) ;

        AppStorage appStorage = new AppStorage(MemoAddActivity.this);
        boolean removeAds = appStorage.purchasedRemoveAds();

        if (removeAds) {
            mAdView.setVisibility(View.GONE);

        } else {
            AdRequest adRequest = new AdRequest.Builder().build() ;
            mAdView.loadAd(adRequest) ;
        }

    }

    public void saveBtn(View view){
        EditText input = findViewById(R.id.addMemo);

        String memoInput = input.getText().toString();
        String PrevIdName = "";

        // Only an exactly empty string is rejected; text of only spaces passes and is saved.
        if (memoInput.equals(PrevIdName)){
            Toast.makeText(getApplicationContext(), R.string.memo_add_inMm, Toast.LENGTH_LONG).show();
        }
        else {
            // Each save opens the database again, because the connection is closed after every
            // insert.
            sqLiteDatabase = init_database(); // 데이터 베이스 만들기
            init_tables(); // 데이터 베이스 테이블 만들기

            // Doubles each apostrophe so the text stays inside the single-quoted SQL literal
            // below; "it's" becomes "it''s".
            String postMemo = memoInput.replace("'", "''"); // database 에서는 "'" 특수문자 하나사용할때 두개를 치기떄문에

            String sql = null;

            if (sqLiteDatabase != null) {
                // DATE is filled by SQLite with the device's local time as text, and MEMONO is
                // assigned by AUTOINCREMENT.
                sql = "INSERT INTO MEMO (MEMO, DATE) VALUES ('" + postMemo + "',DATETIME('NOW', 'LOCALTIME'))";

                // SQL 실행
                sqLiteDatabase.execSQL(sql);
                // Closed right after the insert; if opening failed, the null check above skips
                // saving and the error toast from init_database is all the user sees.
                sqLiteDatabase.close();

                //완료 메시지
                Toast.makeText(getApplicationContext(), R.string.saveCom, Toast.LENGTH_LONG).show();

                Intent intent = new Intent(MemoAddActivity.this,MemoMainActivity.class);
                startActivity(intent);
                finish();
            }
        }




    }

    /**
     * Returns null instead of throwing when the file cannot be opened or created, after showing
     * the failure toast.
     */
    private SQLiteDatabase init_database() {
        File file = new File(getFilesDir(), "level.db");
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(file, null);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (database == null) {
            Toast.makeText(getApplicationContext(), R.string.failDtSave, Toast.LENGTH_LONG).show();
        }

        return database;
    }



    /**
     * CREATE TABLE IF NOT EXISTS makes this a no-op on every save after the first.
     */
    private void init_tables() {
        if (sqLiteDatabase != null) {
            // SQL 문을 이용해 table 생성
            String sql = "CREATE TABLE IF NOT EXISTS MEMO (MEMONO INTEGER PRIMARY KEY AUTOINCREMENT,MEMO TEXT,DATE TEXT)";
            sqLiteDatabase.execSQL(sql);
        }
    }

}
