/*
 * Tests the point list and the six coordinate tools by navigating from a fresh home screen through
 * the Coord menu, picking menu buttons by their position in the layout. Input is typed into
 * EditTexts and the first button on each tool screen is pressed; results are read back as texts
 * joined with " | ", and the sketch views are checked for size, point placement and drawing
 * without error. Point-list tests work through the latest dialog, and they compare both the rows
 * the adapter draws and the rows stored in the COORDNATE table of level.db in the app's files
 * directory. The main looper is idled after each start and each press so that posted work has
 * finished before assertions.
 */
package com.garlavia.smartlevelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Part B: the point list and the six coordinate tools, each reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CoordToolsTest {

    // ---------- helpers ----------

    /** Home → Coord button → the menu button at {@code item} (0 list, 1 FindPt, ... 6 Lineoffset2). */
    private Activity open(int item) throws Exception {
        // Buttons are found by index in layout order; index 1 on the home screen is the Coord
        // button.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        buttons(main).get(1).performClick();
        // Index item of the menu picks the screen: 0 the point list, 1 to 6 the tools in the order
        // the tests use.
        Activity menu = start(shadowOf(main).getNextStartedActivity());
        buttons(menu).get(item).performClick();
        return start(shadowOf(menu).getNextStartedActivity());
    }

    private Activity start(Intent intent) throws Exception {
        // The class is read from the intent's component, so one helper can build any screen the
        // menu starts.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // Runs anything posted to the main looper during setup, so layout and posted updates are
        // done before views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static List<Button> buttons(Activity a) {
        List<Button> out = new ArrayList<>();
        // The search starts at the content frame, so only buttons from the activity's own layout
        // are collected.
        collect(a.findViewById(android.R.id.content), out);
        return out;
    }

    private static void collect(View v, List<Button> out) {
        // Depth-first pre-order: a parent is visited before its children, so list indexes follow
        // the order buttons appear in the layout.
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Types the values into the fields in order, then presses the screen's Calculate button. */
    private static void calc(Activity a, int[] ids, String... values) {
        // Values pair with ids by index; values must have at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        // Relies on Calculate being the first button in each tool's layout.
        buttons(a).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        // Texts are joined with " | ", as in "100.0 | 250.0".
        for (int id : ids) s.append(s.length() == 0 ? "" : " | ").append(((TextView) a.findViewById(id)).getText());
        return s.toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so assertEquals reports a readable
        // mismatch.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The sketch view is laid out, the given screen points (x, y pairs) fall inside it, and it draws. */
    private static void assertSketch(View v, int... xy) {
        // A size over 200 in both directions shows the view was laid out, not left at zero.
        assertTrue(v.getWidth() > 200 && v.getHeight() > 200);
        for (int i = 0; i < xy.length; i += 2) {
            // Bounds are inclusive; a point on the view's edge passes.
            assertTrue("point " + xy[i] + "," + xy[i + 1],
                    xy[i] >= 0 && xy[i] <= v.getWidth() && xy[i + 1] >= 0 && xy[i + 1] <= v.getHeight());
        }
        // Drawing onto a bitmap runs the view's drawing code, so an exception there fails the
        // test.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void assertSketch(CoordPt2View v) {
        // Points 1 and 3 must not land on the same pixel, which would leave the sketch collapsed.
        assertFalse(v.tempPt1Y == v.tempPt3Y && v.tempPt1X == v.tempPt3X);
        // Each point is passed as (tempY, tempX): the Y field is the horizontal pixel, matching Y
        // running east.
        assertSketch(v, v.tempPt1Y, v.tempPt1X, v.tempPt2Y, v.tempPt2X, v.tempPt3Y, v.tempPt3X);
    }

    // ---------- point list helpers ----------

    private static final int[] POINT = {R.id.inputPtname, R.id.inputX, R.id.inputY, R.id.inputZ, R.id.inputMemo};

    private static Dialog fill(String... values) {
        // Works on the dialog most recently shown; a null value leaves that field as it was.
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) ((EditText) d.findViewById(POINT[i])).setText(values[i]);
        }
        return d;
    }

    private static Dialog add(Activity a, String... values) {
        // The new-point button opens the add dialog that fill then types into.
        a.findViewById(R.id.newCoordBtn).performClick();
        Dialog d = fill(values);
        d.findViewById(R.id.addCoordBtn).performClick();
        return d;
    }

    private static void tap(Activity a, int position) {
        ListView lv = a.findViewById(R.id.coordllistview);
        // No row view is passed; position and id are both the row index.
        lv.performItemClick(null, position, position);
    }

    /** The list rows as the user sees them: name x y z memo. */
    private static String list(Activity a) {
        ListView lv = a.findViewById(R.id.coordllistview);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Each row becomes name, x, y, z and memo, each followed by a space, then ';', for
            // example "BM1 100.5 200.0 10.0 bench ;".
            for (int id : new int[]{R.id.coordNoView, R.id.xView, R.id.yView, R.id.zView, R.id.memoView}) {
                s.append(((TextView) row.findViewById(id)).getText()).append(' ');
            }
            s.append(';');
        }
        return s.toString();
    }

    private static String table(Activity a) {
        // Read-only access to the same file the app writes, so the check sees what was stored, not
        // what the list shows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(a.getFilesDir(), "level.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        StringBuilder s = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT PTNAME, X, Y, Z, MEMO FROM COORDNATE", null)) {
            while (c.moveToNext()) {
                // Memo is followed directly by ';', so an empty memo ends a row as "31.0 ;".
                s.append(c.getString(0)).append(' ').append(c.getDouble(1)).append(' ').append(c.getDouble(2))
                        .append(' ').append(c.getDouble(3)).append(' ').append(c.getString(4)).append(';');
            }
        }
        db.close();
        return s.toString();
    }

    // ---------- B1 named points ----------

    @Test
    public void b1_pointsAreAddedEditedDeletedAndKeptAcrossRestarts() throws Exception {
        Activity a = open(0);
        Dialog d = add(a, "BM1", "100.5", "200", "10", "bench");
        // A successful add closes the dialog.
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.saveCom), toast());
        assertEquals("BM1 100.5 200.0 10.0 bench ;", list(a));

        // A second instance built from scratch lists BM1, so the point came from the database.
        Activity b = Robolectric.buildActivity(CoodMainActivity.class).setup().get();
        assertEquals("BM1 100.5 200.0 10.0 bench ;", list(b));
        // Tapping a row opens the edit dialog filled with that point's stored values.
        tap(b, 0);
        d = ShadowDialog.getLatestDialog();
        assertEquals("BM1", ((EditText) d.findViewById(R.id.inputPtname)).getText().toString());
        assertEquals("100.5", ((EditText) d.findViewById(R.id.inputX)).getText().toString());
        // Only name, X and memo change; the nulls keep Y and Z as loaded.
        fill("BM2", "150", null, null, "moved");
        d.findViewById(R.id.editCoordBtn).performClick();
        assertEquals(b.getString(R.string.editCom), toast());
        assertEquals("BM2 150.0 200.0 10.0 moved ;", list(b));
        // The table holds the edited values too, not only the list.
        assertEquals("BM2 150.0 200.0 10.0 moved;", table(b));

        tap(b, 0);
        // The same row dialog also deletes; list and table must both end empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.delCoordBtn).performClick();
        assertEquals(b.getString(R.string.delCom), toast());
        assertEquals("", list(b));
        assertEquals("", table(b));
    }

    @Test
    public void b1_addRefusesAnEmptyNameAndANameInUse() throws Exception {
        Activity a = open(0);
        Dialog d = add(a, "", "1", "2", "3", "");
        assertEquals(a.getString(R.string.coord_main_InPtname), toast());
        // A refused add leaves the dialog open with what was typed.
        assertTrue(d.isShowing());
        assertEquals("", list(a));
        assertEquals("", table(a));
        // Cancel closes the refused dialog before the next add opens a new one.
        d.findViewById(R.id.cancleCoordBtn).performClick();

        add(a, "P1", "", "", "", "");           // blank coordinates are saved as 0.0
        d = add(a, "p1", "5", "5", "5", "");    // same name regardless of case
        assertEquals(a.getString(R.string.coord_main_ExSamPtname), toast());
        assertTrue(d.isShowing());
        // Only P1 remains; the case-different duplicate was not saved.
        assertEquals("P1 0.0 0.0 0.0  ;", list(a));
    }

    @Test
    public void b1_nameWithQuoteIsShownAsTypedAndSavesWithoutRenaming() throws Exception {
        Activity a = open(0);
        // A name containing a single quote is stored and listed unchanged.
        add(a, "A'1", "10", "20", "30", "");
        assertEquals("A'1 10.0 20.0 30.0  ;", list(a));

        tap(a, 0);
        fill(null, null, null, "31", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.editCoordBtn).performClick();
        assertEquals(a.getString(R.string.editCom), toast());
        assertEquals("A'1 10.0 20.0 31.0  ;", list(a));
        // The edit of Z reached the stored row under the same quoted name.
        assertEquals("A'1 10.0 20.0 31.0 ;", table(a));
    }

    // ---------- B2-B7 coordinate tools (X north, Y east) ----------

    @Test
    public void b2_bearingDistanceAndCompassWord() throws Exception {
        Activity a = open(1);
        calc(a, new int[]{R.id.findPt1x, R.id.findPt1y, R.id.findPt2x, R.id.findPt2y}, "0", "0", "100", "100");
        // atan2(100, 100) = 45°; √(100² + 100²) = 141.4213… → 141.421
        assertEquals("45˚ 0' 0.0\" | 141.421 | " + a.getString(R.string.azi_ne),
                text(a, R.id.findPtResultDeg, R.id.findPtResultDist, R.id.findPtAzimuth));
        // The sketch's three points must fall inside the view and draw.
        assertSketch((CoordPt2View) a.findViewById(R.id.findPtView));
    }

    @Test
    public void b3_angleFromLineSideAndDistance() throws Exception {
        Activity a = open(2);
        calc(a, new int[]{R.id.findPt2Pt1x, R.id.findPt2Pt1y, R.id.findPt2Pt2x, R.id.findPt2Pt2y,
                R.id.findPt2Pt3x, R.id.findPt2Pt3y}, "10", "20", "110", "20", "40", "60");
        // line 1-2 runs north (0°); 1-3 is (30, 40): atan2(40, 30) = 53.130102° = 53° 7' 48.368", clockwise → right; 50
        assertEquals("53˚ 7' 48.368\" | 50.0 | " + a.getString(R.string.right),
                text(a, R.id.findPt2ResultDeg, R.id.findPt2ResultDist, R.id.textViewfindPt2Direc));
        assertSketch((CoordPt2View) a.findViewById(R.id.findPt2View));
    }

    @Test
    public void b4_pointFromBearingAndDistance() throws Exception {
        // Bearing 90° 0' 0" and distance 50 from (100, 200).
        Activity a = open(3);
        calc(a, new int[]{R.id.coordPtPt1x, R.id.coordPtPt1y, R.id.coordPtinDeg, R.id.coordPtinMin,
                R.id.coordPtinSec, R.id.coordPtinDist}, "100", "200", "90", "0", "0", "50");
        // due east: X = 100 + 50·cos 90° = 100, Y = 200 + 50·sin 90° = 250
        assertEquals("100.0 | 250.0", text(a, R.id.coordPtResultX, R.id.coordPtResultY));
        assertSketch((CoordPt2View) a.findViewById(R.id.coordPtView));
    }

    @Test
    public void b5_pointFromReferenceLineAngleAndDistance() throws Exception {
        Activity a = open(4);
        calc(a, new int[]{R.id.coordPt2Pt1x, R.id.coordPt2Pt1y, R.id.coordPt2Pt2x, R.id.coordPt2Pt2y,
                R.id.coordPt2inDeg, R.id.coordPt2inMin, R.id.coordPt2inSec, R.id.coordPt2inDist},
                "100", "100", "100", "200", "90", "0", "0", "50");
        // line 1-2 runs east (90°), +90° → 180° (south): X = 100 − 50 = 50, Y = 100
        assertEquals("50.0 | 100.0", text(a, R.id.coordPt2ResultX, R.id.coordPt2ResultY));
        assertSketch((CoordPt2View) a.findViewById(R.id.coordPt2View));
    }

    @Test
    public void b6_lineExtendedBeyondPoint2() throws Exception {
        // Line from (100, 100) to (100, 200), extended by 50.
        Activity a = open(5);
        calc(a, new int[]{R.id.lineOffPt1x, R.id.lineOffPt1y, R.id.lineOffPt2x, R.id.lineOffPt2y, R.id.lineOffDist},
                "100", "100", "100", "200", "50");
        // line runs east; 50 past (100, 200) is (100, 250)
        assertEquals("100.0 | 250.0", text(a, R.id.lineOffResultX, R.id.lineOffResultY));
        assertSketch((CoordPt2View) a.findViewById(R.id.lineoffView));
    }

    /**
     * Inputs in order: line start X, Y, end X, Y, station, left offset, right offset.
     */
    private static final int[] STA_IN = {R.id.lineOff2Pt1x, R.id.lineOff2Pt1y, R.id.lineOff2Pt2x, R.id.lineOff2Pt2y,
            R.id.lineOff2Sta, R.id.lineOff2Leftin, R.id.lineOff2Rightin};
    /**
     * Outputs in order: station X, Y, left point X, Y, right point X, Y.
     */
    private static final int[] STA_OUT = {R.id.lineOff2StaX, R.id.lineOff2StaY, R.id.lineOff2Leftx,
            R.id.lineOff2Lefty, R.id.lineOff2Rightx, R.id.lineOff2Righty};

    @Test
    public void b7_stationAndLeftRightOffsets() throws Exception {
        Activity a = open(6);
        calc(a, STA_IN, "100", "200", "110", "200", "4", "2", "3");
        // line runs north: station (104, 200); left is west (104, 198); right is east (104, 203)
        assertEquals("104.0 | 200.0 | 104.0 | 198.0 | 104.0 | 203.0", text(a, STA_OUT));
        LineOff2View v = a.findViewById(R.id.lineoff2View);
        assertSketch(v, v.tempStartY, v.tempStartX, v.tempEndY, v.tempEndX, v.tempStaY, v.tempStaX,
                v.tempLeftY, v.tempLeftX, v.tempRightY, v.tempRightX);
        // With the line running north, the left point is drawn left of the station and the right
        // point to its right.
        assertTrue(v.tempLeftY < v.tempStaY && v.tempStaY < v.tempRightY);
    }

    // ---------- rules and error paths ----------

    @Test
    public void overLongInputShowsErrorOnEveryScreen() throws Exception {
        // Each row holds one screen's input field followed by the result views that must read
        // "Error"; row i belongs to menu item i + 1.
        int[][] screens = {
                {R.id.findPt1x, R.id.findPtAzimuth, R.id.findPtResultDeg, R.id.findPtResultDist},
                {R.id.findPt2Pt1x, R.id.findPt2ResultDeg, R.id.findPt2ResultDist},
                {R.id.coordPtPt1x, R.id.coordPtResultX, R.id.coordPtResultY},
                {R.id.coordPt2Pt1x, R.id.coordPt2ResultX, R.id.coordPt2ResultY},
                {R.id.lineOffPt1x, R.id.lineOffResultX, R.id.lineOffResultY},
                {R.id.lineOff2Pt1x, R.id.lineOff2StaX, R.id.lineOff2StaY, R.id.lineOff2Leftx, R.id.lineOff2Lefty,
                        R.id.lineOff2Rightx, R.id.lineOff2Righty}};
        for (int i = 0; i < screens.length; i++) {
            Activity a = open(i + 1);
            ShadowToast.reset();
            // the minus sign counts: 7 characters before the point
            calc(a, new int[]{screens[i][0]}, "-123456.5");
            assertEquals(a.getString(R.string.inOver), toast());
            for (int k = 1; k < screens[i].length; k++) {
                // The screen's class name is in the failure message, so a failing screen is named.
                assertEquals(a.getClass().getSimpleName(), "Error", text(a, screens[i][k]));
            }
        }
    }

    @Test
    public void loneSignOrPointAsksForAValueOnEveryTool() throws Exception {
        // screen, the field typed into, then the result views, which keep their text
        int[][] screens = {
                {1, R.id.findPt1x, R.id.findPtAzimuth, R.id.findPtResultDeg, R.id.findPtResultDist},
                {2, R.id.findPt2Pt1x, R.id.findPt2ResultDeg, R.id.findPt2ResultDist, R.id.textViewfindPt2Direc},
                {3, R.id.coordPtinDeg, R.id.coordPtResultX, R.id.coordPtResultY},
                {4, R.id.coordPt2inDeg, R.id.coordPt2ResultX, R.id.coordPt2ResultY},
                {5, R.id.lineOffPt1x, R.id.lineOffResultX, R.id.lineOffResultY},
                {6, R.id.lineOff2Pt1x, R.id.lineOff2StaX, R.id.lineOff2StaY, R.id.lineOff2Leftx, R.id.lineOff2Lefty,
                        R.id.lineOff2Rightx, R.id.lineOff2Righty}};
        for (int[] s : screens) {
            Activity a = open(s[0]);
            // Result views are everything after the screen number and the typed field.
            int[] results = Arrays.copyOfRange(s, 2, s.length);
            // Taken before any bad input, so each refusal below can be compared with the untouched
            // texts.
            String before = text(a, results);
            // degree fields take whole numbers, so a decimal there is refused as well
            for (String bad : s[0] == 3 || s[0] == 4 ? new String[]{"-", ".", "1.5"} : new String[]{"-", "."}) {
                ShadowToast.reset();
                calc(a, new int[]{s[1]}, bad);
                assertEquals(a.getClass().getSimpleName() + " " + bad, a.getString(R.string.level_add_inDt), toast());
                // A refused value changes no result view.
                assertEquals(before, text(a, results));
            }
        }
    }

    @Test
    public void pointListAsksForAValueForALoneSignOrPoint() throws Exception {
        Activity a = open(0);
        // X is a lone "-": refused with the ask-for-a-value toast, the dialog stays open, and
        // nothing is stored.
        Dialog d = add(a, "P1", "-", "2", "3", "");
        assertEquals(a.getString(R.string.level_add_inDt), toast());
        assertTrue(d.isShowing());
        assertEquals("", table(a));
        // Correcting X in the same open dialog and pressing Add again saves the point.
        fill(null, "1", null, null, null);
        d.findViewById(R.id.addCoordBtn).performClick();
        assertEquals("P1 1.0 2.0 3.0  ;", list(a));

        tap(a, 0);
        // Y is a lone "." during an edit; the stored and listed point must stay as it was.
        d = fill(null, null, ".", null, null);
        d.findViewById(R.id.editCoordBtn).performClick();
        assertEquals(a.getString(R.string.level_add_inDt), toast());
        assertTrue(d.isShowing());
        assertEquals("P1 1.0 2.0 3.0  ;", list(a));
        assertEquals("P1 1.0 2.0 3.0 ;", table(a));
    }

    @Test
    public void angleSideFoldsPast180Degrees() throws Exception {
        Activity a = open(2);
        int[] in = {R.id.findPt2Pt1x, R.id.findPt2Pt1y, R.id.findPt2Pt2x, R.id.findPt2Pt2y,
                R.id.findPt2Pt3x, R.id.findPt2Pt3y};
        // line 1-2 east (90°), 1-3 at atan2(30, 40) = 36.87°: 53.13° anticlockwise → left
        calc(a, in, "0", "0", "0", "100", "40", "30");
        assertEquals("53˚ 7' 48.368\" | 50.0 | " + a.getString(R.string.left),
                text(a, R.id.findPt2ResultDeg, R.id.findPt2ResultDist, R.id.textViewfindPt2Direc));
        // 1-3 at 216.87° (−143.13°): the raw difference −233.13° folds to 126.87° clockwise → right
        calc(a, in, "0", "0", "0", "100", "-40", "-30");
        assertEquals("126˚ 52' 11.631\" | 50.0 | " + a.getString(R.string.right),
                text(a, R.id.findPt2ResultDeg, R.id.findPt2ResultDist, R.id.textViewfindPt2Direc));
    }

    @Test
    public void stationPastLineEndIsRefusedAndZeroOffsetShowsDash() throws Exception {
        Activity a = open(6);
        // Station 10.001 on a line of length 10 is refused with a message, and all six outputs
        // read "Error".
        calc(a, STA_IN, "0", "0", "10", "0", "10.001", "2", "3");
        assertEquals("The station is longer than the length of the line.", toast());
        assertEquals("Error | Error | Error | Error | Error | Error", text(a, STA_OUT));
        // Station equal to the line length is accepted; a left offset of 0 shows "-" for the left
        // point instead of coordinates.
        calc(a, STA_IN, "0", "0", "10", "0", "10", "0", "3");
        assertEquals("10.0 | 0.0 | - | - | 10.0 | 3.0", text(a, STA_OUT));
    }
}
