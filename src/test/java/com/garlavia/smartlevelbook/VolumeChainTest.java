/*
 * Robolectric tests that walk the earthwork chain from the home screen. Points are typed or loaded
 * from a CSV, then come the volume calculation, the cross-section alignment, the stations and the
 * CSV report. The static helpers call each screen's button handlers directly with a null view, and
 * next follows each started intent and then idles the main looper. All tests use the four points
 * in PTS, so every expected volume can be checked by hand. Storage permissions are granted before
 * each test; gatesAndBadInputStopTheChain denies write access to test the refusal.
 */
package com.garlavia.smartlevelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Earthwork chain D1-D6 on the worked example: plan area 100, cut 100 m3 over base 10. */
@RunWith(RobolectricTestRunner.class)
public class VolumeChainTest {
    /**
     * Points are {N, E, Z}: a 10 by 10 square on the plane Z = 10 + 0.2 N. Above base 10 its mean
     * depth is 1, so the cut over the plan area of 100 is 100.
     */
    static final double[][] PTS = {{0, 0, 10}, {0, 10, 10}, {10, 0, 12}, {10, 10, 12}};
    /**
     * The same points as CSV lines of name,N,E,Z.
     */
    static final String CSV = "P1,0,0,10\nP2,0,10,10\nP3,10,0,12\nP4,10,10,12\n";

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling after setup lets posted work, such as spinner callbacks, finish before the screen
        // is read.
        idle();
        return a;
    }

    /**
     * Any value goes through String.valueOf, so an int 5 is typed as 5 and a double 10.0 as 10.0.
     */
    static void type(Activity a, int id, Object v) { ((EditText) a.findViewById(id)).setText(String.valueOf(v)); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static String str(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    /** Home screen → Cal → volume, as the user reaches it. */
    static VolumeActivity volume() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.calBtn(null);
        CalMainActivity cal = next(main, CalMainActivity.class);
        cal.calVolBtn(null);
        return next(cal, VolumeActivity.class);
    }

    static VolumeActivity typed(double[]... pts) {
        VolumeActivity v = volume();
        for (double[] p : pts) {
            type(v, R.id.volinN, p[0]); type(v, R.id.volinE, p[1]); type(v, R.id.volinZ, p[2]);
            // Each point is added from whatever the N, E and Z fields hold at that moment.
            v.volAddPtBtn(null);
        }
        return v;
    }

    /** The rows of volListView as shown: "no:N,E,Z". */
    static String rows(VolumeActivity v) {
        ListView list = v.findViewById(R.id.volListView);
        StringBuilder sb = new StringBuilder();
        // The adapter is checked for null on each pass, so a list with no adapter reads as an
        // empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Fresh rows from getView with no convertView can be read without laying the list out.
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.volumelistNo)).getText()).append(':')
                    .append(((TextView) row.findViewById(R.id.volumelistN)).getText()).append(',')
                    .append(((TextView) row.findViewById(R.id.volumelistE)).getText()).append(',')
                    .append(((TextView) row.findViewById(R.id.volumelistZ)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    static VolumeCalActivity calc(VolumeActivity v, int mode, String base) {
        v.volCalBtn(null);
        VolumeCalActivity c = next(v, VolumeCalActivity.class);
        ((Spinner) c.findViewById(R.id.spinnerVol)).setSelection(mode);
        // Idling runs the spinner's selection listener before the base is typed. Modes 1 and 2
        // fill the base themselves, so a null base leaves the field alone.
        idle();
        if (base != null) type(c, R.id.volinElev, base);
        c.volCalBtn2(null);
        return c;
    }

    static String results(VolumeCalActivity c) {
        // Joins the TIN count, plan area, net volume, cut and fill with spaces.
        return text(c, R.id.textViewTin) + " " + text(c, R.id.textViewVolArea) + " " + text(c, R.id.textViewVol)
                + " " + text(c, R.id.textViewCut) + " " + text(c, R.id.textViewFill);
    }

    static XsecActivity xsec(String base) {
        // Uses the typed PTS, mode 0 with the given base, then opens the cross-section screen.
        VolumeCalActivity c = calc(typed(PTS), 0, base);
        c.goXsecBtn(null);
        return next(c, XsecActivity.class);
    }

    /** Types the alignment (N 5, E startE → N 5, E endE) and the interval, applies, and opens the stations. */
    static XsecGoActivity sections(XsecActivity x, double startE, double endE, double interval) {
        type(x, R.id.editTextSN, 5); type(x, R.id.editTextSE, startE);
        type(x, R.id.editTextEN, 5); type(x, R.id.editTextEE, endE);
        type(x, R.id.editTextItv, interval);
        // inputCmp applies the typed alignment and interval before xSecBtn opens the stations.
        x.inputCmp(null);
        x.xSecBtn(null);
        return next(x, XsecGoActivity.class);
    }

    /** Presses volumeReBtn and reads back the CSV it wrote, in MS949. */
    static List<String> report(XsecGoActivity g) throws Exception {
        g.goVolumeReportBtn(null);
        XsecReportActivity r = next(g, XsecReportActivity.class);
        r.volumeReBtn(null);
        assertEquals(str(R.string.saveCom), toast());
        // the save reopens the report with the same extras
        assertTrue(r.isFinishing());
        assertEquals(g.baseElev, next(r, XsecReportActivity.class).baseElev, 0);
        // Exactly one file is expected in SmartLevelBook. Deleting it after reading keeps that
        // true when one test calls report more than once.
        File[] files = new File(Environment.getExternalStorageDirectory(), "SmartLevelBook").listFiles();
        assertEquals(1, files.length);
        // Only the volume(...).csv shape of the name is checked; the text inside the brackets is
        // not.
        assertTrue(files[0].getName().matches("volume\\(.*\\)\\.csv"));
        List<String> lines = Files.readAllLines(files[0].toPath(), Charset.forName("MS949"));
        assertTrue(files[0].delete());
        return lines;
    }

    /** Taps the plan at (n, e) and presses the dialog button {@code button}. */
    static void tap(XsecActivity x, double n, double e, int button) {
        XsecView1 view = x.findViewById(R.id.xSecView1);
        XsecDrawTin t = view.getData();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Plan coordinates map to pixels as the offset from the drawing centre times the scale. E
        // grows to the right and N grows upward, hence the minus sign for y. The view's screen
        // position is added because the event goes to the activity rather than to the view.
        float px = (float) (loc[0] + t.getCenterWidth() + (e - t.getCenterW()) * t.getScale());
        float py = (float) (loc[1] + t.getCenterHeight() - (n - t.getCenterH()) * t.getScale());
        // The activity must consume the tap and show a dialog holding the tapped N and E.
        assertTrue(x.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0)));
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog shows each coordinate as the double's text, for example 5.0.
        assertEquals(n + "", ((TextView) d.findViewById(R.id.xSecTextN)).getText().toString());
        assertEquals(e + "", ((TextView) d.findViewById(R.id.xSecTextE)).getText().toString());
        d.findViewById(button).performClick();
        // Pressing a dialog button closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void d1PointsTypedIntoListAndReset() {
        VolumeActivity v = typed(PTS);
        // Each row reads index:N,E,Z.
        assertEquals("0:0.0,0.0,10.0 1:0.0,10.0,10.0 2:10.0,0.0,12.0 3:10.0,10.0,12.0", rows(v));
        v.volResetBtn(null);
        assertEquals("", rows(v));
        // Reset also clears the three entry fields.
        assertEquals("", text(v, R.id.volinN) + text(v, R.id.volinE) + text(v, R.id.volinZ));
        type(v, R.id.volinN, 1.23456); type(v, R.id.volinZ, 7);
        v.volAddPtBtn(null);
        // 1.23456 is rounded to 1.235, and the empty E field becomes 0.0.
        assertEquals("0:1.235,0.0,7.0", rows(v));
    }

    @Test
    public void d2CsvPickedInFileExplorerIsLoaded() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "survey");
        // mkdirs must succeed, so the folder is new for this test.
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "notes.txt").toPath(), "x".getBytes());
        Files.write(new File(dir, "pts.csv").toPath(), CSV.getBytes());
        VolumeActivity v = volume();
        v.volLoadBtn(null);
        // volLoadBtn starts the file explorer for a result, with request code 0.
        ShadowActivity.IntentForResult req = shadowOf(v).getNextStartedActivityForResult();
        assertEquals(0, req.requestCode);
        FileExplorerActivity fx = Robolectric.buildActivity(FileExplorerActivity.class, req.intent).setup().get();
        ListView list = fx.findViewById(R.id.filelist);
        // Folders are listed in brackets; tapping [survey] enters the folder and shows its path.
        shadowOf(list).performItemClick(fx.arFiles.indexOf("[survey]"));
        assertEquals(dir.getAbsolutePath(), text(fx, R.id.current));
        shadowOf(list).performItemClick(fx.arFiles.indexOf("notes.txt"));
        // A file that is not a CSV gives the fileExNotCSV toast and keeps the explorer open.
        assertEquals(str(R.string.fileExNotCSV), toast());
        assertFalse(fx.isFinishing());
        shadowOf(list).performItemClick(fx.arFiles.indexOf("pts.csv"));
        assertTrue(fx.isFinishing());
        // The explorer's result code and intent are handed back to the volume screen as the
        // platform would hand them.
        shadowOf(v).receiveResult(req.intent, shadowOf(fx).getResultCode(), shadowOf(fx).getResultIntent());
        // The toast begins with the number of points loaded, 4.
        assertEquals("4 " + str(R.string.volCompleteLoad), toast());
        assertEquals("0:0.0,0.0,10.0 1:0.0,10.0,10.0 2:10.0,0.0,12.0 3:10.0,10.0,12.0", rows(v));
    }

    @Test
    public void d3TinVolumeForTypedMinAndMaxBase() {
        VolumeActivity v = typed(PTS);
        VolumeCalActivity c = calc(v, 0, "10");
        // A non-empty path shows the volume view drew the triangles.
        assertFalse(((VolumeView) c.findViewById(R.id.volumeDrawView)).path.isEmpty());
        // Two triangles cover area 100. Base 10 is the lowest Z, so all 100 is cut.
        assertEquals("2 100.0 100.0 100.0㎥ 0.0㎥", results(c));
        c = calc(v, 1, null);
        // Mode 1 fills the base with the lowest Z, 10.0, and gives the same result.
        assertEquals("10.0", text(c, R.id.volinElev));
        assertEquals("2 100.0 100.0 100.0㎥ 0.0㎥", results(c));
        c = calc(v, 2, null);
        assertFalse(c.findViewById(R.id.volinElev).isEnabled());
        assertEquals("12.0", text(c, R.id.volinElev));
        // Mode 2 takes the highest Z, 12.0, and locks the field. The plane lies on average 1 below
        // it, so the net of -100 is all fill.
        assertEquals("2 100.0 -100.0 0.0㎥ 100.0㎥", results(c));
    }

    @Test
    public void d4AlignmentTappedAndSectionsGenerated() {
        XsecActivity x = xsec("10");
        assertEquals(10.0, x.baseElev, 0);
        x.xSecBtn(null);
        // With no alignment yet, the stations button refuses and starts nothing.
        assertEquals(str(R.string.volXsecGoErr), toast());
        assertNull(shadowOf(x).getNextStartedActivity());
        // Tapping N 5, E 0 sets the start and N 5, E 10 the end, across the middle of the square.
        tap(x, 5, 0, R.id.xSecStartBtn);
        tap(x, 5, 10, R.id.xSecEndBtn);
        assertEquals("5.0 0.0 5.0 10.0", text(x, R.id.editTextSN) + " " + text(x, R.id.editTextSE) + " "
                + text(x, R.id.editTextEN) + " " + text(x, R.id.editTextEE));
        type(x, R.id.editTextItv, 5);
        x.inputCmp(null);
        StringBuilder sb = new StringBuilder();
        for (XsecList s : x.arrayListXsec) {
            sb.append(s.getSta()).append(':').append(s.getLeftN()).append(',').append(s.getLeftE())
                    .append('>').append(s.getRightN()).append(',').append(s.getRightE()).append(' ');
        }
        // Stations fall every 5 along E. Each section runs 14.142 either side of N 5, from N
        // 19.142 to N -9.142.
        assertEquals("0.0:19.142,0.0>-9.142,0.0 5.0:19.142,5.0>-9.142,5.0 10.0:19.142,10.0>-9.142,10.0", sb.toString().trim());
        XsecView1 view = x.findViewById(R.id.xSecView1);
        // After applying, the plan view switches to drawMode 1 with the section path filled.
        assertEquals(1, view.drawMode);
        assertFalse(view.path2.isEmpty());
        x.xSecBtn(null);
        next(x, XsecGoActivity.class);
    }

    @Test
    public void d5StationSectionAndProfile() {
        XsecGoActivity g = sections(xsec("10"), 0, 10, 5);
        Spinner sp = g.findViewById(R.id.spinnerXsecSta);
        // Stations 0, 5 and 10 fill the spinner.
        assertEquals(3, sp.getCount());
        assertEquals("0.0 5.0 10.0", sp.getItemAtPosition(0) + " " + sp.getItemAtPosition(1) + " " + sp.getItemAtPosition(2));
        sp.setSelection(1);
        idle();
        // At station 5 the design level is the base, 10, and the ground runs from 10 to 12 across
        // the section.
        assertEquals("10.0 m", text(g, R.id.textViewXsecDesignElev));
        assertEquals("12.0 m", text(g, R.id.textViewXsecMaxElev));
        assertEquals("10.0 m", text(g, R.id.textViewXsecMinElev));
        assertFalse(((XsecGoView1) g.findViewById(R.id.xSecGoView1)).path3.isEmpty());
        assertFalse(((XsecGoView2) g.findViewById(R.id.xSecGoView2)).path3.isEmpty());
    }

    @Test
    public void d6ReportCsvInMs949() throws Exception {
        XsecGoActivity g = sections(xsec("10"), 0, 10, 5);
        List<String> csv = report(g);
        // The report opens with three title lines from string resources, followed by the interval
        // rows.
        assertEquals(Arrays.asList(str(R.string.toExcel), str(R.string.xsecToExcelData), str(R.string.xsecToExcelDataTitle)), csv.subList(0, 3));
        // Each interval row holds station, cut, fill and net. A cut of 50 is the section cut area
        // 10 times the interval 5, and the two intervals total 100.
        assertEquals(Arrays.asList("5.0,50.0,0.0,50.0", "10.0,50.0,0.0,50.0", "",
                "Total net(m3),100.0,Cut(m3),100.0,Fill(m3),0.0"), csv.subList(3, 7));
        int avg = csv.indexOf(str(R.string.xsecToExcelAvg));
        // Each row holds the station, then for cut and for fill the section area, its mean with
        // the previous section and the volume, then the net. Station 0 has no previous section, so
        // its means and volumes are 0. At station 5, (10 + 10) / 2 × 5 = 50.
        assertEquals(Arrays.asList("0.0,10.0,0.0,0.0,0.0,0.0,0.0,0.0",
                "5.0,10.0,10.0,50.0,0.0,0.0,0.0,50.0",
                "10.0,10.0,10.0,50.0,0.0,0.0,0.0,50.0",
                "",
                "Total net(m3),100.0,Cut(m3),100.0,Fill(m3),0.0"), csv.subList(avg + 3, csv.size()));
    }

    @Test
    public void gatesAndBadInputStopTheChain() throws Exception {
        // Two points are one short of what the calculation needs, so volCalBtn refuses.
        VolumeActivity v = typed(PTS[0], PTS[1]);
        v.volCalBtn(null);
        assertEquals(str(R.string.vol3ptOver), toast());
        assertNull(shadowOf(v).getNextStartedActivity());
        // a line with three fields stops the load; rows before it stay
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.csv");
        Files.write(bad.toPath(), "P3,10,0,12\nP4,10,10\nP5,5,5,11\n".getBytes());
        // onActivityResult is called directly, with the file's path as the path extra.
        v.onActivityResult(0, Activity.RESULT_CANCELED, new Intent().putExtra("path", bad.getAbsolutePath()));
        // The failure toast was shown, and P3 was still added after the two typed points.
        assertTrue(ShadowToast.showedToast(str(R.string.volFailLoad1)));
        assertEquals("0:0.0,0.0,10.0 1:0.0,10.0,10.0 2:10.0,0.0,12.0", rows(v));
        v.volCalBtn(null);
        VolumeCalActivity c = next(v, VolumeCalActivity.class);
        c.goXsecBtn(null);
        // The cross-section screen needs a calculated volume first.
        assertEquals(str(R.string.volCalVolFirst), toast());
        assertNull(shadowOf(c).getNextStartedActivity());
        XsecActivity x = xsec("10");
        // Only the end E is typed, so inputCmp refuses with inDt and the stations button still
        // refuses.
        type(x, R.id.editTextEE, 10);
        x.inputCmp(null);
        assertEquals(str(R.string.level_add_inDt), toast());
        x.xSecBtn(null);
        assertEquals(str(R.string.volXsecGoErr), toast());
        // Filling in the whole alignment then gets the chain as far as the report.
        XsecGoActivity g = sections(x, 0, 10, 5);
        g.goVolumeReportBtn(null);
        XsecReportActivity r = next(g, XsecReportActivity.class);
        // Write permission is denied just before saving, so the report refuses with fileAccess and
        // creates no folder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        r.volumeReBtn(null);
        assertEquals(str(R.string.fileAccess), toast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SmartLevelBook").exists());
    }

    @Test
    public void signOrPointAloneAsksForAValue() {
        VolumeActivity v = typed(PTS);
        VolumeCalActivity c = calc(v, 0, "10");
        XsecActivity x = xsec("10");
        sections(x, 0, 10, 5);
        int[] xsecFields = {R.id.editTextSN, R.id.editTextSE, R.id.editTextEN, R.id.editTextEE, R.id.editTextItv};
        // A lone minus sign or decimal point must be refused as no value on every screen.
        for (String bad : new String[] {"-", "."}) {
            for (int id : new int[] {R.id.volinN, R.id.volinE, R.id.volinZ}) {
                type(v, id, bad);
                // Clearing toasts first makes sure the inDt seen comes from this press.
                ShadowToast.reset();
                v.volAddPtBtn(null);
                assertEquals(str(R.string.level_add_inDt), toast());
                // The field is cleared again, so in the next case only the next field is bad.
                type(v, id, "");
            }
            assertEquals("0:0.0,0.0,10.0 1:0.0,10.0,10.0 2:10.0,0.0,12.0 3:10.0,10.0,12.0", rows(v));
            type(c, R.id.volinElev, bad);
            ShadowToast.reset();
            c.volCalBtn2(null);
            assertEquals(str(R.string.level_add_inDt), toast());
            // The earlier result stays as it was.
            assertEquals("2 100.0 100.0 100.0㎥ 0.0㎥", results(c));
            for (int id : xsecFields) {
                String was = text(x, id);
                type(x, id, bad);
                ShadowToast.reset();
                x.inputCmp(null);
                assertEquals(str(R.string.level_add_inDt), toast());
                // The three sections from the earlier apply remain.
                assertEquals(3, x.arrayListXsec.size());
                // The field's earlier value is restored before the next case.
                type(x, id, was);
            }
        }
    }

    @Test
    public void designLevelCrossingAndSectionsEndingInsideTheSurvey() throws Exception {
        // base 11.5 crosses every section at N 7.5 (the profile falls through it going E 0 -> 8 and
        // rises through it going E 10 -> 2); both alignments stop inside the points
        for (double[] line : new double[][] {{0, 8}, {10, 2}}) {
            // Interval 4 gives stations 0, 4 and 8 in both directions.
            List<String> csv = report(sections(xsec("11.5"), line[0], line[1], 4));
            // the whole-range surface includes the last section, so the interval rows keep their volumes
            assertEquals(Arrays.asList("4.0,2.5,22.5,-20.0", "8.0,2.5,22.5,-20.0"), csv.subList(3, 5));
            // each section: cut 0.625 m2 above the level, fill 5.625 m2 below it
            int avg = csv.indexOf(str(R.string.xsecToExcelAvg));
            // Per interval, 0.625 × 4 = 2.5 cut and 5.625 × 4 = 22.5 fill, a net of -20. Two
            // intervals give -40 net, 5 cut and 45 fill.
            assertEquals(Arrays.asList("0.0,0.625,0.0,0.0,5.625,0.0,0.0,0.0",
                    "4.0,0.625,0.625,2.5,5.625,5.625,22.5,-20.0",
                    "8.0,0.625,0.625,2.5,5.625,5.625,22.5,-20.0",
                    "",
                    "Total net(m3),-40.0,Cut(m3),5.0,Fill(m3),45.0"), csv.subList(avg + 3, csv.size()));
        }
    }
}
