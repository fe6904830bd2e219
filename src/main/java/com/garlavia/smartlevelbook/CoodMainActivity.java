/*
 * Keeps a list of named X/Y/Z points with memos in the COORDNATE table of level.db, and lets the
 * user add, edit and delete them through dialogs. On start it opens the database, makes sure the
 * table exists and fills the list from every row. Each later change is written to the database
 * first, then copied into coorditemArrayList, and then the adapter is told to redraw. Tapping a
 * row stores its COORDNO, name and list position in fields that the edit dialog's buttons read
 * when pressed, so those buttons act on the row tapped most recently.
 */
package com.garlavia.smartlevelbook;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

public class CoodMainActivity extends AppCompatActivity {

    /**
     * In-memory copy of the rows shown in the list; the edit and delete handlers index it by the
     * tapped list position, so its order has to match the list view.
     */
    ArrayList<coorditem> coorditemArrayList = new ArrayList<>();

    /**
     * Single shared handle. init_database may leave it null when the file cannot be opened, and
     * the add and edit handlers close and replace it before they query.
     */
    SQLiteDatabase sqLiteDatabase;

    private AdView mAdView;

    //initial currentPtno
    int currentPtno = 0;
    /**
     * Position in coorditemArrayList of the last tapped row; the edit handler replaces that entry
     * and the delete handler removes it.
     */
    int listPosition = 0;
    /**
     * Name of the last tapped row as it was loaded, so the edit handler can let a point keep its
     * own name.
     */
    String currentPtname = "";

    //=============Back button press==============

    @Override
    public void onBackPressed() {
        // The back key closes this screen straight away.
        finish();
    }
//    ==========back action bar icon========

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar up arrow enabled in onCreate also just closes the screen.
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
        setContentView(R.layout.activity_cood_main);
//        =======back icon==========
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
//        ===========ads===========
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner is hidden when the remove-ads purchase is recorded; otherwise an ad request
        // is loaded.
        mAdView = findViewById(R.id.adView8);
        AppStorage noadsCheck = new AppStorage(this);
        if (noadsCheck.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        } else {
            //if not purchased

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Must run before any query: opens level.db and creates COORDNATE if it is missing. On
        // failure the handle is null and the initial load below is skipped.
        sqLiteDatabase = init_database();
        init_tables();

        final ListView coordinateListView = findViewById(R.id.coordllistview);
        final coorditemAdapter adapter = new coorditemAdapter(this, coorditemArrayList);
        final Button addCoodButton = findViewById(R.id.newCoordBtn);

//First Load ListView from database
        if (sqLiteDatabase != null) {
            // SELECT * returns columns in the order declared in init_tables (COORDNO, PTNAME, X,
            // Y, Z, MEMO), and the reads by index below depend on that order.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM COORDNATE", null);
            coordinateListView.setAdapter(adapter);

            int no;
            String ptName;
            Double x = 0.0;
            Double y = 0.0;
            Double z = 0.0;
            String memo;

            while (cursor.moveToNext()) {
                no = cursor.getInt(0);
                ptName = cursor.getString(1);
                x = cursor.getDouble(2);
                y = cursor.getDouble(3);
                z = cursor.getDouble(4);
                memo = cursor.getString(5);

                if (x == null) {
                    x = 0.0;
                }
                if (y == null) {
                    y = 0.0;
                }
                if (z == null) {
                    z = 0.0;
                }

                coorditem coorditem = new coorditem(no, ptName, x, y, z, memo);
                adapter.add(coorditem);
            }
            // Only the cursor is closed here; the database stays open for the button handlers.
            cursor.close();

        }

        addCoodButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog addCoordDialog = new Dialog(CoodMainActivity.this);

                addCoordDialog.setContentView(R.layout.coorddialog);
                addCoordDialog.setOwnerActivity(CoodMainActivity.this);
                // The add dialog ignores outside touches and the back key, so it closes only
                // through its add or cancel button.
                addCoordDialog.setCanceledOnTouchOutside(false);
                addCoordDialog.setCancelable(false);

                final EditText inputptName = addCoordDialog.findViewById(R.id.inputPtname);
                final EditText inputptX = addCoordDialog.findViewById(R.id.inputX);
                final EditText inputptY = addCoordDialog.findViewById(R.id.inputY);
                final EditText inputptZ = addCoordDialog.findViewById(R.id.inputZ);
                final EditText inputMemo = addCoordDialog.findViewById(R.id.inputMemo);


                Button addButton = addCoordDialog.findViewById(R.id.addCoordBtn);
                Button cancelButton = addCoordDialog.findViewById(R.id.cancleCoordBtn);

                addButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty name is refused with a toast and the dialog stays open.
                        if (inputptName.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), R.string.coord_main_InPtname, Toast.LENGTH_LONG).show();
                        } else {
                            // Closes any existing handle, reopens the file and makes sure the
                            // table exists again, so samePtname and the insert below run on this
                            // new handle. If reopening fails, the handle is null and samePtname
                            // reports a clash.
                            if (sqLiteDatabase != null) sqLiteDatabase.close();
                            sqLiteDatabase = init_database();
                            init_tables();
                            // samePtname binds the name as typed, as the insert does.
                            String newPname = inputptName.getText().toString();
                            // A match here, in any letter case, refuses the save and leaves the
                            // dialog open.
                            if (samePtname(newPname)) {
                                Toast.makeText(getApplicationContext(), R.string.coord_main_ExSamPtname, Toast.LENGTH_LONG).show();
                            } else {
                                if (sqLiteDatabase != null) {
                                    Double x = 0.0;
                                    Double y = 0.0;
                                    Double z = 0.0;
                                    try {
                                        // Blank coordinate fields stay 0.0. Text that is not a
                                        // number shows a toast and returns before anything is
                                        // written, and the dialog stays open.
                                        if (!inputptX.getText().toString().equals("")) {
                                            x = Double.parseDouble(inputptX.getText().toString());
                                        }
                                        if (!inputptY.getText().toString().equals("")) {
                                            y = Double.parseDouble(inputptY.getText().toString());
                                        }
                                        if (!inputptZ.getText().toString().equals("")) {
                                            z = Double.parseDouble(inputptZ.getText().toString());
                                        }
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // COORDNO is left out so SQLite assigns it through
                                    // AUTOINCREMENT; the name, coordinates and memo are bound as
                                    // parameters.
                                    String sqlInsert = "INSERT INTO COORDNATE (PTNAME, X, Y, Z,MEMO) VALUES (?,?,?,?,?)";
                                    sqLiteDatabase.execSQL(sqlInsert, new Object[]{inputptName.getText().toString(), x, y, z, inputMemo.getText().toString()});

                                    Toast.makeText(getApplicationContext(), R.string.saveCom, Toast.LENGTH_LONG).show();

                                    // The new row's COORDNO is read back by name. samePtname has
                                    // just found no row with this name in any case, so this lookup
                                    // matches the row that was inserted.
                                    String sqlSelect = "SELECT * FROM COORDNATE WHERE PTNAME = ?";
                                    Cursor cursor = sqLiteDatabase.rawQuery(sqlSelect, new String[]{inputptName.getText().toString()});
                                    cursor.moveToNext();
                                    int id = cursor.getInt(0);
                                    cursor.close();
                                    coorditem coorditem = new coorditem(id, inputptName.getText().toString(), x, y, z, inputMemo.getText().toString());
                                    // The new item is added at the end of the in-memory list, with
                                    // the COORDNO read back above, and the adapter is told to
                                    // redraw.
                                    coorditemArrayList.add(coorditem);
                                    adapter.notifyDataSetChanged();

                                }
                                // The dialog is dismissed only after a save; every refusal above
                                // keeps it open for correction.
                                addCoordDialog.dismiss();

                            }
                        }
                    }
                });
                cancelButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addCoordDialog.dismiss();
                    }
                });
                addCoordDialog.show();

            }
        });
//====================Item Clicked Action========

        coordinateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stores the tapped row's position, number and name in the shared fields before
                // the dialog is built. The button handlers below read these fields when pressed,
                // not values captured at this point.
                listPosition = position;
                Double x = 0.0;
                Double y = 0.0;
                Double z = 0.0;
                int no;
                String ptName;
                String memo;
                coorditem item = coorditemArrayList.get(position);

                ptName = item.getPtName();
                currentPtname = ptName;   //store for compare with edited name
                x = item.getX();
                y = item.getY();
                z = item.getZ();
                no = item.getNo();
                currentPtno = no;   //update no for edit item use.
                memo = item.getMemo();
                // The memo may be null from the database, so it becomes an empty string before it
                // goes into the text field.
                if (memo == null) {
                    memo = "";
                }

                final Dialog editcoorDialog = new Dialog(CoodMainActivity.this);

                editcoorDialog.setContentView(R.layout.coordeditdialog);
                editcoorDialog.setOwnerActivity(CoodMainActivity.this);
                // Unlike the add dialog, this one is still cancelable, so the back key closes it
                // without saving.
                editcoorDialog.setCanceledOnTouchOutside(false);

                final EditText inputptName = editcoorDialog.findViewById(R.id.inputPtname);
                final EditText inputptX = editcoorDialog.findViewById(R.id.inputX);
                final EditText inputptY = editcoorDialog.findViewById(R.id.inputY);
                final EditText inputptZ = editcoorDialog.findViewById(R.id.inputZ);
                final EditText inputMemo = editcoorDialog.findViewById(R.id.inputMemo);


                Button editButton = editcoorDialog.findViewById(R.id.editCoordBtn);
                Button delButton = editcoorDialog.findViewById(R.id.delCoordBtn);
                Button cancelButton = editcoorDialog.findViewById(R.id.cancleCoordBtn2);

                inputptName.setText(ptName);
                // Double.toString gives text that parseDouble reads back, e.g. 12.5 shows as 12.5
                // and 12500000.0 as 1.25E7.
                inputptX.setText(x.toString());
                inputptY.setText(y.toString());
                inputptZ.setText(z.toString());
                inputMemo.setText(memo);

//======================Edit Button========================

                editButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same reopen-and-create step as in the add handler, so the name check and
                        // the update use a new handle.
                        if (sqLiteDatabase != null) sqLiteDatabase.close();
                        sqLiteDatabase = init_database();
                        init_tables();

                        // samePtname binds the name as typed, as when adding.
                        String editPtName = inputptName.getText().toString();

                        if (editPtName.equals("")) {
                            Toast.makeText(getApplicationContext(), R.string.coord_main_InPtname, Toast.LENGTH_LONG).show();
                        } else {
                            // Keeping the row's own loaded name passes even though samePtname
                            // finds that row. The comparison with currentPtname is exact, so for a
                            // row loaded as pt1, typing PT1 matches that same row
                            // case-insensitively but differs from pt1, and is refused.
                            if (samePtname(editPtName) && !currentPtname.equals(inputptName.getText().toString())) {
                                Toast.makeText(getApplicationContext(), R.string.coord_main_ExSamPtname, Toast.LENGTH_LONG).show();
                            } else {

                                Double x = 0.0;
                                Double y = 0.0;
                                Double z = 0.0;
                                try {
                                    // Blank fields become 0.0 rather than keeping the old value; a
                                    // non-number stops before the update with the dialog still
                                    // open.
                                    if (!inputptX.getText().toString().equals("")) {
                                        x = Double.parseDouble(inputptX.getText().toString());
                                    }
                                    if (!inputptY.getText().toString().equals("")) {
                                        y = Double.parseDouble(inputptY.getText().toString());
                                    }
                                    if (!inputptZ.getText().toString().equals("")) {
                                        z = Double.parseDouble(inputptZ.getText().toString());
                                    }
                                } catch (NumberFormatException e) {
                                    Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                String newMemo = inputMemo.getText().toString();


                                // currentPtno is the COORDNO taken from the tapped item; the other
                                // values are bound as parameters.
                                String sqlUpdate = "UPDATE COORDNATE SET PTNAME =?,X =?,Y =?,Z =?,MEMO =? WHERE COORDNO =" + currentPtno;
                                sqLiteDatabase.execSQL(sqlUpdate, new Object[]{inputptName.getText().toString(), x, y, z, newMemo});
                                Toast.makeText(getApplicationContext(), R.string.editCom, Toast.LENGTH_LONG).show();
                                editcoorDialog.dismiss();

                                // The replacement keeps the same COORDNO and is stored at the
                                // tapped position, so the list order does not change.
                                coorditem coorditem = new coorditem(currentPtno, inputptName.getText().toString(), x, y, z, newMemo);


                                coorditemArrayList.set(listPosition, coorditem);

                                adapter.notifyDataSetChanged();
                            }

                        }

                    }
                });

//==================Delete Button Action=================

                delButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Deletes the row by the COORDNO captured on tap, then removes the same
                        // position from the in-memory list; no confirmation step comes first.
                        String sqlDelete = "DELETE FROM COORDNATE WHERE COORDNO =" + currentPtno;
                        sqLiteDatabase.execSQL(sqlDelete);
                        Toast.makeText(getApplicationContext(), R.string.delCom, Toast.LENGTH_LONG).show();
                        editcoorDialog.dismiss();

                        coorditemArrayList.remove(listPosition);
                        adapter.notifyDataSetChanged();

                    }
                });

                cancelButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editcoorDialog.dismiss();
                    }
                });

                editcoorDialog.show();

            }

        });

    }

    //  ===============Additional Function==============

    private SQLiteDatabase init_database() {
        SQLiteDatabase db = null;
        // The database file is level.db in the app's private files directory; openOrCreateDatabase
        // creates it on first use.
        File file = new File(getFilesDir(), "level.db");
        try {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // A null result is reported with a save-failure toast; callers test for null before using
        // the handle.
        if (db == null) {
            Toast.makeText(getApplicationContext(), R.string.failDtSave, Toast.LENGTH_LONG).show();
        }
        return db;
    }

    /**
     * CREATE TABLE IF NOT EXISTS leaves an existing table and its rows untouched, so this can run
     * after every reopen. It does nothing when the handle is null.
     */
    private void init_tables() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS COORDNATE (" +
                    "COORDNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "PTNAME TEXT," +
                    "X DOUBLE," +
                    "Y DOUBLE," +
                    "Z DOUBLE," +
                    "MEMO TEXT" +
                    ")");
        }
    }

//  =============Check same coordinate name====================

    private Boolean samePtname(String inputPtname) {
        // Returns true when the database is unavailable, so callers refuse to save. NOCASE ignores
        // case for ASCII letters, so pt1 and PT1 count as the same name; _ and % are plain letters.
        Boolean isSame = true;
        // A null handle skips the query, shows a database-error toast and falls through to the
        // true result.
        if (sqLiteDatabase != null) {
            String sqlSelect = "SELECT COORDNO FROM COORDNATE WHERE PTNAME = ? COLLATE NOCASE";
            Cursor cursor = sqLiteDatabase.rawQuery(sqlSelect, new String[]{inputPtname});
            // One matching row is enough; the cursor is closed on both branches before returning.
            if (cursor.moveToNext()) {
                //same name already
                cursor.close();
                return true;

            } else {
                //can use name
                cursor.close();
                return false;
            }

        } else {
            Toast.makeText(getApplicationContext(), R.string.dbE, Toast.LENGTH_LONG).show();
        }

        return isSame;
    }

}
