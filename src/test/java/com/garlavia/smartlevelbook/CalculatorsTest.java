/*
 * Drives each calculator screen the way a user does: from a fresh home screen, press opens Cal and
 * then the calculator button, next builds whichever activity the previous screen started, and the
 * tests type into fields, press buttons, then read result texts, list rows drawn by the adapter,
 * toasts and the drawing views' public fields. No state is shared between tests, because every
 * openCalc call builds its own MainActivity. Each toast check is preceded by ShadowToast.reset, or
 * is the first toast on its screen, so an earlier message cannot satisfy it.
 */
package com.garlavia.smartlevelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** C1-C3: the distance, area and slope calculators, opened from the home screen's Cal button. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /** Presses the button showing exactly this text, as the user does. */
    static void press(Activity a, String text) {
        // The search can also return views whose text only contains the target, so the loop keeps
        // only a Button whose whole text equals it.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                // performClick returns true only when a click listener ran, so a button with
                // nothing attached fails here rather than passing silently.
                assertTrue(v.performClick());
                return;
            }
        }
        // Reached when no button's text matched exactly, such as a typo in the label or a button
        // that is not on the screen.
        throw new AssertionError("no button " + text);
    }

    /** Builds the activity the previous screen started, checking it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The shadow hands back the intent the screen last started and removes it; if nothing was
        // started it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The same intent is passed on so any extras reach the new activity; setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Home, Cal, then the calculator's button on CalMainActivity. */
    private static <T extends Activity> T openCalc(String button, Class<T> cls) {
        // A new home screen on every call keeps each calculator opened here independent of any
        // opened earlier in the same test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, "Cal");
        CalMainActivity cal = next(main, CalMainActivity.class);
        press(cal, button);
        return next(cal, cls);
    }

    /**
     * Replaces the field's whole content, so a value typed before is gone rather than appended to.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of one list row, as its adapter draws it. */
    private static String row(Activity a, int listId, int pos, int... ids) {
        // getView with a null convertView inflates a new row, so the texts come from the adapter's
        // binding and not from the screen's recycled rows.
        ListView list = a.findViewById(listId);
        View r = list.getAdapter().getView(pos, null, list);
        StringBuilder sb = new StringBuilder();
        // Joins the chosen texts with "|"; for row 2 of the square, the number, X and Y give
        // "2|10.0|10.0".
        for (int id : ids) sb.append(sb.length() == 0 ? "" : "|").append(((TextView) r.findViewById(id)).getText());
        return sb.toString();
    }

    private static int count(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        // Before the first Add there may be no adapter at all, which counts as an empty list.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void distanceBetweenTwoPointsIsCutToThreeDecimals() {
        DistPtActivity d = openCalc("Distance between points", DistPtActivity.class);
        // (1,1) to (3,4): sqrt(2² + 3²) = sqrt(13) = 3.60555…, cut (not rounded) to 3.605
        type(d, R.id.pt1x, "1");
        type(d, R.id.pt1y, "1");
        type(d, R.id.pt2x, "3");
        type(d, R.id.pt2y, "4");
        press(d, "Calculate");
        assertEquals("3.605", text(d, R.id.resultDist));
    }

    @Test
    public void areaOfSquareGrowsPointByPointAndResetClears() {
        AreaActivity a = openCalc("Area", AreaActivity.class);
        String[][] pts = {{"0", "0"}, {"0", "10"}, {"10", "10"}, {"10", "0"}};
        // shoelace after each point: under 3 points 0; triangle 10·10/2 = 50; square 100
        String[] areas = {"0.0", "0.0", "50.0", "100.0"};
        for (int i = 0; i < 4; i++) {
            type(a, R.id.arealistInX, pts[i][0]);
            type(a, R.id.arealistInY, pts[i][1]);
            press(a, "Add");
            // The result line is read after every Add, so each point's running area is checked,
            // not only the last.
            assertEquals(areas[i], text(a, R.id.textViewAreaResult));
        }
        assertEquals(4, count(a, R.id.arealistView));
        // Rows are numbered from 0, so the third point entered, (10, 10), is row 2.
        assertEquals("2|10.0|10.0", row(a, R.id.arealistView, 2, R.id.arealistNo, R.id.arealistX, R.id.arealistY));

        AreaView view = a.findViewById(R.id.areaView);
        // A non-empty path shows the polygon was handed to the drawing view, not only to the list.
        assertFalse(view.path.isEmpty());
        assertEquals(4, view.arrayListNo.size());
        // Y runs right and X runs up: point 1 (0,10) lies right of point 0, point 3 (10,0) above it
        AreaNo p0 = view.arrayListNo.get(0), p1 = view.arrayListNo.get(1), p3 = view.arrayListNo.get(3);
        assertEquals(3, p3.getNo());
        assertTrue(p1.getX() > p0.getX() && p1.getY() == p0.getY());
        assertTrue(p3.getY() < p0.getY() && p3.getX() == p0.getX());

        // Reset must empty the list, the result, the input fields and the view's list of point
        // labels together.
        press(a, "Reset");
        assertEquals(0, count(a, R.id.arealistView));
        assertEquals("0.0", text(a, R.id.textViewAreaResult));
        assertEquals("", text(a, R.id.arealistInX));
        assertTrue(view.arrayListNo.isEmpty());
        // numbering starts again at 0
        press(a, "Add");
        // The fields were cleared by Reset, so this Add reads blanks, which are stored as 0.0.
        assertEquals("0|0.0|0.0", row(a, R.id.arealistView, 0, R.id.arealistNo, R.id.arealistX, R.id.arealistY));
    }

    @Test
    public void areaIsTheSameForEitherWindingAndInputsAreCut() {
        AreaActivity a = openCalc("Area", AreaActivity.class);
        // clockwise triangle (0,0), (3,0), (0,1.33339): input cut to 1.333,
        // signed area -3·1.333/2 = -1.9995, abs and cut gives 1.999 (rounding would give 2.0)
        String[][] pts = {{"0", "0"}, {"3", "0"}, {"0", "1.33339"}};
        for (String[] p : pts) {
            type(a, R.id.arealistInX, p[0]);
            type(a, R.id.arealistInY, p[1]);
            press(a, "Add");
        }
        // The stored Y shows the cut value 1.333, so the area is computed from the cut input and
        // not from 1.33339.
        assertEquals("1.333", row(a, R.id.arealistView, 2, R.id.arealistY));
        assertEquals("1.999", text(a, R.id.textViewAreaResult));
    }

    @Test
    public void slopeLegsInBothModesListDrawAndReset() {
        SlopeActivity s = openCalc("Slope", SlopeActivity.class);
        int[] cols = {R.id.slopelistNo, R.id.slopelistHdist, R.id.slopelistSdist, R.id.slopelistHeight, R.id.slopelistSlope};
        // horizontal 100, height 5: slope 5/100 = 5.0 %, slope dist sqrt(10025) = 100.1249… cut to 100.124
        type(s, R.id.slopeInDist, "100");
        type(s, R.id.slopeInHeight, "5");
        press(s, "Add");
        assertEquals("5.0 %", text(s, R.id.textViewSlopeAvg));
        assertEquals("0|100.0 m|100.124 m|5.0 m|5.0 %", row(s, R.id.slopeListView, 0, cols));

        // slope distance 5, height 3: horizontal sqrt(25-9) = 4, slope 3/4 = 75.0 %;
        // overall (5+3)/(100+4)·100 = 7.6923… → 7.692 %
        s.findViewById(R.id.slopeRadioBtnS).performClick();
        // With the slope-distance radio button checked, the distance field is read as the slope
        // length and the horizontal length is derived from it.
        type(s, R.id.slopeInDist, "5");
        type(s, R.id.slopeInHeight, "3");
        press(s, "Add");
        assertEquals("1|4.0 m|5.0 m|3.0 m|75.0 %", row(s, R.id.slopeListView, 1, cols));
        assertEquals("7.692 %", text(s, R.id.textViewSlopeAvg));

        SlopeView view = s.findViewById(R.id.slopeDrawView);
        assertFalse(view.path.isEmpty());
        assertEquals(3, view.arrayList0.size()); // start point and two leg ends
        // Index 2 is the end of the second leg, which carries that leg's 75 % slope.
        assertEquals(75.0, view.arrayList0.get(2).getSlope(), 0);

        press(s, "Reset");
        assertEquals(0, count(s, R.id.slopeListView));
        // After Reset the overall slope shows a bare "0.0", without the " %" the running value
        // has.
        assertEquals("0.0", text(s, R.id.textViewSlopeAvg));
        assertTrue(view.arrayList0.isEmpty());
    }

    @Test
    public void slopeWithNoRunIsZeroAndFallsAreNegative() {
        SlopeActivity s = openCalc("Slope", SlopeActivity.class);
        // empty distance counts as 0: no run, so leg and overall slope are 0
        type(s, R.id.slopeInHeight, "2");
        press(s, "Add");
        // A zero run is shown as 0 % instead of a division by zero.
        assertEquals("0.0 %", row(s, R.id.slopeListView, 0, R.id.slopelistSlope));
        assertEquals("0.0 %", text(s, R.id.textViewSlopeAvg));
        // 50 down 3: leg -6.0 %; overall (2-3)/(0+50)·100 = -2.0 %
        type(s, R.id.slopeInDist, "50");
        type(s, R.id.slopeInHeight, "-3");
        press(s, "Add");
        assertEquals("-6.0 %", row(s, R.id.slopeListView, 1, R.id.slopelistSlope));
        assertEquals("-2.0 %", text(s, R.id.textViewSlopeAvg));
    }

    @Test
    public void moreThanSixDigitsBeforeThePointIsRefused() {
        DistPtActivity d = openCalc("Distance between points", DistPtActivity.class);
        type(d, R.id.pt2x, "123456"); // six digits still pass: distance from (0,0)
        press(d, "Calculate");
        assertEquals("123456.0", text(d, R.id.resultDist));
        // Seven digits before the point are refused: the result turns to "Error" and the
        // over-length message is shown.
        type(d, R.id.pt2y, "1234567.5");
        press(d, "Calculate");
        assertEquals("Error", text(d, R.id.resultDist));
        assertEquals(d.getString(R.string.inOver), ShadowToast.getTextOfLatestToast());

        AreaActivity a = openCalc("Area", AreaActivity.class);
        type(a, R.id.arealistInX, "1");
        type(a, R.id.arealistInY, "1234567");
        // Cleared so the assertion below sees only the toast from this Add.
        ShadowToast.reset();
        press(a, "Add");
        // The refused point does not reach the list.
        assertEquals(0, count(a, R.id.arealistView));
        assertEquals(a.getString(R.string.inOver), ShadowToast.getTextOfLatestToast());

        SlopeActivity s = openCalc("Slope", SlopeActivity.class);
        type(s, R.id.slopeInDist, "1234567");
        type(s, R.id.slopeInHeight, "1");
        ShadowToast.reset();
        press(s, "Add");
        // The slope screen's own list field is read directly to show that no leg was stored.
        assertEquals(0, s.arrayList.size());
        assertEquals(s.getString(R.string.inOver), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaAboveTwoMillionIsShownWhole() {
        AreaActivity a = openCalc("Area", AreaActivity.class);
        // A triangle with legs of 3000: the expected text is a plain decimal, not exponent
        // notation.
        for (String[] p : new String[][] {{"0", "0"}, {"0", "3000"}, {"3000", "3000"}}) {
            type(a, R.id.arealistInX, p[0]);
            type(a, R.id.arealistInY, p[1]);
            press(a, "Add");
        }
        assertEquals("4500000.0", text(a, R.id.textViewAreaResult)); // 3000·3000/2
    }

    @Test
    public void slopeThatOnlyFallsKeepsItsStartInsideTheDrawing() {
        SlopeActivity s = openCalc("Slope", SlopeActivity.class);
        // Two legs falling 101 over a run of 2, so the drawing has to scale a steep fall to keep
        // every point in the view.
        for (String fall : new String[] {"-100", "-1"}) {
            type(s, R.id.slopeInDist, "1");
            type(s, R.id.slopeInHeight, fall);
            press(s, "Add");
        }
        SlopeView view = s.findViewById(R.id.slopeDrawView);
        for (slopeList p : view.arrayList0) { // the y pixel sits in the distance slot
            // Bounds are inclusive: 0 and the view's height both pass.
            assertTrue(p.getHdist() + " in " + view.getHeight(), p.getHdist() >= 0 && p.getHdist() <= view.getHeight());
        }
    }

    @Test
    public void aLoneSignOrPointShowsAMessageAndAddsNothing() {
        // Three screens are open at once, each reached through its own home screen.
        DistPtActivity d = openCalc("Distance between points", DistPtActivity.class);
        AreaActivity a = openCalc("Area", AreaActivity.class);
        SlopeActivity s = openCalc("Slope", SlopeActivity.class);
        // Saved so the end of the test can show the refused input left the distance result
        // untouched.
        String shown = text(d, R.id.resultDist);
        for (String t : new String[] {"-", "."}) {
            type(d, R.id.pt2y, t);
            type(a, R.id.arealistInX, t);
            type(s, R.id.slopeInHeight, t);
            // Each bad value is tried on all three screens, and each press must give the
            // ask-for-a-value toast.
            for (Activity act : new Activity[] {d, a, s}) {
                ShadowToast.reset();
                press(act, act == d ? "Calculate" : "Add");
                assertEquals(act.getString(R.string.level_add_inDt), ShadowToast.getTextOfLatestToast());
            }
        }
        // Nothing changed: the distance text is as before, and the area and slope lists are still
        // empty.
        assertEquals(shown, text(d, R.id.resultDist));
        assertEquals(0, count(a, R.id.arealistView));
        assertEquals(0, s.arrayList.size());
    }
}
