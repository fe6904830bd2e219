package com.garlavia.smartlevelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The levelling jobs A1-A8 run from the home screen with the worked example. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough to show every row of the lists
public class LevelJobsTest {

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the screen's button with that label, which runs its android:onClick handler. */
    private void press(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof Button) { v.performClick(); break; }
    }

    private LevelMainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, "Level");
        return next(main, LevelMainActivity.class);
    }

    private LevelAddActivity newJob() {
        LevelMainActivity list = home();
        list.findViewById(R.id.newJobBtn).performClick();
        return next(list, LevelAddActivity.class);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types one row (bs, fs, gh may be "") into the entry fields and presses Input. */
    private void row(Activity a, String bs, String fs, String gh, String memo) {
        type(a, R.id.editTextBs, bs);
        type(a, R.id.editTextFs, fs);
        if (gh != null) type(a, R.id.editTextGh, gh);
        type(a, R.id.editTextMemo, memo);
        press(a, "Input");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The worked example: rows 0-3. */
    private void example(LevelAddActivity add) {
        row(add, "1.500", "", "100.000", "수준점 BM1");
        row(add, "", "1.200", null, "");
        row(add, "1.400", "", null, "");
        row(add, "", "0.900", null, "");
    }

    private LevelMainActivity saveExample(String name) {
        LevelAddActivity add = newJob();
        example(add);
        type(add, R.id.jobName, name);
        press(add, "Save");
        return next(add, LevelMainActivity.class);
    }

    private LevelLoadActivity open(LevelMainActivity list, int position) {
        ListView lv = list.findViewById(R.id.coordllistview);
        shadowOf(Looper.getMainLooper()).idle();
        lv.performItemClick(lv.getChildAt(position), position, position);
        return next(list, LevelLoadActivity.class);
    }

    /** The row of the list as it is shown on screen. */
    private View shown(Activity a, int listId, int row) {
        ListView lv = a.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getChildAt(row - lv.getFirstVisiblePosition());
    }

    private String cell(Activity a, int row, int id) {
        View v = shown(a, R.id.listView, row);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types into a row's BS or FS field in the list and confirms it with the keyboard's Done. */
    private void correct(Activity a, int row, int id, String text) {
        EditText field = shown(a, R.id.listView, row).findViewById(id);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rows(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "level.db"), null);
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : ",").append(c.getString(i));
                sb.append(";");
            }
        }
        db.close();
        return sb.toString();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File csv(String name) {
        return new File(Environment.getExternalStorageDirectory(), "SmartLevelBook/" + name + ".csv");
    }

    @Test
    public void a1BrowseJobs() {
        LevelMainActivity list = saveExample("Site A");
        View r = shown(list, R.id.coordllistview, 0);
        assertEquals("Site A", ((TextView) r.findViewById(R.id.jobNameView)).getText().toString());
        assertEquals(rows("SELECT DATE FROM LEVELJOB"),
                ((TextView) r.findViewById(R.id.memoView)).getText() + ";");
        list.findViewById(R.id.newJobBtn).performClick();
        assertTrue(next(list, LevelAddActivity.class).findViewById(R.id.editTextGh).isEnabled());
    }

    @Test
    public void a2EnterReadings() {
        LevelAddActivity add = newJob();
        example(add);
        assertEquals("101.5", cell(add, 0, R.id.ihView));
        assertEquals("100.3", cell(add, 1, R.id.ghView));
        assertEquals("101.7", cell(add, 2, R.id.ihView));
        assertEquals("100.8", cell(add, 3, R.id.ghView));
        row(add, "1.2349", "0.1005", null, ""); // turning point, cut to 3 decimals
        assertEquals("101.6", cell(add, 4, R.id.ghView));
        assertEquals("102.834", cell(add, 4, R.id.ihView));
    }

    @Test
    public void a3CorrectInList() {
        LevelAddActivity add = newJob();
        example(add);
        correct(add, 0, R.id.bsView, "1.500"); // confirming row 0's BS again changes nothing
        assertEquals("100.3", cell(add, 1, R.id.ghView));
        assertEquals("0.0", cell(add, 1, R.id.ihView));
        assertEquals("101.7", cell(add, 2, R.id.ihView));
        assertEquals("100.8", cell(add, 3, R.id.ghView));
        correct(add, 1, R.id.fsView, "1.000");
        assertEquals("100.5", cell(add, 1, R.id.ghView));
        assertEquals("101.9", cell(add, 2, R.id.ihView));
        assertEquals("101.0", cell(add, 3, R.id.ghView));
        row(add, "", "0.500", null, ""); // chains from the corrected IH
        assertEquals("101.4", cell(add, 4, R.id.ghView));
    }

    @Test
    public void heightsKeepTheirThousandths() {
        LevelAddActivity add = newJob();
        example(add);
        row(add, "1.100", "", null, ""); // 100.8 + 1.1 is 101.89999… in binary
        assertEquals("101.9", cell(add, 4, R.id.ihView));
        row(add, "", "1.005", null, ""); // 1.005 × 1000 is 1004.999…
        assertEquals("1.005", cell(add, 5, R.id.fsView));
        assertEquals("100.895", cell(add, 5, R.id.ghView));
        LevelEditActivity edit = edit(saveExample("Site A"));
        row(edit, "1.100", "", null, "");
        assertEquals("101.9", cell(edit, 4, R.id.ihView));
    }

    @Test
    public void recycledRowViewsTakeTheirOwnRowsLocks() {
        LevelAddActivity add = newJob();
        example(add);
        for (Activity a : new Activity[] {add, edit(saveExample("Site A"))}) {
            ListView lv = a.findViewById(R.id.listView);
            View view = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
            assertTrue(view.findViewById(R.id.fsView).isEnabled());
            assertFalse(view.findViewById(R.id.ghView).isEnabled());
            view = lv.getAdapter().getView(0, view, lv);
            assertFalse(view.findViewById(R.id.fsView).isEnabled());
            assertTrue(view.findViewById(R.id.ghView).isEnabled());
        }
    }

    @Test
    public void benchmarkHeightCorrectedInListMovesTheRowsBelow() {
        LevelAddActivity add = newJob();
        example(add);
        for (Activity a : new Activity[] {add, edit(saveExample("Site A"))}) {
            correct(a, 0, R.id.ghView, "101.000");
            assertEquals("102.5", cell(a, 0, R.id.ihView));
            assertEquals("101.3", cell(a, 1, R.id.ghView));
            assertEquals("101.8", cell(a, 3, R.id.ghView));
        }
    }

    @Test
    public void a4SaveJob() {
        saveExample("Site A");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.saveCom), ShadowToast.getTextOfLatestToast());
        assertEquals("1,Site A;", rows("SELECT JOBNO, JOBNAME FROM LEVELJOB"));
        assertEquals("1,0,1.5,null,101.5,100,수준점 BM1;1,1,null,1.2,null,100.3,null;"
                + "1,2,1.4,null,101.7,null,null;1,3,null,0.9,null,100.8,null;", rows("SELECT * FROM LEVELDATA"));
    }

    @Test
    public void saveMistakesSaveNothing() {
        saveExample("Site A");
        LevelAddActivity add = newJob();
        example(add);
        press(add, "Save");
        assertEquals(add.getString(R.string.level_add_inJn), ShadowToast.getTextOfLatestToast());
        type(add, R.id.jobName, "site a"); // names differ only in case: taken
        press(add, "Save");
        assertEquals(add.getString(R.string.level_add_ExsamJn), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals("1;", rows("SELECT COUNT(*) FROM LEVELJOB"));
        assertEquals("4;", rows("SELECT COUNT(*) FROM LEVELDATA"));
    }

    @Test
    public void entryMistakesAddNoRow() {
        LevelAddActivity add = newJob();
        row(add, "1.5", "", "", "");
        assertEquals(add.getString(R.string.level_add_inGh), ShadowToast.getTextOfLatestToast());
        row(add, "1.5", "", "123456", "");
        assertEquals(add.getString(R.string.inOver), ShadowToast.getTextOfLatestToast());
        row(add, "1.5", "", "100", "");
        row(add, "", "", null, "");
        assertEquals(add.getString(R.string.level_add_inDt), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) add.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void a5OpenJob() {
        LevelLoadActivity load = open(saveExample("Site A"), 0);
        assertEquals("Site A", ((TextView) load.findViewById(R.id.jobName)).getText().toString());
        assertEquals("1.5", cell(load, 0, R.id.bsLoadView));
        assertEquals("수준점 BM1", cell(load, 0, R.id.memoLoadView));
        assertEquals("1.2", cell(load, 1, R.id.fsLoadView));
        assertEquals("100.3", cell(load, 1, R.id.ghLoadView));
        assertEquals("101.7", cell(load, 2, R.id.ihLoadView));
        assertEquals("0.0", cell(load, 3, R.id.bsLoadView));
        assertEquals("100.8", cell(load, 3, R.id.ghLoadView));
    }

    @Test
    public void a6DeleteJob() {
        saveExample("Site B");
        LevelLoadActivity load = open(saveExample("Site A"), 1);
        press(load, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LevelMainActivity list = next(load, LevelMainActivity.class);
        assertEquals("1,Site B;", rows("SELECT JOBNO, JOBNAME FROM LEVELJOB"));
        assertEquals("4;", rows("SELECT COUNT(*) FROM LEVELDATA WHERE JOBNO = 1"));
        assertEquals("0;", rows("SELECT COUNT(*) FROM LEVELDATA WHERE JOBNO = 2"));
        assertEquals(1, ((ListView) list.findViewById(R.id.coordllistview)).getAdapter().getCount());
    }

    private LevelEditActivity edit(LevelMainActivity list) {
        LevelLoadActivity load = open(list, 0);
        press(load, "Edit");
        return next(load, LevelEditActivity.class);
    }

    @Test
    public void a7EditJob() {
        LevelEditActivity edit = edit(saveExample("Site A"));
        assertEquals("Site A", ((TextView) edit.findViewById(R.id.jobName)).getText().toString());
        assertEquals("100.8", cell(edit, 3, R.id.ghView));
        row(edit, "1.000", "", null, "");
        row(edit, "", "0.300", null, "");
        assertEquals("101.8", cell(edit, 4, R.id.ihView));
        assertEquals("101.5", cell(edit, 5, R.id.ghView));
        correct(edit, 1, R.id.fsView, "1.000"); // everything after row 1 rises 0.2
        assertEquals("101.9", cell(edit, 2, R.id.ihView));
        assertEquals("102.0", cell(edit, 4, R.id.ihView));
        assertEquals("101.7", cell(edit, 5, R.id.ghView));
        assertEquals("0.0", cell(edit, 5, R.id.ihView));
        row(edit, "", "0.500", null, "");
        assertEquals("101.5", cell(edit, 6, R.id.ghView));
        press(edit, "Save");
        next(edit, LevelMainActivity.class);
        assertEquals("1,0,100.5;4,102,0;5,0,101.7;6,null,101.5;",
                rows("SELECT CNTNO, IH, GH FROM LEVELDATA WHERE CNTNO IN (1, 4, 5, 6)"));
    }

    @Test
    public void a7EditSavedJobChainsFromLastReadings() {
        LevelAddActivity add = newJob();
        row(add, "2.135", "", "50.000", "");
        row(add, "", "0.870", null, "");
        row(add, "1.020", "1.600", null, "");
        row(add, "", "2.005", null, "");
        type(add, R.id.jobName, "Kerb line");
        press(add, "Save");
        LevelEditActivity edit = edit(next(add, LevelMainActivity.class));
        press(edit, "Save"); // stores the empty readings as 0.0
        edit = edit(next(edit, LevelMainActivity.class));
        row(edit, "", "0.300", null, "");
        assertEquals("51.255", cell(edit, 4, R.id.ghView));
        row(edit, "0.400", "", null, "");
        assertEquals("51.655", cell(edit, 5, R.id.ihView));
    }

    private Dialog exportDialog(LevelLoadActivity load) {
        press(load, "Export CSV");
        shadowOf(Looper.getMainLooper()).idle(); // the rewarded ad loads
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void a8ExportFileAfterTheAd() throws Exception {
        grantStorage();
        LevelLoadActivity load = open(saveExample("Site A"), 0);
        Dialog dialog = exportDialog(load);
        dialog.findViewById(R.id.filebtn).performClick();
        assertFalse(dialog.isShowing());
        List<String> lines = Files.readAllLines(csv("Site A").toPath(), Charset.forName("MS949"));
        assertEquals(List.of("SmartLevelBook", "Job name : Site A", "Date : " + rows("SELECT DATE FROM LEVELJOB").replace(";", ""),
                "", "No,BS,FS,IH,GH,Memo", "0,1.5,,101.5,100,수준점 BM1", "1,,1.2,,100.3,", "2,1.4,,101.7,,",
                "3,,0.9,,100.8,"), lines);
    }

    @Test
    public void a8ShareWithAdsRemoved() {
        grantStorage();
        RuntimeEnvironment.getApplication().getSharedPreferences("appStorage", 0).edit().putBoolean("removeAds", true).commit();
        LevelLoadActivity load = open(saveExample("Site A"), 0);
        press(load, "Export CSV"); // no idle: no ad is needed
        ShadowDialog.getLatestDialog().findViewById(R.id.appBtn).performClick();
        assertTrue(csv("Site A").exists());
        Intent chooser = shadowOf(load).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme()); // a receiving app reads it through the provider
        try (Cursor c = load.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Site A.csv", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(csv("Site A").length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void a8ExportRefusedWithoutAdOrPermission() {
        LevelLoadActivity load = open(saveExample("Site A"), 0);
        press(load, "Export CSV");
        ShadowDialog.getLatestDialog().findViewById(R.id.filebtn).performClick(); // ad not loaded yet
        assertEquals(load.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        Dialog dialog = exportDialog(load);
        dialog.findViewById(R.id.appBtn).performClick();
        assertEquals(load.getString(R.string.fileAccess), ShadowToast.getTextOfLatestToast());
        assertFalse(csv("Site A").exists());
    }
}
