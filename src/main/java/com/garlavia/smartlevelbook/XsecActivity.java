/*
 * Lets the user lay a cross-section line over a surveyed point set and cut it into sections at a
 * fixed interval. onCreate reads the points from the intent, getParsedData turns them into points
 * and records their N, E and z extents, getTriangulation builds a Delaunay triangulation, and
 * XsecView1 draws it. A tap on the view is mapped back to N and E through the scale and centre
 * values the view reports, and can fill the start or end fields. inputCmp parses the fields,
 * divide builds the sections, and xSecBtn hands them to XsecGoActivity. The extents and
 * triangulation are set in onCreate and read by every later step.
 */
package com.garlavia.smartlevelbook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class XsecActivity extends AppCompatActivity {

    private AdView mAdView;
    private AppStorage appStorage;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here; it closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * arrayList is replaced by the intent extra in onCreate. arrayListXsec is cleared and rebuilt
     * on every divide call.
     */
    public ArrayList<VolumeList> arrayList = new ArrayList<>();
    public ArrayList<XsecList> arrayListXsec = new ArrayList<>();
    /**
     * Bounding box of the input points, filled by getParsedData; it stays all zero if the list is
     * empty.
     */
    public double maxN = 0;
    public double minN = 0;
    public double maxE = 0;
    public double minE = 0;
    public double maxZ = 0;
    public double minZ = 0;
    public HashSet<VolumeCalActivity.Triangle> triangulation;
    /**
     * Pixel-to-coordinate mapping copied from XsecView1 by getDataFromView1 just before each tap
     * is converted.
     */
    public double getCenterW;
    public double getCenterH;
    public double getScale;
    public int getCenterWidth;
    public int getCenterHeight;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            int[] location = new int[2];
            XsecView1 mCustomDrawableView = findViewById(R.id.xSecView1);

            mCustomDrawableView.getLocationOnScreen(location);

            int viewWidth = mCustomDrawableView.getWidth();
            int viewHeight = mCustomDrawableView.getHeight();
            // Only presses inside the view's on-screen rectangle open the dialog; other presses
            // return false.
            if ((x >= location[0] && x <= (location[0] + viewWidth)) && (y >= location[1] && y <= (location[1] + viewHeight))) {
                getDataFromView1();
                // Screen y grows downward, so the N offset is negated. Example: centerHeight 300,
                // tap 200 px below the view top, scale 2, centerH 1000 gives -(200 - 300) / 2 +
                // 1000 = 1050; centerWidth 300, tap 400 px from the left, scale 2, centerW 500
                // gives E = 550.
                clickN = -(y - location[1] - getCenterHeight) / getScale + getCenterH;
                clickE = (x - location[0] - getCenterWidth) / getScale + getCenterW;
                clickN = point3(clickN);
                clickE = point3(clickE);
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.xsecdialog);
                dialog.setOwnerActivity(this);

                // The dialog only closes through its three buttons.
                dialog.setCanceledOnTouchOutside(false);

                TextView xSecTextN = dialog.findViewById(R.id.xSecTextN);
                TextView xSecTextE = dialog.findViewById(R.id.xSecTextE);
                Button xSecStartBtn = dialog.findViewById(R.id.xSecStartBtn);
                Button xSecEndBtn = dialog.findViewById(R.id.xSecEndBtn);
                Button xSecCancelBtn = dialog.findViewById(R.id.xSecCancelBtn);
                xSecTextN.setText(Double.toString(clickN));
                xSecTextE.setText(Double.toString(clickE));

                xSecStartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // These lookups run on the activity, not the dialog, so the start fields
                        // of the main form receive the tapped point.
                        EditText editTextSN = findViewById(R.id.editTextSN);
                        EditText editTextSE = findViewById(R.id.editTextSE);
                        editTextSN.setText(Double.toString(clickN));
                        editTextSE.setText(Double.toString(clickE));

                        dialog.dismiss();
                    }
                });

                xSecEndBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EditText editTextEN = findViewById(R.id.editTextEN);
                        EditText editTextEE = findViewById(R.id.editTextEE);
                        editTextEN.setText(Double.toString(clickN));
                        editTextEE.setText(Double.toString(clickE));

                        dialog.dismiss();
                    }
                });

                xSecCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();

                return true;
            }
        }

        return false;
    }
    /**
     * Re-read on every tap because the view's scale and centre can change whenever it redraws.
     */
    public void getDataFromView1(){

        XsecView1 mCustomDrawableView = findViewById(R.id.xSecView1);
        XsecDrawTin aCursor = mCustomDrawableView.getData();

        getCenterWidth = aCursor.getCenterWidth();
        getCenterHeight = aCursor.getCenterHeight();
        getScale = aCursor.getScale();
        getCenterW = aCursor.getCenterW();
        getCenterH = aCursor.getCenterH();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsec);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // Pans the window so the soft keyboard does not cover the input fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adViewXsec);
        appStorage = new AppStorage(this);

        // Ads are hidden when AppStorage records the remove-ads purchase; otherwise a banner is
        // requested.
        if (appStorage.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        }

        Intent intent = getIntent();
        // Replaces the initial empty list with the points passed by the caller.
        arrayList = (ArrayList<VolumeList>) intent.getSerializableExtra("Arraylist");
        baseElev = (Double.valueOf(intent.getDoubleExtra("baseElev", 0)));

        // getParsedData must run before drawTin and divide, since it sets the extents they use.
        triangulation = getTriangulation(getParsedData());

        drawTin();
    }

    public void drawTin() {

        XsecView1 mCustomDrawableView = findViewById(R.id.xSecView1);
        mCustomDrawableView.drawTin(triangulation, maxN, minN, maxE, minE);

    }


    public double startN = 0;
    public double startE = 0;
    public double endN = 0;
    public double endE = 0;
    public double interval = 0;
    /**
     * After getParsedData this is one more than the number of points, because ids start at 1.
     */
    public int ptListId = 0;
    public double baseElev;
    /**
     * Becomes true only after a successful divide; xSecBtn refuses to continue until then.
     */
    public boolean inputData = false;
    public double clickN = 0;
    public double clickE = 0;

    /**
     * Empty fields count as 0. Text that is not a number shows a message and leaves the sections
     * as they were.
     */
    public void inputCmp(View v) {

        EditText editTextSN = findViewById(R.id.editTextSN);
        EditText editTextSE = findViewById(R.id.editTextSE);
        EditText editTextEN = findViewById(R.id.editTextEN);
        EditText editTextEE = findViewById(R.id.editTextEE);
        EditText editTextItv = findViewById(R.id.editTextItv);

        try {
            // Each empty field is taken as 0; a parse failure in any field returns before later
            // fields are read, leaving those values unchanged.
            if (!editTextSN.getText().toString().equals("")) {startN = Double.parseDouble(editTextSN.getText().toString());} else {startN = 0;}
            if (!editTextSE.getText().toString().equals("")) {startE = Double.parseDouble(editTextSE.getText().toString());}else {startE = 0;}
            if (!editTextEN.getText().toString().equals("")) {endN = Double.parseDouble(editTextEN.getText().toString());}else {endN = 0;}
            if (!editTextEE.getText().toString().equals("")) {endE = Double.parseDouble(editTextEE.getText().toString());}else {endE = 0;}
            if (!editTextItv.getText().toString().equals("")) {interval = Double.parseDouble(editTextItv.getText().toString());}else {interval = 0;}
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
            return;
        }



        // A zero interval would make dist / interval infinite in divide, so it is rejected here.
        // The previous sections and inputData stay as they were.
        if (interval == 0) {
            Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();

        } else {

            divide(triangulation);

            XsecView1 mCustomDrawableView = findViewById(R.id.xSecView1);
            // Redraws the triangulation with the new section lines from arrayListXsec.
            mCustomDrawableView.drawXsec1(triangulation, maxN, minN, maxE, minE, arrayListXsec, startN, startE, endN, endE);
            inputData = true;
        }

    }

    private int rewarCmp = 0;

    public void xSecBtn(View v) {
        if (inputData == false) {
            Toast.makeText(getApplicationContext(), R.string.volXsecGoErr, Toast.LENGTH_LONG).show();
        }else {

            if (inputData) {
                Intent intent = new Intent(XsecActivity.this, XsecGoActivity.class);

                // Passes the original points, the sections and the line ends so the next screen
                // can profile each section.
                intent.putExtra("Arraylist", arrayList);
                intent.putExtra("arrayListXsec", arrayListXsec);
                intent.putExtra("baseElev", baseElev);
                intent.putExtra("startN", startN);
                intent.putExtra("startE", startE);
                intent.putExtra("endN", endN);
                intent.putExtra("endE", endE);
                startActivity(intent);


            }
        }
    }

    /**
     * Places stations every interval along the start–end line and builds a section perpendicular to
     * the line at each. Example: start (0,0), end (0,25) and interval 10 give dist 25 and stations
     * at 0, 10 and 20. The remainder 5 adds a final section at 25.
     */
    public void divide(HashSet<VolumeCalActivity.Triangle> triangulation) {

        // Clearing first means each call replaces the sections rather than appending to them.
        arrayListXsec.clear();
        double dist = Math.sqrt(Math.pow((endN - startN), 2) + Math.pow((endE - startE), 2));
        // Full stations along the line; the cast truncates, so 25 / 10 gives 2.
        int intervalCount = (int) (dist / interval);
        double lastInterval = dist % interval;
        // Half-length of every section is the diagonal of the points' bounding box, so a section
        // through a station inside the box spans the whole box.
        double h = Math.sqrt(Math.pow((minN - maxN), 2) + Math.pow((minE - maxE), 2));
        double dN = endN - startN;
        double dE = endE - startE;
        // Azimuth from north toward east. For start (0,0) and end (0,25), dN 0 and dE 25 give azm
        // = π/2, so stations fall at E = 0, 10, 20. If start equals end, atan2(0, 0) is 0 and a
        // single section is built at the start.
        double azm = Math.atan2(dE, dN);

        for (int i = 0; i <= intervalCount; i++) {
            double pN = point3(startN + interval * i * Math.cos(azm));
            double pE = point3(startE + interval * i * Math.sin(azm));

            // Offsets at azimuth minus and plus 90 degrees give the two section ends on either
            // side of the line; with azm = π/2 they point toward N + h and N − h.
            double p1dN = h * Math.cos(azm - Math.toRadians(90));
            double p1dE = h * Math.sin(azm - Math.toRadians(90));
            double p2dN = h * Math.cos(azm + Math.toRadians(90));
            double p2dE = h * Math.sin(azm + Math.toRadians(90));

            double p1N = point3(pN + p1dN);
            double p1E = point3(pE + p1dE);
            double p2N = point3(pN + p2dN);
            double p2E = point3(pE + p2dE);


            // The first value is the chainage along the line, interval times the station index.
            XsecList lists = new XsecList(interval * i, p1N, p1E, p2N, p2E);
            arrayListXsec.add(lists);
        }
        // A leftover shorter than one interval adds a last section at the end point with chainage
        // dist; when dist is an exact multiple, the loop has already reached the end.
        if (lastInterval > 0) {
            double pN = point3(endN);
            double pE = point3(endE);

            double p1dN = h * Math.cos(azm - Math.toRadians(90));
            double p1dE = h * Math.sin(azm - Math.toRadians(90));
            double p2dN = h * Math.cos(azm + Math.toRadians(90));
            double p2dE = h * Math.sin(azm + Math.toRadians(90));

            double p1N = point3(pN + p1dN);
            double p1E = point3(pE + p1dE);
            double p2N = point3(pN + p2dN);
            double p2E = point3(pE + p2dE);

            XsecList lists = new XsecList(dist, p1N, p1E, p2N, p2E);
            arrayListXsec.add(lists);
        }

    }

    /**
     * Returns one point per input entry with ids 1, 2, 3 and so on, in list order, and updates the
     * extents as it goes. An empty list returns an empty list and leaves the extents untouched.
     */
    public List<VolumeCalActivity.Point> getParsedData() {
        List<VolumeCalActivity.Point> pointList = new ArrayList<VolumeCalActivity.Point>();

        int i = 0;
        int idIndex = 1;

        while (arrayList.size() > 0) {
            // The first entry seeds every min and max so later comparisons have a real starting
            // value.
            if (i == 0) {
                maxN = arrayList.get(i).getN();
                minN = arrayList.get(i).getN();
                maxE = arrayList.get(i).getE();
                minE = arrayList.get(i).getE();
                maxZ = arrayList.get(i).getz();
                minZ = arrayList.get(i).getz();
            }
            double N = arrayList.get(i).getN();
            double E = arrayList.get(i).getE();
            double z = arrayList.get(i).getz();

            pointList.add(new VolumeCalActivity.Point(N, E, z, idIndex++));
            if (maxN < N) {
                maxN = N;
            }
            if (minN > N) {
                minN = N;
            }
            if (maxE < E) {
                maxE = E;
            }
            if (minE > E) {
                minE = E;
            }
            if (maxZ < z) {
                maxZ = z;
            }
            if (minZ > z) {
                minZ = z;
            }

            i++;
            // Stops after the last entry; together with the while test this visits each entry
            // once.
            if (arrayList.size() == i) {
                break;
            }
        }

        ptListId = idIndex;

        return pointList;

    }

    /**
     * Bowyer–Watson style: each point removes every triangle whose circumcircle contains it and
     * fills the hole with triangles fanned from the point. Triangles touching the large enclosing
     * triangle stay in trianglesTemp for later tests but are never put in the result.
     */
    private static HashSet<VolumeCalActivity.Triangle> getTriangulation(List<VolumeCalActivity.Point> pointset) {
        // List of triangles that are possible matches (have not yet been discarded)
        List<VolumeCalActivity.Triangle> trianglesTemp = new LinkedList<VolumeCalActivity.Triangle>();

        // Super triangle corners sit at three times the largest absolute coordinate so every point
        // lies inside it.
        double maxCoordinate = getMaximumAbsoluteCoordinate(pointset);
        // Initialize the super triangle (make it big enough to contain the whole pointset)
        VolumeCalActivity.Point p1 = new VolumeCalActivity.Point(maxCoordinate * 3, 0, 0, -1);
        VolumeCalActivity.Point p2 = new VolumeCalActivity.Point(0, maxCoordinate * 3, 0, -2);
        VolumeCalActivity.Point p3 = new VolumeCalActivity.Point(-maxCoordinate * 3, -maxCoordinate * 3, 0, -3);
        // The super triangle gets id -1, the new triangles count up from 1
        int idGenerator = -1;
        VolumeCalActivity.Triangle superTriangle = new VolumeCalActivity.Triangle(p1, p2, p3, idGenerator--);
        trianglesTemp.add(superTriangle);

        // Iterate over every point in the pointset
        HashSet<VolumeCalActivity.Triangle> triangulation = new HashSet<VolumeCalActivity.Triangle>();
        idGenerator = 1;
        for (VolumeCalActivity.Point currentPoint : pointset) {

            // Prints a progress line for every point whose id is a multiple of 10000.
            if (currentPoint.id % 10000 == 0) {
                System.out.println("tocka" + currentPoint);
            }

            // Set Of unique edges of bad triangles that are to be retriangulated
            HashSet<VolumeCalActivity.Edge> edgesToReprocess = new HashSet<VolumeCalActivity.Edge>();
            // HashSet of edges that indicates duplicate edges
            HashSet<VolumeCalActivity.Edge> duplicateEdges = new HashSet<VolumeCalActivity.Edge>();
            Iterator<VolumeCalActivity.Triangle> it = trianglesTemp.iterator();
            while (it.hasNext()) {
                VolumeCalActivity.Triangle currentTriangle = it.next();

                if (inCircle(currentPoint, currentTriangle.p1, currentTriangle.p2, currentTriangle.p3)) {
                    // Remove the bad triangle from the iterated list
                    it.remove();
                    // Remove the triangle from the final list
                    triangulation.remove(currentTriangle);

                    // Save all three edges of the bad triangle
                    if (duplicateEdges.contains(currentTriangle.e1)) {
                        edgesToReprocess.remove(currentTriangle.e1);
                    } else {
                        duplicateEdges.add(currentTriangle.e1);
                        edgesToReprocess.add(currentTriangle.e1);
                    }
                    if (duplicateEdges.contains(currentTriangle.e2)) {
                        edgesToReprocess.remove(currentTriangle.e2);
                    } else {
                        duplicateEdges.add(currentTriangle.e2);
                        edgesToReprocess.add(currentTriangle.e2);
                    }
                    if (duplicateEdges.contains(currentTriangle.e3)) {
                        edgesToReprocess.remove(currentTriangle.e3);
                    } else {
                        duplicateEdges.add(currentTriangle.e3);
                        edgesToReprocess.add(currentTriangle.e3);
                    }
                }
            }

            // Create new triangles for the current point
            for (VolumeCalActivity.Edge edge : edgesToReprocess) {
                VolumeCalActivity.Triangle triangle = new VolumeCalActivity.Triangle(currentPoint, edge.p1, edge.p2, idGenerator++);
                trianglesTemp.add(triangle);

                if (hasNoSuperTrianglePoint(triangle, superTriangle)) {
                    triangulation.add(triangle);
                }
            }
        }

        return triangulation;
    }

    /**
     * Largest absolute x or y over all points; an empty list gives 0.
     */
    private static double getMaximumAbsoluteCoordinate(List<VolumeCalActivity.Point> pointset) {
        double max = 0;
        for (VolumeCalActivity.Point p : pointset) {
            if (Math.abs(p.x) > max) {
                max = Math.abs(p.x);
            }
            if (Math.abs(p.y) > max) {
                max = Math.abs(p.y);
            }
        }
        return max;
    }

    //Checks if a triangle has a vertex which coincides with a vertex of the super triangle
    private static boolean hasNoSuperTrianglePoint(VolumeCalActivity.Triangle t, VolumeCalActivity.Triangle superTriangle) {
        return !t.p1.equals(superTriangle.p1) &&
                !t.p1.equals(superTriangle.p2) &&
                !t.p1.equals(superTriangle.p3) &&
                !t.p2.equals(superTriangle.p1) &&
                !t.p2.equals(superTriangle.p2) &&
                !t.p2.equals(superTriangle.p3) &&
                !t.p3.equals(superTriangle.p1) &&
                !t.p3.equals(superTriangle.p2) &&
                !t.p3.equals(superTriangle.p3);
    }

    //Checks if a point is inside the circumcircle of a triangle
    private static boolean inCircle(VolumeCalActivity.Point p, VolumeCalActivity.Point p1, VolumeCalActivity.Point p2, VolumeCalActivity.Point p3) {
        double ax = p1.x;
        double ay = p1.y;
        double bx = p2.x;
        double by = p2.y;
        double cx = p3.x;
        double cy = p3.y;
        double dx = p.x;
        double dy = p.y;

        double ax_ = ax - dx;
        double ay_ = ay - dy;
        double bx_ = bx - dx;
        double by_ = by - dy;
        double cx_ = cx - dx;
        double cy_ = cy - dy;
        double det = (ax_ * ax_ + ay_ * ay_) * (bx_ * cy_ - cx_ * by_) -
                (bx_ * bx_ + by_ * by_) * (ax_ * cy_ - cx_ * ay_) +
                (cx_ * cx_ + cy_ * cy_) * (ax_ * by_ - bx_ * ay_);
        if (ccw(ax, ay, bx, by, cx, cy)) {
            return det > 0;
        }
        return det < 0;
    }

    /**
     * Rounds to three decimals: 12.34567 becomes 12346 / 1000 = 12.346.
     */
    private static double point3(Double d) {
        return (double) (Math.round(d * 1000)) / 1000;
    }

    //Checks if a triangle is oriented counter-clockwise
    private static boolean ccw(double x1, double y1, double x2, double y2, double x3, double y3) {
        return ((x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1)) > 0;
    }

    /**
     * The system back key does nothing here, so the up arrow is the only way out shown.
     */
    @Override
    public void onBackPressed()
    {
    }

}
