/*
 * Shows one memo from the MEMO table of level.db for editing, looked up by the memoNo extra that
 * the list screen puts in its Intent. onCreate opens the database, loads the text into the edit
 * field and keeps the handle in sqLiteDatabase. The edit button saves through a fresh handle, the
 * delete button removes the row through the kept one, and onDestroy closes whichever handle is
 * current. Every exit, including back and the home arrow, starts a new MemoMainActivity and
 * finishes this screen.
 */
package com.garlavia.smartlevelbook;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

public class MemoLoadActivity extends AppCompatActivity {
    /**
     * Row key of the shown memo; 0 when the Intent carries no memoNo extra.
     */
    public int memoNo=0;
    /**
     * Holds the text loaded in onCreate, then the edited text that editMemoBtn writes back.
     */
    public String memo="";
    SQLiteDatabase sqLiteDatabase;

    private com.google.android.gms.ads.AdView mAdView;

    @Override
    public void onBackPressed() {
        // MemoMainActivity finishes itself when it opens this screen, so going back starts a new
        // list instead of returning to an old one, and the new list reloads its rows.
        Intent intent = new Intent(this, MemoMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate leaves the same way as the back key.
        if(id == android.R.id.home){
            Intent intent = new Intent(MemoLoadActivity.this, MemoMainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_load);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView13);
        AppStorage AppStorage = new AppStorage(this);
        Boolean lockState = AppStorage.purchasedRemoveAds();

        // When purchasedRemoveAds() is true the banner is hidden and no ad is requested; otherwise
        // one request is built and loaded into it.
        if (lockState == true) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        final EditText memoEditText = findViewById(R.id.editMemo);

        Intent intent = getIntent();
        memoNo = intent.getIntExtra("memoNo",0);



        // With a null handle the field stays empty and memo keeps its empty default.
        sqLiteDatabase = init_database();
        if(sqLiteDatabase != null){
            String sql = "SELECT MEMO FROM MEMO WHERE MEMONO LIKE "+memoNo;
            Cursor cursor = sqLiteDatabase.rawQuery(sql,null);

            // Moves to the first matching row; getString(0) is the MEMO column, the only one
            // selected.
            cursor.moveToNext();

            memoEditText.setText(this.memo = cursor.getString(0));
            cursor.close();
        }
    }

    // The handle stays open for the delete dialog while the screen lives.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sqLiteDatabase != null) sqLiteDatabase.close();
    }
    public void editMemoBtn(View view){
        // Closes the handle kept since onCreate before opening a new one, so only one handle is
        // open at a time and onDestroy closes the new one.
        if (sqLiteDatabase != null) sqLiteDatabase.close();
        sqLiteDatabase = init_database();

        if(sqLiteDatabase != null){
            EditText memoEditText = findViewById(R.id.editMemo);
            this.memo = memoEditText.getText().toString();
            String sql = "UPDATE MEMO SET MEMO = ? WHERE MEMONO = ?";
            // Text and key go in as bound arguments, so quotes or other SQL characters in the memo
            // are stored as typed.
            sqLiteDatabase.execSQL(sql, new Object[]{this.memo, memoNo});

            // Returns to the list only when the database opened; with a null handle the button
            // does nothing.
            Toast.makeText(getApplicationContext(), R.string.editCom, Toast.LENGTH_LONG).show();
            Intent intent1 = new Intent(getApplicationContext(), MemoMainActivity.class);

            startActivity(intent1);

            finish();

        }
    }
    public void delMemoBtn(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Memo");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the handle opened in onCreate. The list is restarted even when the handle
                // is null, and in that case no row is removed.
                if(sqLiteDatabase != null){
                    String sql = "DELETE FROM MEMO WHERE MEMONO ="+memoNo;
                    sqLiteDatabase.execSQL(sql);
                }
                Intent intent1 = new Intent(getApplicationContext(), MemoMainActivity.class);
                startActivity(intent1);
                finish();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NO only closes the dialog; the screen and its handle stay as they were.
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens level.db in the app's private files directory, creating the file if absent. On
     * SQLiteException it prints the trace and returns null, so each caller checks for null.
     * MemoMainActivity opens the same file and creates the MEMO table.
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
        return db;
    }
}
