/*
 * Builds a leveling table row by row on screen and saves it as a named job in a local SQLite file.
 * inputBtn turns the typed BS, FS and GH into a Levelitem, deriving IH as BS plus GH and GH as the
 * previous IH minus FS, and carries the latest values in currentIh and currentGh for the next row.
 * Rows live in filteredItemList, which the inner adapter reads on every call. Editing a BS, FS or
 * row 0 GH cell in the list calls recompute, which rebuilds the whole list from row 0 and replaces
 * that field. saveBtn refuses an empty job name or one already in use, ignoring case, then writes
 * one LEVELJOB row and one LEVELDATA row per entered row. A banner ad is loaded unless AppStorage
 * reports the remove-ads purchase.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class LevelAddActivity extends AppCompatActivity {
    /**
     * Banner view found in onCreate; it is hidden instead of loaded when the remove-ads purchase
     * is reported.
     */
    private AdView mAdView;

    /**
     * filteredItemList below starts as this same object, so both names refer to one list until an
     * edit listener assigns filteredItemList the new list that recompute returns.
     */
    ArrayList<Levelitem> levelitemArrayList = new ArrayList<Levelitem>();
    ListView listView;
    levelitemAdapter adapter;
    SQLiteDatabase sqLiteDatabase;
    /**
     * The list that inputBtn appends to, the adapter shows and saveBtn writes out; the edit
     * listeners reassign it to the list recompute returns.
     */
    private ArrayList<Levelitem> filteredItemList = levelitemArrayList;
    /**
     * Number of rows entered so far and the number given to the next row. Zero selects first-row
     * mode, where BS and GH are typed and FS is locked; saveBtn writes exactly the first no rows.
     */
    int no = 0;
    /**
     * IH of the latest row that set one; the next FS is subtracted from it. Updated by inputBtn
     * and by recompute.
     */
    Double currentIh = 0.0;
    /**
     * GH of the latest row that set one; a BS-only row adds its BS to it.
     */
    Double currentGh = 0.0;

    /**
     * Only the action bar's up button is handled here: it asks before leaving, and yes opens
     * LevelMainActivity and finishes without saving, so the entered rows are dropped. Returning
     * true marks the item as consumed; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            AlertDialog.Builder alert  = new AlertDialog.Builder(this);

            alert.setTitle(R.string.level_add_notSave);
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(), LevelMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Left empty without calling super, so the back key does nothing; the screen is left through
     * the confirmed up button or a successful save.
     */
    @Override
    public void onBackPressed() {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_add);
        // ADJUST_PAN shifts the window so the focused field stays visible above the soft keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //백 아이큰 생성
        // The completion callback is empty; the ad request below is built without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        //광고 부착
        mAdView = findViewById(R.id.adView5);
        // Ads are skipped when AppStorage reports the remove-ads purchase; otherwise a default
        // AdRequest is loaded into the banner.
        AppStorage appStorage = new AppStorage(this);
        if (appStorage.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        Log.d("추가메인","onCreate 시작");
        //리스트 뷰 어댑터 설정
        adapter = new levelitemAdapter();
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        EditText editTextBs, editTextFs, editTextGh;

        editTextBs = findViewById(R.id.editTextBs);
        editTextFs = findViewById(R.id.editTextFs);
        editTextGh = findViewById(R.id.editTextGh);


        // First-row mode unlocks BS and GH and locks FS, showing - in it; later-row mode locks GH
        // instead, since it is derived.
        if(no == 0){ //첫 줄 입력 시, BS
            editTextBs.setEnabled(true);
            editTextBs.setFocusable(true);
            editTextBs.setFocusableInTouchMode(true);

            editTextGh.setEnabled(true);
            editTextGh.setFocusable(true);
            editTextGh.setFocusableInTouchMode(true);

            editTextFs.setEnabled(false);
            editTextFs.setFocusable(false);
            editTextFs.setFocusableInTouchMode(false);
            editTextFs.setText("-");

        }else{
            editTextBs.setEnabled(true);
            editTextBs.setFocusable(true);
            editTextBs.setFocusableInTouchMode(true);

            editTextGh.setEnabled(false);
            editTextGh.setFocusable(false);
            editTextGh.setFocusableInTouchMode(false);

            editTextFs.setEnabled(true);
            editTextFs.setFocusable(true);
            editTextFs.setFocusableInTouchMode(true);
        }


        // Debug log of the rows already in the list.
        for(int i=0; i<filteredItemList.size(); i++) {
            Log.d("추가메인", "filteredItemList no:" + filteredItemList.get(i).getNo() + " bs:" + filteredItemList.get(i).getBs() + " fs:" + filteredItemList.get(i).getFs()
                    + " ih:" + filteredItemList.get(i).getIh() + " gh:" + filteredItemList.get(i).getGh() + " memo:" + filteredItemList.get(i).getMemo());
        }



    }


    /**
     * Sum of BS and GH, e.g. 1.5 + 100.0 = 101.5. Both arguments are unboxed, so a null throws
     * NullPointerException; callers pass values already parsed or carried.
     */
    Double calIh (Double bs, Double gh){
        Double ih = 0.0;

        ih = bs+gh;

        return ih;
    }

    /**
     * Truncates toward zero at three decimals, for example 12.34567 → 12.345 and -1.2349 → -1.234.
     * The value is first rounded at the sixth decimal, so binary error such as 1.005 × 1000 =
     * 1004.9999… does not drop a thousandth.
     */
    Double point3(Double double1){ //소수점 3째 자리에서 버림
        Double inDouble = double1;
        inDouble = inDouble*1000000;
        // Math.round returns a long, so dividing by 1000 is integer division that drops the last
        // three of the six digits; the cast to double comes after that.
        inDouble = (double)(Math.round(inDouble)/1000);
        inDouble = inDouble/1000;

        return inDouble;
    }

    /**
     * Handler for the input button. Parses the three fields, picks a case from which fields are
     * filled, derives the missing values from currentIh and currentGh, appends a Levelitem
     * numbered no and resets the fields for the next row.
     */
    public void inputBtn(View view) {
        //레벨 입력 버튼 클릭
        EditText bsText, fsText, ghText, memoText;

        bsText = findViewById(R.id.editTextBs);
        fsText = findViewById(R.id.editTextFs);
        ghText = findViewById(R.id.editTextGh);
        memoText = findViewById(R.id.editTextMemo);

        // On later rows the locks are set again before reading: BS and FS editable, GH locked.
        if(no != 0){
            bsText.setEnabled(true);
            bsText.setFocusable(true);
            bsText.setFocusableInTouchMode(true);

            ghText.setEnabled(false);
            ghText.setFocusable(false);
            ghText.setFocusableInTouchMode(false);

            fsText.setEnabled(true);
            fsText.setFocusable(true);
            fsText.setFocusableInTouchMode(true);
        }

        //숫자형 형태로 입력 값 바꿈, null이면 0.0주입
        Double bsNo = 0.0;
        Double fsNo = 0.0;
        Double ihNo = 0.0;
        Double ghNo = 0.0;
        String bsNoS, fsNoS, ghNoS;

        // Empty text and a lone dot count as 0 here; these strings only feed the length check
        // below, while parsing reads the raw text.
        if(bsText.getText().toString().equals("") || bsText.getText().toString().equals("."))  bsNoS = "0";
        else bsNoS = bsText.getText().toString();

        if(fsText.getText().toString().equals("") || fsText.getText().toString().equals("."))  fsNoS = "0";
        else fsNoS = fsText.getText().toString();

        if(ghText.getText().toString().equals("") || ghText.getText().toString().equals("."))  ghNoS = "0";
        else ghNoS = ghText.getText().toString();

        int bsNoInt, fsNoInt, ghNoInt;
        // Counts characters before the decimal point, or the whole length when there is none; a
        // minus sign counts too. Example: 123456.7 has 6, so the row is rejected with the inOver
        // message.
        int bsIndex = bsNoS.indexOf(".");
        int fsIndex = fsNoS.indexOf(".");
        int ghIndex = ghNoS.indexOf(".");

        if(bsIndex == -1) bsNoInt = bsNoS.length();
        else bsNoInt = bsNoS.substring(0, bsIndex).length();

        if(fsIndex == -1) fsNoInt = fsNoS.length();
        else fsNoInt = fsNoS.substring(0, fsIndex).length();

        if(ghIndex == -1) ghNoInt = ghNoS.length();
        else ghNoInt = ghNoS.substring(0, ghIndex).length();

        // Any field with more than five characters before the point rejects the whole row without
        // changing no or the current values.
        if(!(bsNoInt > 5 || fsNoInt > 5 || ghNoInt > 5)) {
            try {
                // Parsing uses the raw text, so empty text, a lone dot or the - shown in a locked
                // field throws and falls back to 0.0.
                bsNo = Double.parseDouble(bsText.getText().toString());
            } catch (NumberFormatException e) {
                bsNo = 0.0;
            }

            try {
                ghNo = Double.parseDouble(ghText.getText().toString());
            } catch (NumberFormatException e) {
                ghNo = 0.0;
            }

            try {
                fsNo = Double.parseDouble(fsText.getText().toString());
            } catch (NumberFormatException e) {
                fsNo = 0.0;
            }

            // First row: BS and GH must both be typed. IH = BS + GH and both become the carried
            // values; FS is stored as null. Example: BS 1.5, GH 100 gives IH 101.5.
            if (no == 0) {
                if (bsText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.level_add_inBs, Toast.LENGTH_LONG).show();
                    return;
                }
                if (ghText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.level_add_inGh, Toast.LENGTH_LONG).show();
                    return;
                }

                bsNo = point3(bsNo);
                ghNo = point3(ghNo);
                ihNo = calIh(bsNo, ghNo);
                currentIh = ihNo;
                currentGh = ghNo;
                fsNo = null;

            } else { //첫줄 아닐 때
                // FS only: GH = currentIh - FS, e.g. 101.5 - 2.25 = 99.25; IH and BS are stored as
                // null and currentIh stays for the next row.
                if (bsText.getText().toString().equals("") && !fsText.getText().toString().equals("")) { //BS없고 FS 있을 때
                    fsNo = point3(fsNo);
                    ghNo = currentIh - fsNo;
                    currentGh = ghNo;
                    ihNo = null;
                    bsNo = null;

                } else if (!bsText.getText().toString().equals("") && fsText.getText().toString().equals("")) { //BS 있고 FS 없을 때
                    ghNo = currentGh;
                    bsNo = point3(bsNo);
                    ihNo = calIh(bsNo, ghNo);
                    currentIh = ihNo;
                    ghNo = null;
                    fsNo = null;

                } else if (!bsText.getText().toString().equals("") && !fsText.getText().toString().equals("")) { //BS와 FS 있을 때
                    fsNo = point3(fsNo);
                    ghNo = currentIh - fsNo;
                    bsNo = point3(bsNo);
                    ihNo = calIh(bsNo, ghNo);
                    currentIh = ihNo;
                    currentGh = ghNo;

                } else if (bsText.getText().toString().equals("") && fsText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // An empty memo is kept as null.
            String memo = null;
            if (!memoText.getText().toString().equals("")) memo = memoText.getText().toString();

            //리스트에 추가
            ListView listView = findViewById(R.id.listView);
            listView.setAdapter(adapter);

            // A difference such as currentIh - fsNo can carry binary error in its last digits, so
            // every non-null value goes through point3 once more before storing.
            if(bsNo != null)bsNo = point3(bsNo);
            if(fsNo != null)fsNo = point3(fsNo);
            if(ihNo != null)ihNo = point3(ihNo);
            if(ghNo != null)ghNo = point3(ghNo);

            // The row number is no before it is incremented, so numbers run 0, 1, 2 and match list
            // positions while rows are only appended.
            Levelitem levelitem = new Levelitem(no, bsNo, fsNo, ihNo, ghNo, memo);
            filteredItemList.add(levelitem);
            bsText.setText("");
            fsText.setText("");
            ghText.setText("");
            memoText.setText("");
            no++;

            // After any row, including the first, the form switches to later-row mode: GH locked
            // showing -, BS and FS open.
            bsText.setEnabled(true);
            bsText.setFocusable(true);
            bsText.setFocusableInTouchMode(true);

            ghText.setEnabled(false);
            ghText.setFocusable(false);
            ghText.setFocusableInTouchMode(false);

            ghText.setText("-");

            fsText.setEnabled(true);
            fsText.setFocusable(true);
            fsText.setFocusableInTouchMode(true);

            // Refreshes the list so the new row appears.
            adapter.notifyDataSetChanged();
        } else{
            Toast.makeText(getApplicationContext(), R.string.inOver, Toast.LENGTH_LONG).show();
        }
    }//입력 끝

    /**
     * Handler for the save button. Needs a job name not already in LEVELJOB, ignoring case; then
     * inserts the job with the local time, looks up its JOBNO and inserts one LEVELDATA row per
     * entered row before returning to LevelMainActivity.
     */
    public void saveBtn(View view) {
        //저장 클릭 시
        EditText jobNameText;
        String jobName;

        jobNameText = findViewById(R.id.jobName); //작업 이름 입력받음
        if(jobNameText.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), R.string.level_add_inJn, Toast.LENGTH_LONG).show();
            return;
        } else{
            //DB 열기
            sqLiteDatabase = init_database();
            init_tables();
            // Single quotes are doubled so the name can sit inside a SQL string literal for the
            // insert. The duplicate check and the key lookup take the name as typed, as a parameter.
            jobName = jobNameText.getText().toString().replace("'","''"); //jobName 불러옴
            // A used name closes the database and stays on the screen with the rows intact. When
            // the database is null, sameJobname also returns true, so this branch is taken as
            // well.
            if(sameJobname(jobNameText.getText().toString())) {
                Toast.makeText(getApplicationContext(), R.string.level_add_ExsamJn, Toast.LENGTH_LONG).show();
                if (sqLiteDatabase != null) sqLiteDatabase.close();
                return;
            }else {

                if (sqLiteDatabase != null) {
                    //작업 기록
                    String sqlInsertJob = "INSERT INTO LEVELJOB (JOBNAME, DATE) VALUES ('" + jobName + "',DATETIME('NOW', 'LOCALTIME'))";
                    sqLiteDatabase.execSQL(sqlInsertJob);

                    // Reads back the JOBNO that AUTOINCREMENT gave the job just inserted;
                    // moveToNext puts the cursor on its row, and the case-insensitive duplicate
                    // check above means only one row matches.
                    String sqlSelectJobNo = "SELECT JOBNO FROM LEVELJOB WHERE JOBNAME = ?";
                    Cursor cursor = sqLiteDatabase.rawQuery(sqlSelectJobNo, new String[]{jobNameText.getText().toString()});
                    cursor.moveToNext();

                    String sqlInserData = "INSERT INTO LEVELDATA (JOBNO, CNTNO, BS, FS, IH, GH, MEMO) VALUES (" + cursor.getInt(0) + ",";


                    //등록된 레벨 기록
                    for (int i = 0; i < no; i++) {
                        Levelitem levelitem = filteredItemList.get(i);

                        String bs = null, fs = null, ih = null, gh = null, memo = null;

                        if (levelitem.getBs() == null) bs = null;
                        else bs = levelitem.getBs().toString();

                        if (levelitem.getFs() == null) fs = null;
                        else fs = levelitem.getFs().toString();

                        if (levelitem.getIh() == null) ih = null;
                        else ih = levelitem.getIh().toString();

                        if (levelitem.getGh() == null) gh = null;
                        else gh = levelitem.getGh().toString();

                        if (levelitem.getMemo() == null) memo = null;
                        else memo = levelitem.getMemo().replace("'", "''");

                        // The statement prefix is rebuilt each pass with the same JOBNO from the
                        // cursor, which stays open until the loop ends.
                        sqlInserData = "INSERT INTO LEVELDATA (JOBNO, CNTNO, BS, FS, IH, GH, MEMO) VALUES (" + cursor.getInt(0) + ",";

                        sqLiteDatabase.execSQL(sqlInserData + levelitem.getNo() + "," + bs + "," + fs + "," + ih + "," + gh + ", '" + memo + "')");
                    }
                    // Cursor and database are closed before moving on to LevelMainActivity; finish
                    // removes this screen from the back stack.
                    cursor.close();
                    sqLiteDatabase.close();
                    Toast.makeText(getApplicationContext(), R.string.saveCom, Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(this, LevelMainActivity.class);
                    startActivity(intent);
                    finish();

                }

            }

        }


    }

    //데이터 베이스 불러오기
    private SQLiteDatabase init_database() {
        // Opens level.db in the app's private files directory, creating it if needed. On
        // SQLiteException it returns null after a toast, and callers check for null.
        SQLiteDatabase db = null;
        File file = new File(getFilesDir(), "level.db");

        try {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (db == null) {
            Toast.makeText(this.getApplicationContext(), R.string.failDtSave, Toast.LENGTH_LONG).show();
        }

        return db;
    }

    /**
     * Creates both tables if absent, so each save can call it. LEVELJOB gives every job an
     * AUTOINCREMENT JOBNO; LEVELDATA rows refer to it by JOBNO and are numbered by CNTNO.
     */
    private void init_tables() {
        String sql;
        if (sqLiteDatabase != null) {
            sql = "CREATE TABLE IF NOT EXISTS LEVELJOB (JOBNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "JOBNAME TEXT," +
                    "DATE TEXT)";
            sqLiteDatabase.execSQL(sql);

            // BS to GH are declared TEXT, so SQLite stores the numbers written by saveBtn as text;
            // NULL stays NULL.
            sql = "CREATE TABLE IF NOT EXISTS LEVELDATA (JOBNO INTERGER," +
                    "CNTNO INTERGER," +
                    "BS TEXT," +
                    "FS TEXT," +
                    "IH TEXT," +
                    "GH TEXT," +
                    "MEMO TEXT)";
            sqLiteDatabase.execSQL(sql);

        }
    }

    //중복되는 작업 이름이 있는지 확인
    private Boolean sameJobname(String jobName) {
        // A null database counts as a duplicate, so saveBtn stops after the dbE toast.
        if (sqLiteDatabase == null) {
            Toast.makeText(getApplicationContext(), R.string.dbE, Toast.LENGTH_LONG).show();
            return true;
        } else {
            // NOCASE compares ASCII letters case-insensitively, so names that differ only in case
            // count as the same. "_" and "%" are plain characters here.
            String  sql = "SELECT JOBNO FROM LEVELJOB WHERE JOBNAME = ? COLLATE NOCASE";
            // The name is passed as a bind parameter, unescaped; the cursor is closed on both
            // paths.
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{jobName});
            if (cursor.moveToNext()) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }
    }

    //레벨 재계산
    private ArrayList<Levelitem> recompute(ArrayList<Levelitem> filteredItemList1){
        // Rebuilds every row in order from row 0, the way inputBtn did, and returns a new list;
        // the input list is only read. It also rewrites currentIh and currentGh, so the next typed
        // row continues from the recomputed last row.
        Log.d("추가메인","재계산 시작");
        Log.d("추가메인","filteredItemList size=" + filteredItemList1.size());

        ArrayList<Levelitem> levelitemArrayList = new ArrayList<Levelitem>();
        int no = 0;
        Double bs=0.0, fs=0.0, ih=0.0, gh=0.0;
        String memo = null;

        for (int i =0; i<filteredItemList1.size(); i++){
            no = filteredItemList1.get(i).getNo();
            // Missing BS or FS becomes 0.0, and zero is then read as not typed. A null IH or GH
            // keeps the value from the previous row, since these locals are not reset.
            if(filteredItemList1.get(i).getBs() != null) bs = filteredItemList1.get(i).getBs(); else bs = 0.0;
            if(filteredItemList1.get(i).getFs() != null) fs = filteredItemList1.get(i).getFs(); else fs = 0.0;
            if(filteredItemList1.get(i).getIh() != null) ih = filteredItemList1.get(i).getIh();
            if(filteredItemList1.get(i).getGh() != null) gh = filteredItemList1.get(i).getGh();
            memo = filteredItemList1.get(i).getMemo();


            // Row 0: IH = GH + BS, truncated to three decimals; its BS, FS and GH are copied as
            // they are.
            if(filteredItemList1.get(i).getNo() == 0){  //No가 0번일 때 - bs, gh, ih 알고 있어야 함
                currentIh = point3(gh + bs);
                Levelitem levelitem = new Levelitem(no, bs, fs, currentIh, gh, memo);
                levelitemArrayList.add(levelitem);
                currentGh = gh;

            } else{ //No가 0번 아닐 때

                // Same cases as inputBtn, chosen by zero instead of null. Example: currentIh
                // 101.5, BS 0, FS 2.25 gives GH 99.25 and stores BS and IH as 0.
                if(bs == 0.0 && fs != 0.0){ //bs가 없고 fs 있을 때
                    gh = currentIh - fs;
                    currentGh = gh;
                    bs = 0.0;
                    ih = 0.0;

                }else if(bs != 0.0 && fs == 0.0){ //bs 있고 fs 없을 때
                    ih = calIh(bs, currentGh);
                    currentIh = ih;
                    gh = 0.0;
                    fs = 0.0;

                }else if(bs != 0.0 && fs != 0.0){ //BS와 FS 있을 때
                    gh = currentIh - fs;
                    ih = calIh(bs, gh);
                    currentIh = ih;
                    currentGh = gh;
                }

                // Every later row is truncated to three decimals, and its nulls have all become
                // 0.0 by here.
                bs = point3(bs);
                fs = point3(fs);
                ih = point3(ih);
                gh = point3(gh);
                Levelitem levelitem = new Levelitem(no, bs, fs, ih, gh, memo);
                levelitemArrayList.add(levelitem); //리스트에 재계산 된 레벨 더하기
            }
        }

        // Debug log of the recomputed rows.
        for(int i=0; i<levelitemArrayList.size(); i++){
            Log.d("추가메인","No:"+levelitemArrayList.get(i).getNo()+" BS:"+levelitemArrayList.get(i).getBs()+" FS:"+levelitemArrayList.get(i).getFs()+
                    " IH:"+levelitemArrayList.get(i).getIh()+" GH:"+levelitemArrayList.get(i).getGh()+" MEMO:"+levelitemArrayList.get(i).getMemo());
        }
        Log.d("재계산완료", "===");

        return levelitemArrayList;
    }



    /**
     * Reads the outer filteredItemList field on every call, so after a listener replaces it,
     * notifyDataSetChanged shows the new list.
     */
    public class levelitemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredItemList.size();
        }

        @Override
        public Object getItem(int i) {
            return filteredItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as the id.
            return i;
        }


        public void delItem (){
        }


        /**
         * Binds one row. Inflated views keep their field lookups in a ViewHolder tag; ref is set
         * on each bind so the listeners, replaced on each bind, write to the row now shown.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final EditText ihTxt;
            final EditText ghTxt;
            final int num = filteredItemList.get(position).getNo();
            final Context mContext = viewGroup.getContext();
            final ViewHolder holder;

            if(view == null) {

                holder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.levelitem, viewGroup, false);

                holder.editTextNo = view.findViewById(R.id.noView);
                holder.editTextBs = view.findViewById(R.id.bsView);
                holder.editTextFs = view.findViewById(R.id.fsView);
                holder.editTextIh = view.findViewById(R.id.ihView);
                holder.editTextGh = view.findViewById(R.id.ghView);
                holder.editTextMemo = view.findViewById(R.id.memoView);

                view.setTag(holder);
                Log.d("추가메인","convertView == null");
            }else{
                holder = (ViewHolder)view.getTag();
            }

            holder.ref = position;


            // These are the same widgets as holder.editTextBs and holder.editTextFs, looked up
            // again.
            final EditText editTextBs = view.findViewById(R.id.bsView);
            final EditText editTextFs = view.findViewById(R.id.fsView);

            final Levelitem levelitem = filteredItemList.get(position);

            ghTxt = view.findViewById(R.id.ghView);
            ihTxt = view.findViewById(R.id.ihView);
            // IH is never typed in the list, only derived.
            ihTxt.setEnabled(false); //IH는 항상 잠금

            //첫 리스트 Fs 잠금(-) 또는 잠금 해제 유지
            EditText fsTxt = view.findViewById(R.id.fsView);
            // Row 0's FS is locked, and on every other row GH is locked. Both are set on every
            // bind, so a recycled view does not keep another row's lock.
            fsTxt.setEnabled(num != 0); //FS 잠금 (-)

            //첫 줄 이외 GH 잠금
            ghTxt.setEnabled(num == 0);

            // Null values show as 0.0.
            holder.editTextNo.setText(Integer.toString(levelitem.getNo()));
            if(levelitem.getBs() == null) holder.editTextBs.setText("0.0");
            else holder.editTextBs.setText(Double.toString(levelitem.getBs()));

            if(levelitem.getFs() == null) holder.editTextFs.setText("0.0");
            else holder.editTextFs.setText(Double.toString(levelitem.getFs()));

            if(levelitem.getIh() == null) holder.editTextIh.setText("0.0");
            else holder.editTextIh.setText(Double.toString(levelitem.getIh()));

            if(levelitem.getGh() == null) holder.editTextGh.setText("0.0");
            else holder.editTextGh.setText(Double.toString(levelitem.getGh()));

            holder.editTextMemo.setText(levelitem.getMemo());

            // Acts on Done, Next, or Enter released. Empty or unparsable BS becomes 0.0, otherwise
            // it is truncated by point3; then the whole list is recomputed and the field replaced
            // before refreshing. Returning false lets the keyboard still do its default action,
            // such as moving focus.
            holder.editTextBs.setOnEditorActionListener(new TextView.OnEditorActionListener(){

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isEnterKey = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                    boolean isKeyUp = isEnterKey && event.getAction() == KeyEvent.ACTION_UP;

                    ArrayList<Levelitem> levelitemArrayList = new ArrayList<>();
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            isKeyUp ||
                            actionId == EditorInfo.IME_ACTION_NEXT) {

                        Log.d("추가메인", "엔터2");

                        if (editTextBs.getText().toString().isEmpty()) {
                            filteredItemList.get(holder.ref).setBs(0.0);

                        } else {
                            try {
                                filteredItemList.get(holder.ref).setBs(point3(Double.parseDouble(editTextBs.getText().toString())));
                            } catch (NumberFormatException e) {
                                filteredItemList.get(holder.ref).setBs(0.0);
                            }

                        }

                        // recompute reads the list that already holds the new value and returns a
                        // fresh one; the field is then pointed at it.
                        levelitemArrayList = recompute(filteredItemList);
                        filteredItemList = levelitemArrayList;
                        Log.d("추가메인","filteredItemList size=" + filteredItemList.size());
                        adapter.notifyDataSetChanged();
                        Log.d("추가메인","노티 완료");
                    }
                    return false;
                }
            });

            // Same steps as the BS listener, applied to FS.
            holder.editTextFs.setOnEditorActionListener(new TextView.OnEditorActionListener(){

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isEnterKey = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                    boolean isKeyUp = isEnterKey && event.getAction() == KeyEvent.ACTION_UP;

                    ArrayList<Levelitem> levelitemArrayList = new ArrayList<>();
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            isKeyUp ||
                            actionId == EditorInfo.IME_ACTION_NEXT) {

                        Log.d("추가메인", "엔터2");

                        if (editTextFs.getText().toString().isEmpty()) {
                            filteredItemList.get(holder.ref).setFs(0.0);

                        } else {
                            try {
                                filteredItemList.get(holder.ref).setFs(point3(Double.parseDouble(editTextFs.getText().toString())));
                            } catch (NumberFormatException e) {
                                filteredItemList.get(holder.ref).setFs(0.0);
                            }

                        }

                        levelitemArrayList = recompute(filteredItemList);
                        filteredItemList = levelitemArrayList;
                        Log.d("추가메인","filteredItemList size=" + filteredItemList.size());
                        adapter.notifyDataSetChanged();
                        Log.d("추가메인","노티 완료");
                    }
                    return false;
                }
            });

            // Row 0's GH, the one GH that is typed, is stored and the rows below recomputed from it.
            holder.editTextGh.setOnEditorActionListener(new TextView.OnEditorActionListener(){

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isEnterKey = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                    boolean isKeyUp = isEnterKey && event.getAction() == KeyEvent.ACTION_UP;

                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            isKeyUp ||
                            actionId == EditorInfo.IME_ACTION_NEXT) {
                        try {
                            // Empty text also fails to parse here and stores 0.0.
                            filteredItemList.get(holder.ref).setGh(point3(Double.parseDouble(holder.editTextGh.getText().toString())));
                        } catch (NumberFormatException e) {
                            filteredItemList.get(holder.ref).setGh(0.0);
                        }
                        filteredItemList = recompute(filteredItemList);
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });


            return view;
        }

        /**
         * Copies the given item with null numbers changed to 0.0 and appends the copy to
         * levelitemArrayList; the item passed in is not stored.
         */
        public void add(Levelitem levelitem) {
            Levelitem l = new Levelitem(0, 0.0, 0.0, 0.0, 0.0, "");
            Double bs=0.0, fs=0.0, ih=0.0, gh=0.0;

            if(levelitem.getBs() == null) bs = 0.0;
            else bs = levelitem.getBs();

            if(levelitem.getFs() == null) fs = 0.0;
            else fs = levelitem.getFs();

            if(levelitem.getIh() == null) ih = 0.0;
            else ih = levelitem.getIh();

            if(levelitem.getGh() == null) gh = 0.0;
            else gh = levelitem.getGh();

            l.setNo(levelitem.getNo());
            l.setBs(bs);
            l.setFs(fs);
            l.setIh(ih);
            l.setGh(gh);
            l.setMemo(levelitem.getMemo());
            levelitemArrayList.add(l);
        }
    }


}
