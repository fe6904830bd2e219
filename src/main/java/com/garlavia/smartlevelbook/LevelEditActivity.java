/*
 * Loads one job's rows of BS, FS, IH and GH readings from the level.db SQLite file, lets the user
 * append and edit rows, and writes the whole job back. onCreate reads the job name and its
 * LEVELDATA rows into the shared list through the adapter, which turns null readings into 0.0, and
 * leaves dbno at the last row number and currentIh and currentgh at the last real IH and GH.
 * inputBtn builds each new row from those running values (IH = BS + GH, GH = IH − FS) and appends
 * it. Edits inside a listed row call recompute, which rebuilds every row from row 0 and resets the
 * running values. saveBtn replaces the job's stored rows with list positions 0 through dbno.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class LevelEditActivity extends AppCompatActivity {

    /**
     * Banner at adView6; it is hidden instead of loaded when the ad-removal purchase is recorded.
     */
    private AdView mAdView;

    /**
     * Set in onCreate only; inputBtn looks the same view up into a local and rebinds it there.
     */
    ListView listView;
    /**
     * Current list adapter. inputBtn replaces it with a new instance, and the row listeners call
     * notifyDataSetChanged on whatever this field holds when they fire, not on the adapter that
     * built the row.
     */
    levelitemAdapter adapter;
    /**
     * Job key from the launching intent's "jobNo" extra, 0 when absent; it selects the LEVELJOB
     * name, the LEVELDATA rows loaded, and the rows saveBtn deletes and rewrites.
     */
    private int jobNo=0;
    /**
     * Opened by init_database in onCreate and closed in onDestroy; null when opening failed, in
     * which case nothing is loaded and saveBtn does nothing.
     */
    SQLiteDatabase sqLiteDatabase = null;
    /**
     * Receives the rows loaded in onCreate through levelitemAdapter.add.
     */
    ArrayList<Levelitem> levelitemArrayList = new ArrayList<Levelitem>();
    /**
     * Starts as the same list object as levelitemArrayList, so rows added there in onCreate are
     * visible here. Each recompute call swaps in a new list; the adapter, the row listeners,
     * inputBtn and saveBtn all use this field, while levelitemArrayList is touched only by add.
     */
    private ArrayList<Levelitem> filteredItemList = levelitemArrayList;
    /**
     * No of the last row: -1 while the job has none, otherwise the CNTNO of the last loaded row,
     * raised by inputBtn for each appended row. It picks the first-row input mode and bounds the
     * rows saveBtn writes.
     */
    int dbno = -1;//디비에 있는거까지
    int no = 0;
    /**
     * Running IH and GH that the next row from inputBtn builds on, updated while loading, by
     * inputBtn and at the end of every recompute. Example: after a first row with BS 1.5 on GH
     * 100.0, currentIh is 101.5 and currentgh 100.0.
     */
    Double currentIh = 0.0,currentgh = 0.0;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar Up arrow opens LevelMainActivity and finishes this screen without calling
        // saveBtn, so rows not yet saved are not written.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(LevelEditActivity.this, LevelMainActivity.class);
                this.startActivity(intent);
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_edit);

        // getSupportActionBar returns null when the theme supplies no action bar, so this screen
        // needs one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, keeping the
        // focused field in view.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback does nothing; the banner request below is made without
            // waiting for it.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView6);
        AppStorage appStorage2 = new AppStorage(this);
        // When purchasedRemoveAds reports true the banner is set GONE and no ad request is built.
        if(appStorage2.purchasedRemoveAds()){
            mAdView.setVisibility(View.GONE);
        }else{
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        EditText editTextBs = findViewById(R.id.editTextBs);
        EditText editTextFs = findViewById(R.id.editTextFs);
        EditText editTextGh = findViewById(R.id.editTextGh);

        Intent intent = getIntent();
        jobNo = intent.getIntExtra("jobNo",0);

        //level.db 파일 생성하기
        sqLiteDatabase = init_database();
        // init_database returns null on failure; then nothing loads, dbno stays -1 and the screen
        // opens in first-row mode.
        if (sqLiteDatabase != null){
            String executeSql1 = "SELECT JOBNAME FROM LEVELJOB WHERE JOBNO LIKE "+jobNo;
            // The data query has no ORDER BY, so dbno ends at the CNTNO of whichever row comes
            // back last.
            String executeSql2 = "SELECT * FROM LEVELDATA WHERE JOBNO LIKE "+jobNo;
            Cursor cursor1 = null;
            Cursor cursor2 = null;

            //cursor=sqLiteDatabase.rawQuery(executeSql, selectionArgs) selectionArgs = String type Array 형식.
            //인자로 넘어갈때 배열형식으로 받게끔 변경되기때문에.
            cursor1 = sqLiteDatabase.rawQuery(executeSql1, null);
            cursor2 = sqLiteDatabase.rawQuery(executeSql2, null);

            // The result of moveToNext is not checked, so a LEVELJOB row for jobNo must exist
            // before getString(0) reads it.
            cursor1.moveToNext();
            String jobName = cursor1.getString(0);
            TextView jobNameView = findViewById(R.id.jobName);
            jobNameView.setText(jobName);

            adapter = new levelitemAdapter();

            listView = findViewById(R.id.listView);
            listView.setAdapter(adapter);

            //데이터 셋팅
            String note = null;
            String bsText=null,fsText=null,ihText=null,ghText=null,memoText=null;
            Double bs=0.0,fs=0.0,ih=0.0,gh=0.0;
            // Column indexes follow LEVELDATA's layout: 0 JOBNO, 1 CNTNO, 2 BS, 3 FS, 4 IH, 5 GH,
            // 6 MEMO, with every reading stored as text and parsed here.
            while (cursor2.moveToNext()) {
                dbno = cursor2.getInt(1);
                bsText = cursor2.getString(2);
                fsText = cursor2.getString(3);
                ihText = cursor2.getString(4);
                ghText = cursor2.getString(5);
                memoText = cursor2.getString(6);

                // A SQL NULL column stays null. Only IH and GH that are neither null nor 0.0 (a
                // saved empty reading, as in recompute) update currentIh and currentgh, so they
                // end at the last real values.
                if (bsText == null){
                    bs = null;
                } else {
                    bs = Double.parseDouble(bsText);
                }
                if (fsText == null){
                    fs = null;
                } else {
                    fs = Double.parseDouble(fsText);
                }
                if (ihText == null){
                    ih = null;
                } else {
                    ih = Double.parseDouble(ihText);
                    if (ih != 0.0) currentIh = ih;
                }
                if (ghText == null){
                    gh = null;
                } else {
                    gh = Double.parseDouble(ghText);
                    if (gh != 0.0) currentgh = gh;
                }

                // saveBtn writes a missing memo as the text "null", so that string maps back to a
                // null memo.
                if (memoText.equals("null")) {
                    note = null;
                } else {
                    note = memoText;
                }
                //데이터 입력
                Levelitem levelitem = new Levelitem(dbno,bs,fs,ih,gh,note);
                // add copies this row with null readings replaced by 0.0, so rows loaded from the
                // database reach the list without null readings.
                adapter.add(levelitem);
            }
            cursor1.close();
            cursor2.close();
        }

        // First-row mode when no rows exist: BS and GH are typed and FS is locked with a "-"
        // placeholder. Otherwise BS and FS are typed and GH, which is derived, is locked.
        if (dbno < 0){//처음엔 bs만. 두번째 do부터는 fs만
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
        } else {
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
    }

    // The database stays open for saveBtn while the screen lives.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sqLiteDatabase != null) sqLiteDatabase.close();
    }



    //Input버튼 listener
    public void inputBtn (View view){//BS, FS, IH, GH

        // The only value used is 2, the too-many-digits code.
        int inputError = 0;

        EditText editTextBs = findViewById(R.id.editTextBs);
        EditText editTextFs = findViewById(R.id.editTextFs);
        EditText editTextGh = findViewById(R.id.editTextGh);
        EditText editTextMemo = findViewById(R.id.editTextMemo);

        // Once a row exists, the later-row locks are applied again at the start of each press; the
        // same locks are set after the row is added.
        if (dbno >= 0){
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

        // ih starts at currentIh; bs, gh and fs are replaced by parsed values below, and set to
        // null where a row does not use that reading.
        Double bs = 0.0,gh = 0.0,fs=0.0;
        Double ih = currentIh;
        // Empty fields count as "0" only for the digit check below; parsing reads the field texts
        // again.
        String bsTmp = "0", ghTmp = "0", fsTmp = "0";

        if (!editTextBs.getText().toString().equals("")){
            bsTmp = editTextBs.getText().toString();
        }
        if (!editTextFs.getText().toString().equals("")){
            fsTmp = editTextFs.getText().toString();
        }
        if (!editTextGh.getText().toString().equals("")){
            ghTmp = editTextGh.getText().toString();
        }

        // The digit count is the length of the text before the first dot, so a sign counts too:
        // "12345.678" has 5 and passes, while "-12345" and "123456" each have 6 and are rejected.
        int bsdot = bsTmp.indexOf(".");
        int fsdot = fsTmp.indexOf(".");
        int ghdot = ghTmp.indexOf(".");
        int bsNum = 0;
        int fsNum = 0;
        int ghNum = 0;
        if (bsdot == -1) {
            bsNum = bsTmp.length();
        } else {
            bsNum = bsTmp.substring(0,bsdot).length();
        }
        if(fsdot == -1) {
            fsNum = fsTmp.length();
        } else {
            fsNum = fsTmp.substring(0,fsdot).length();
        }
        if(ghdot == -1) {
            ghNum = ghTmp.length();
        } else {
            ghNum = ghTmp.substring(0,ghdot).length();
        }

        // Readings are limited to five integer digits, such as 99999.999.
        if (bsNum > 5 || fsNum > 5 || ghNum > 5) {//bs fs gh모두 정수가 5자리를 넘는지 조사
            inputError = 2;
        }

        if (inputError == 2){//2는 정확한 자리수로 입력하라는 에러코드.
            Toast.makeText(getApplicationContext(), "Input Data is too high!", Toast.LENGTH_LONG).show();
            return;
        }

        // Parse failures become 0.0, including the "-" placeholders in locked FS or GH fields, so
        // only the emptiness checks below decide which readings a row uses.
        try{
            bs = Double.parseDouble(editTextBs.getText().toString());
        }catch (NumberFormatException e){
            bs = 0.0;
        }
        try{
            gh = Double.parseDouble(editTextGh.getText().toString());
        }catch (NumberFormatException e){
            gh = 0.0;
        }
        try{
            fs = Double.parseDouble(editTextFs.getText().toString());
        }catch (NumberFormatException e){
            fs = 0.0;
        }

        String memo = null;

        // First row: BS and GH are both required; IH = BS + GH and FS is stored as null. Example:
        // BS 1.2345 and GH 100 become 1.234 and 100.0, giving IH 101.234.
        if (dbno < 0){ //첫 입력 bs는 입력(*필수), gh는 입력(*필수), fs 나오지 않음
            Log.d("levelEdit","dbno:"+dbno);
            if (editTextBs.getText().toString().equals("")){
                Toast.makeText(getApplicationContext(), R.string.level_add_inBs, Toast.LENGTH_LONG).show();
                return;
            } else if (editTextGh.getText().toString().equals("")){
                Toast.makeText(getApplicationContext(), R.string.level_add_inGh, Toast.LENGTH_LONG).show();
                return;
            } else {
                bs = point3(bs);
                gh = point3(gh);
                ih = calIh(bs,gh);
                ih = point3(ih);
                currentIh = ih;
                currentgh = gh;
                fs = null;
            }
        } else {
            // FS only: GH = currentIh − FS, e.g. IH 101.234 with FS 0.5 gives GH 100.734. The row
            // stores no BS or IH, and currentIh keeps its value.
            if (editTextBs.getText().toString().equals("") && !editTextFs.getText().toString().equals("")){
                fs = point3(fs);
                gh = currentIh - fs;
                gh = point3(gh);
                currentgh = gh;
                bs = null;
                ih = null;
            } else if (!editTextBs.getText().toString().equals("") && editTextFs.getText().toString().equals("")){
                gh = currentgh;
                bs = point3(bs);
                ih = calIh(bs,gh);
                ih = point3(ih);
                currentIh = ih;
                fs = null;
                gh = null;
            } else if (!editTextBs.getText().toString().equals("") && !editTextFs.getText().toString().equals("")){
                fs = point3(fs);
                gh = currentIh-fs;
                gh = point3(gh);
                bs = point3(bs);
                ih = calIh(bs,gh);
                ih = point3(ih);
                currentIh = ih;
                currentgh = gh;
            } else if (editTextBs.getText().toString().equals("") && editTextFs.getText().toString().equals("")){
                Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (!editTextMemo.getText().toString().equals("")){
            memo = editTextMemo.getText().toString();
        }
        // A new adapter is bound instead of notifying the old one. It reads the shared
        // filteredItemList, which gets the new row below, and the adapter field now points at this
        // instance for the row listeners.
        adapter = new levelitemAdapter();
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        //아이템 add
        dbno++;

        // dbno was incremented just before, so the first row of a job gets No 0, which recompute
        // and getView use to find row 0.
        Levelitem levelitem = new Levelitem(dbno,bs,fs,ih,gh,memo);
        // Appended to filteredItemList directly, not through adapter.add, so its null readings
        // stay null until a recompute replaces the row.
        filteredItemList.add(levelitem);

        // Clearing every input and then locking GH with "-" puts the form in later-row mode,
        // whether or not this was the first row.
        editTextBs.setText("");
        editTextFs.setText("");
        editTextGh.setText("");
        editTextMemo.setText("");

        editTextBs.setEnabled(true);
        editTextBs.setFocusable(true);
        editTextBs.setFocusableInTouchMode(true);
        editTextGh.setEnabled(false);
        editTextGh.setFocusable(false);
        editTextGh.setFocusableInTouchMode(false);
        editTextGh.setText("-");
        editTextFs.setEnabled(true);
        editTextFs.setFocusable(true);
        editTextFs.setFocusableInTouchMode(true);
    }



    /**
     * Adds BS and GH into IH. Both must be non-null, since the sum unboxes them. Example: BS 1.5
     * on GH 100.0 gives 101.5, which callers round with point3 before storing.
     */
    Double calIh (Double bs, Double gh) {
        Double ih = 0.0;
        ih = bs + gh;
        return ih;
    }

    /**
     * Truncates toward zero to three decimals instead of rounding: 0.123456 → 0.123, -1.2349 →
     * -1.234. It rounds at the sixth decimal first, so a result such as 99.79999999999998 stays
     * 99.8 rather than dropping to 99.799.
     */
    Double point3 (Double data) { // 0.123456 --> 0.123로 변환
        // data is unboxed here, so it must not be null; readings of up to five integer digits stay
        // far inside the long range after the scaling.
        long i = Math.round(1000000*data) / 1000;
        data = i / (double)1000;
        return data;
    }


    /**
     * Shows filteredItemList, reading the outer field on each call, so it follows the list that
     * recompute swaps in. Each row's BS, FS and GH editors write straight into the row at
     * holder.ref and then start a full recompute.
     */
    public class levelitemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {//recycle view
            // listNo is the row's own No, so the row-0 locks below go by that number, not by the
            // position.
            final int listNo = filteredItemList.get(position).getNo();
            final Context context = parent.getContext();
            final ViewHolder holder;
            // A new row view is inflated and its six fields are cached in a ViewHolder tag; a
            // recycled view reuses its holder.
            if(convertView == null) {
                Log.d("추가메인", "convertView == null");
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.levelitem, parent, false);
                holder.editTextNo = convertView.findViewById(R.id.noView);
                holder.editTextBs = convertView.findViewById(R.id.bsView);
                holder.editTextFs = convertView.findViewById(R.id.fsView);
                holder.editTextIh= convertView.findViewById(R.id.ihView);
                holder.editTextGh = convertView.findViewById(R.id.ghView);
                holder.editTextMemo = convertView.findViewById(R.id.memoView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            } //if끝
            // holder.ref is rewritten on every bind and read by the listeners below when they
            // fire, so a recycled view edits the row it currently shows.
            holder.ref = position;

            // These lookups return the same BS and FS views the holder already caches.
            final EditText editTextBs = convertView.findViewById(R.id.bsView); //input bs
            final EditText editTextFs = convertView.findViewById(R.id.fsView); //input fs

            Levelitem levelitem = filteredItemList.get(position);

            EditText editTextFs2 = convertView.findViewById(R.id.fsView);
            EditText editTextIh = convertView.findViewById(R.id.ihView);
            EditText editTextGh2 = convertView.findViewById(R.id.ghView);

            editTextIh.setEnabled(false); //IH는 절대 수정불가
            // Set on every bind, so a recycled view does not keep another row's lock.
            editTextFs2.setEnabled(listNo != 0); // Fs 첫줄에서는 수정불가
            editTextGh2.setEnabled(listNo == 0); //첫줄 제외하고 GH는 수정불가

            holder.editTextNo.setText(Integer.toString(levelitem.getNo()));

            // A null reading displays as "0.0", the same text a stored 0.0 shows, so the two look
            // alike in the list.
            if (levelitem.getBs() == null){
                holder.editTextBs.setText("0.0");
            } else {
                holder.editTextBs.setText(Double.toString(levelitem.getBs()));
            }
            if (levelitem.getFs() == null){
                holder.editTextFs.setText("0.0");
            } else {
                holder.editTextFs.setText(Double.toString(levelitem.getFs()));
            }
            if (levelitem.getIh() == null){
                holder.editTextIh.setText("0.0");
            } else {
                holder.editTextIh.setText(Double.toString(levelitem.getIh()));
            }
            if (levelitem.getGh() == null){
                holder.editTextGh.setText("0.0");
            } else {
                holder.editTextGh.setText(Double.toString(levelitem.getGh()));
            }
            // A null memo shows as empty text.
            holder.editTextMemo.setText(levelitem.getMemo());



            //setOnEditorActionListener 사용자가 editText편집을 완료한것을 알리는 이벤트
            holder.editTextBs.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // This listener is installed anew on every bind and replaces the previous one, so
                // each view carries only the listener for its current row.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    boolean keyDown, keyUp, enterKeyDown, enterKeyUp;

                    // The flags leave enterKeyDown true only for an ENTER event whose action is
                    // ACTION_UP; that, the Done action or the Next action commits the value.
                    if (event != null&&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        keyDown = true;
                    } else {
                        keyDown = false;
                    }
                    if (event != null&&(event.getAction() == KeyEvent.ACTION_UP)) {
                        keyUp = true;
                    } else {
                        keyUp = false;
                    }
                    if (keyDown && keyUp) {
                        enterKeyDown=true;
                    } else {
                        enterKeyDown=false;
                    }
                    if (event != null&&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)&&(event.getAction() == KeyEvent.ACTION_DOWN)) {
                        enterKeyUp=true;
                    } else {
                        enterKeyUp=false;
                    }

                    ArrayList<Levelitem> filteredList = new ArrayList<>();
                    if (actionId == EditorInfo.IME_ACTION_DONE || enterKeyDown == true || actionId == EditorInfo.IME_ACTION_NEXT){
                        Log.d("추가메인", "엔터2");
                        //현재 id와 입력값에 inputData 입력하기.
                        if (editTextBs.getText().toString().isEmpty()) {
                            // An empty BS field stores 0.0, which recompute reads as no BS; text
                            // that does not parse does the same. Otherwise the value is truncated
                            // to three decimals.
                            filteredItemList.get(holder.ref).setBs(0.0);
                        } else {
                            try {
                                double tmp = point3(Double.parseDouble(editTextBs.getText().toString()));
                                filteredItemList.get(holder.ref).setBs(tmp);
                            } catch (NumberFormatException e) {
                                filteredItemList.get(holder.ref).setBs(0.0);
                            }
                        }
                        //재계산
                        filteredList = recompute(filteredItemList);
                        // recompute rebuilds every row from the edited data and resets currentIh
                        // and currentgh; its result replaces filteredItemList before the adapter
                        // refreshes.
                        filteredItemList = filteredList;
                        Log.d("추가메인", "filteredItemList size="+filteredItemList.size());
                        adapter.notifyDataSetChanged();
                        Log.d("추가메인", "노티 완료");
                    }
                    // Returning false leaves the action unconsumed, so the keyboard's default
                    // handling, such as moving focus on Next, still runs.
                    return handled;
                }
            });

            // Same flow as the BS listener, writing FS instead; on row 0 this field is disabled.
            holder.editTextFs.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    boolean keyDown, keyUp, enterKeyDown, enterKeyUp;

                    if (event != null&&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        keyDown = true;
                    } else {
                        keyDown = false;
                    }
                    if (event != null&&(event.getAction() == KeyEvent.ACTION_UP)) {
                        keyUp = true;
                    } else {
                        keyUp = false;
                    }
                    if (keyDown && keyUp) {
                        enterKeyDown=true;
                    } else {
                        enterKeyDown=false;
                    }
                    if (event != null&&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)&&(event.getAction() == KeyEvent.ACTION_DOWN)) {
                        enterKeyUp=true;
                    } else {
                        enterKeyUp=false;
                    }

                    ArrayList<Levelitem> filteredList = new ArrayList<>();
                    if (actionId == EditorInfo.IME_ACTION_DONE || enterKeyDown == true || actionId == EditorInfo.IME_ACTION_NEXT){
                        Log.d("추가메인", "엔터2");
                        //현재 id와 입력값에 inputData 입력하기.
                        if (editTextFs.getText().toString().isEmpty()) {
                            // An empty or unparsable FS becomes 0.0, which recompute treats as no
                            // FS for this row.
                            filteredItemList.get(holder.ref).setFs(0.0);
                        } else {
                            try {
                                double tmp = point3(Double.parseDouble(editTextFs.getText().toString()));
                                filteredItemList.get(holder.ref).setFs(tmp);
                            } catch (NumberFormatException e) {
                                filteredItemList.get(holder.ref).setFs(0.0);
                            }
                        }
                        //재계산
                        filteredList = recompute(filteredItemList);
                        filteredItemList = filteredList;
                        Log.d("추가메인", "filteredItemList size="+filteredItemList.size());
                        adapter.notifyDataSetChanged();
                        Log.d("추가메인", "노티 완료");
                    }
                    return handled;
                }
            });

            // Row 0's GH, the one GH that is typed, is stored and the rows below recomputed from it.
            holder.editTextGh.setOnEditorActionListener(new TextView.OnEditorActionListener(){

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Commits on Done, Next, or the release of ENTER.
                    boolean isEnterKey = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                    boolean isKeyUp = isEnterKey && event.getAction() == KeyEvent.ACTION_UP;

                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            isKeyUp ||
                            actionId == EditorInfo.IME_ACTION_NEXT) {
                        try {
                            // Unlike the BS and FS listeners, an empty GH goes through
                            // parseDouble, fails and lands in the catch, which stores 0.0.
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


            return convertView;
        }

        /**
         * Copies item into a new Levelitem, with each null reading turned into 0.0 and the No and
         * memo kept, then appends it to levelitemArrayList. While filteredItemList is still that
         * same list, the row shows in the adapter.
         */
        public void add(Levelitem item) {
            Levelitem levelitem = new Levelitem(0,0.0,0.0,0.0,0.0,"");
            double tmpData = 0.0;
            Double bs = 0.0,fs=0.0,gh=0.0,ih=0.0;
            if (item.getBs() == null){
                bs = tmpData;
            } else {
                bs = item.getBs();
            }
            if (item.getFs() == null){
                fs = tmpData;
            } else {
                fs = item.getFs();
            }
            if (item.getIh() == null){
                ih = tmpData;
            } else {
                ih = item.getIh();
            }
            if (item.getGh() == null){
                gh = tmpData;
            } else {
                gh = item.getGh();
            }
            levelitem.setNo(item.getNo());
            levelitem.setBs(bs);
            levelitem.setFs(fs);
            levelitem.setIh(ih);
            levelitem.setGh(gh);
            levelitem.setMemo(item.getMemo());
            levelitemArrayList.add(levelitem);
        }

        public void delItem() {
        }

    }

    /**
     * Deletes every LEVELDATA row of jobNo, inserts list positions 0 through dbno, then returns to
     * LevelMainActivity. With dbno at -1 the loop writes nothing, so saving a job with no rows
     * only clears it. The list must hold at least dbno + 1 rows.
     */
    public void saveBtn (View view){
        if (sqLiteDatabase != null) {
            // All old rows go first, so the inserts below make up the job's full stored contents.
            String deleteSql = "DELETE FROM LEVELDATA WHERE JOBNO =" + jobNo;
            sqLiteDatabase.execSQL(deleteSql);
            String insertSql = "INSERT INTO LEVELDATA (JOBNO, CNTNO, BS, FS, IH, GH, MEMO) VALUES (?, ?, ?, ?, ?, ?, ?)";
            // Rows are written in list order, position i with its own No in CNTNO.
            for(int i = 0; i<dbno+1; i++) {//테이블에 아무것도 없을시에는 0이 될것이기 때문에 dbno에 1을 더한다.
                Levelitem levelitem = filteredItemList.get(i);

                String bs = null, fs = null,ih = null, gh = null;

                // Null readings bind as SQL NULL, the others as Double.toString text; for example,
                // 101.234 becomes "101.234", which onCreate parses back from the TEXT columns.
                if (levelitem.getBs() == null){
                    bs = null;
                } else {
                    bs = levelitem.getBs().toString();
                }
                if (levelitem.getFs() == null){
                    fs = null;
                } else {
                    fs = levelitem.getFs().toString();
                }
                if (levelitem.getIh() == null){
                    ih = null;
                } else {
                    ih = levelitem.getIh().toString();
                }
                if (levelitem.getGh() == null){
                    gh = null;
                } else {
                    gh = levelitem.getGh().toString();
                }

                // a missing memo is stored as the text "null", which onCreate reads back as null
                sqLiteDatabase.execSQL(insertSql, new Object[]{jobNo, levelitem.getNo(), bs, fs, ih, gh, String.valueOf(levelitem.getMemo())});

            }
            Toast.makeText(getApplicationContext(), R.string.saveCom, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), LevelMainActivity.class);
            startActivity(intent);
            finish();

        }
    }



    //SQLite
    private SQLiteDatabase init_database() {
        // Opens or creates level.db in the app's files directory. An SQLiteException is printed
        // and null returned, and callers check for null before any query.
        SQLiteDatabase sqLiteDatabase = null;
        File file = new File(getFilesDir(), "level.db");
        try {
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return sqLiteDatabase;
    }

    //SQLite
    private void init_tables() {
        // Creates LEVELJOB with an auto-numbered JOBNO, and LEVELDATA with the column order JOBNO,
        // CNTNO, BS, FS, IH, GH, MEMO that onCreate's column indexes assume. IF NOT EXISTS leaves
        // existing tables and data as they are.
        if (sqLiteDatabase != null) {
            String create_JOB_table = "CREATE TABLE IF NOT EXISTS LEVELJOB (JOBNO INTEGER PRIMARY KEY AUTOINCREMENT,JOBNAME TEXT,DATE TEXT)";
            sqLiteDatabase.execSQL(create_JOB_table);

            String create_DATA_table = "CREATE TABLE IF NOT EXISTS LEVELDATA (JOBNO INTERGER,CNTNO INTERGER,BS TEXT,FS TEXT,IH TEXT,GH TEXT,MEMO TEXT)";
            sqLiteDatabase.execSQL(create_DATA_table);
        }
    }

    /**
     * Rebuilds every row from row 0 down, treating 0.0 or null as an empty BS or FS, and leaves
     * the running IH and GH in currentIh and currentgh. An empty input list gives an empty result.
     */
    private ArrayList<Levelitem> recompute(ArrayList<Levelitem> filteredItemList) {
        // Rows are rebuilt in list order, so each row's values depend on every row above it.
        Log.d("추가메인", "재계산 시작");
        Log.d("추가메인", "filteredItemList size="+filteredItemList.size());
        ArrayList<Levelitem> filteredList = new ArrayList<>();
        //쫙쫙 계산해서 추가하기.
        double bs=0.0;
        double gh=0.0;
        double fs=0.0;
        // runningIh and prevGh carry the IH and the last GH from row to row. ih and gh are
        // declared outside the loop, so a row with a null IH or GH keeps the previous row's value
        // in them.
        double runningIh=0.0;
        double prevGh=0.0;
        double ih=0.0;
        String memo;
        int no ;
        for (int i=0;i< filteredItemList.size();i++){
            no = filteredItemList.get(i).getNo();
            if (filteredItemList.get(i).getBs() != null){
                bs = filteredItemList.get(i).getBs();
            } else {
                bs = 0.0;
            }
            if (filteredItemList.get(i).getFs() != null){
                fs = filteredItemList.get(i).getFs();
            } else {
                fs = 0.0;
            }
            if (filteredItemList.get(i).getIh() != null){
                ih = filteredItemList.get(i).getIh();
            }
            if (filteredItemList.get(i).getGh() != null){
                gh = filteredItemList.get(i).getGh();
            }
            memo = filteredItemList.get(i).getMemo();
            // Row 0 is found by its No, not its index, and starts the chain: IH = point3(GH + BS)
            // and prevGh = GH. Example: BS 1.5 and GH 100.0 give IH 101.5.
            if (filteredItemList.get(i).getNo() == 0){
                runningIh=point3(gh+bs);
                filteredList.add(new Levelitem(no,bs,fs,runningIh,gh,memo));
                prevGh = gh;
            } else {
                // FS only: GH = runningIh − FS, which also becomes prevGh, and IH is stored as
                // 0.0. With IH 101.5 and FS 0.8 the row's GH is 100.7.
                if (bs==0.0 && fs!=0.0) {
                    prevGh = runningIh - fs;
                    bs = 0.0;
                    ih = 0.0;
                    gh = prevGh;
                } else if (bs!=0.0 && fs==0.0) {
                    runningIh=calIh(bs, prevGh);
                    gh = 0.0;
                    fs = 0.0;
                    ih = runningIh;
                } else if (bs!=0.0 && fs!=0.0) {
                    prevGh = runningIh - fs;
                    runningIh=calIh(bs, prevGh);
                    ih = runningIh;
                    gh = prevGh;
                }
                // When BS and FS are both 0.0, no branch runs and the row keeps the ih and gh read
                // above. Only these stored copies are rounded; after row 0, runningIh and prevGh
                // carry unrounded values forward.
                bs=point3(bs);
                fs=point3(fs);
                ih=point3(ih);
                gh=point3(gh);
                filteredList.add(new Levelitem(no,bs,fs,ih,gh,memo));
            }
        }
        // These become the base for the next row added by inputBtn; with an empty list both are
        // 0.0.
        currentIh = runningIh;
        currentgh = prevGh;
        for (int i=0;i<filteredList.size();i++){
            Log.d("추가메인", "No:"+filteredList.get(i).getNo()+" "+
                    "BS:"+filteredList.get(i).getBs()+" "+
                    "FS:"+filteredList.get(i).getFs()+" "+
                    "IH:"+filteredList.get(i).getIh()+" "+
                    "GH:"+filteredList.get(i).getGh()+" "+
                    "MEMO:"+filteredList.get(i).getMemo());
        }

        Log.d("재계산완료", "===");

        return filteredList;
    }

}
