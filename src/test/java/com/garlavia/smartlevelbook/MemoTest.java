/*
 * Robolectric tests of the memo book: adding, listing, opening, editing and deleting memos. Each
 * result is checked on the screens and in the MEMO table of level.db. seed writes rows straight
 * into that table with a fixed date before any screen opens. rows reads the table back as id:text,
 * so the tests see exactly what each Save or Delete stored. The list screen is reached from the
 * home screen's Memo button and is expected to finish when it opens another screen.
 */
package com.garlavia.smartlevelbook;

import static com.garlavia.smartlevelbook.CalculatorsTest.next;
import static com.garlavia.smartlevelbook.CalculatorsTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** E1-E3: the memo book, opened from the home screen's Memo button. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {

    /**
     * Opens the same level.db the app uses, in its files directory.
     */
    private static SQLiteDatabase db() {
        return SQLiteDatabase.openOrCreateDatabase(new File(RuntimeEnvironment.getApplication().getFilesDir(), "level.db"), null);
    }

    private static void seed(String... memos) {
        SQLiteDatabase db = db();
        // CREATE TABLE IF NOT EXISTS lets seed run before any screen has made the table.
        // AUTOINCREMENT makes the first memo MEMONO 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS MEMO (MEMONO INTEGER PRIMARY KEY AUTOINCREMENT,MEMO TEXT,DATE TEXT)");
        // The memo is bound as a parameter, so quotes inside it need no escaping. Every seeded row
        // gets the same date.
        for (String m : memos) db.execSQL("INSERT INTO MEMO (MEMO, DATE) VALUES (?, '2024-05-01 09:30:00')", new Object[]{m});
        db.close();
    }

    private static List<String> rows() {
        List<String> out = new ArrayList<>();
        SQLiteDatabase db = db();
        // Rows come back in table order as MEMONO:MEMO, for example 1:first.
        try (Cursor c = db.rawQuery("SELECT MEMONO, MEMO FROM MEMO", null)) {
            while (c.moveToNext()) out.add(c.getInt(0) + ":" + c.getString(1));
        }
        db.close();
        return out;
    }

    private static MemoMainActivity openMemoList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, "Memo");
        return next(main, MemoMainActivity.class);
    }

    private static View rowView(ListView list, int pos) {
        // A null convertView makes the adapter inflate a fresh row, so rows can be read without
        // laying the list out.
        return list.getAdapter().getView(pos, null, list);
    }

    /** Taps row pos of the memo list and builds the memo screen it opens. */
    private static MemoLoadActivity openMemo(int pos) {
        MemoMainActivity list = openMemoList();
        ListView lv = list.findViewById(R.id.memolistview);
        // The freshly built row view stands in for the tapped child, with pos as both position and
        // id.
        lv.performItemClick(rowView(lv, pos), pos, pos);
        // The list finishes itself once it opens a memo.
        assertTrue(list.isFinishing());
        return next(list, MemoLoadActivity.class);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsStartOfEachMemoWithDateAndRowOpensIt() {
        seed("short", "Benchmark BM1 is at the north gate");
        MemoMainActivity list = openMemoList();
        ListView lv = list.findViewById(R.id.memolistview);
        assertEquals(2, lv.getAdapter().getCount());
        View r0 = rowView(lv, 0), r1 = rowView(lv, 1);
        assertEquals("short", text(r0, R.id.memoTextView));
        assertEquals("Benchmark BM1 is at ", text(r1, R.id.memoTextView)); // first 20 characters
        assertEquals("2024-05-01 09:30:00", text(r1, R.id.memodateTextView));

        MemoLoadActivity load = openMemo(1);
        // The second seeded memo has MEMONO 2 and arrives as the memoNo extra. The screen shows
        // its full text, not the list's first 20 characters.
        assertEquals(2, load.getIntent().getIntExtra("memoNo", 0));
        assertEquals("Benchmark BM1 is at the north gate", text(load.getWindow().getDecorView(), R.id.editMemo));
    }

    @Test
    public void newMemoIsSavedAndListed() {
        MemoMainActivity list = openMemoList();
        list.findViewById(R.id.newMemoBtn).performClick();
        assertTrue(list.isFinishing());
        MemoAddActivity add = next(list, MemoAddActivity.class);
        ((EditText) add.findViewById(R.id.addMemo)).setText("it's level 12.5");
        press(add, "Save");

        // After Save come the saveCom toast, a single MEMO row with id 1 and the typed text
        // (apostrophe included), and the list reopened showing it.
        assertEquals(add.getString(R.string.saveCom), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1:it's level 12.5"), rows());
        MemoMainActivity back = next(add, MemoMainActivity.class);
        View r = rowView(back.findViewById(R.id.memolistview), 0);
        assertEquals("it's level 12.5", text(r, R.id.memoTextView));
        // The date is stamped at save time, so only its yyyy-MM-dd HH:mm:ss shape is checked.
        assertTrue(text(r, R.id.memodateTextView).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void emptyMemoIsRefusedAndNothingSaved() {
        MemoMainActivity list = openMemoList();
        list.findViewById(R.id.newMemoBtn).performClick();
        MemoAddActivity add = next(list, MemoAddActivity.class);
        press(add, "Save");
        // An empty memo gets the memo_add_inMm toast, no row and no new screen.
        assertEquals(add.getString(R.string.memo_add_inMm), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void memoIsEditedThenDeletedAfterConfirming() {
        seed("first", "second");
        MemoLoadActivity load = openMemo(1);
        ((EditText) load.findViewById(R.id.editMemo)).setText("second, checked");
        press(load, "Save");
        assertEquals(load.getString(R.string.editCom), ShadowToast.getTextOfLatestToast());
        // Editing updates memo 2 in place; memo 1 and both ids are unchanged.
        assertEquals(List.of("1:first", "2:second, checked"), rows());
        next(load, MemoMainActivity.class);

        load = openMemo(1);
        assertEquals("second, checked", text(load.getWindow().getDecorView(), R.id.editMemo));
        press(load, "Delete");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // NO keeps it
        shadowOf(Looper.getMainLooper()).idle();
        // NO leaves both memos in place and starts no screen.
        assertEquals(2, rows().size());
        assertNull(shadowOf(load).getNextStartedActivity());

        press(load, "Delete");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // YES deletes memo 2 and returns to a list holding one memo.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1:first"), rows());
        MemoMainActivity back = next(load, MemoMainActivity.class);
        assertEquals(1, ((ListView) back.findViewById(R.id.memolistview)).getAdapter().getCount());
    }
}
