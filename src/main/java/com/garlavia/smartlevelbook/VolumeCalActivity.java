/*
 * Turns a serialized list of surveyed points into a triangulated surface and measures its volume
 * against a base elevation. onCreate reads the list from the intent. getParsedData turns each
 * entry into a Point, numbered from 1, and records the N/E/z extents in fields. getTriangulation
 * builds a Delaunay set by inserting points one at a time inside a large enclosing triangle, and
 * the result goes to the drawing view with the N/E extents. Each volumeCal picks the base
 * elevation from the spinner mode and then calls calVolume, which fills the shared area, cut and
 * fill fields before they are shown. The cross-section screen opens only after a calculation has
 * finished.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VolumeCalActivity extends AppCompatActivity {
    private AdView mAdView;
    private AppStorage appStorage;
    /**
     * Replaced in onCreate by the intent extra. getParsedData and the min/max elevation modes read
     * it, and goXsecBtn passes it on.
     */
    public ArrayList<VolumeList> arrayList = new ArrayList<>();
    /**
     * Built once in onCreate and reused unchanged by every volumeCal.
     */
    public HashSet<Triangle> triangulation;
    /**
     * Reference level for cut and fill. volumeCal rounds it to three decimals before calVolume
     * reads it, and goXsecBtn passes the same value on.
     */
    public double baseElev = 0;
    /**
     * Spinner position: 0 means a typed value, 1 the lowest z in arrayList, 2 the highest.
     */
    public int elevMode = 0;
    public Spinner spinner;
    /**
     * Seeded from the first point by getParsedData and widened by every later point; onCreate
     * passes the N and E bounds to the drawing view.
     */
    public double maxN=0, minN=0, maxE=0, minE=0, maxZ=0, minZ=0;
    /**
     * Written by calVolume, each rounded to three decimals at its end, and read by volumeCal for
     * display.
     */
    public double area=0, cut=0, fill = 0;
    /**
     * After getParsedData this is one past the last id given out, so n points leave n + 1.
     */
    public int ptListId = 0;
    /**
     * Becomes true only when volumeCal runs to its end; goXsecBtn refuses to navigate until then.
     */
    public boolean calComp = false;
    private int rewarCmp = 0;

    /**
     * A vertex with planimetric x/y, an elevation z and an id. The id drives ordering and hashing,
     * while equality looks only at coordinates. Data points get ids from 1; the enclosing triangle
     * uses -1 to -3.
     */
    public static class Point implements Comparable<Point> {
        double x;
        double y;
        double z;
        int id;

        Point(double x, double y, double z, int id) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.id = id;
        }

        /**
         * Compares x, y and z only and ignores id, so hasNoSuperTrianglePoint detects
         * enclosing-triangle corners by position.
         */
        @Override
        public boolean equals(Object o) {
            Point p = (Point) o;
            return p.x == this.x
                    && p.y == this.y && p.z == this.z;
        }

        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public String toString() {
            return "P" + id;
        }

        /**
         * Returns 1 when this id is larger and -1 otherwise. That is enough for Arrays.sort to put
         * a triangle's three corners in ascending id order.
         */
        @Override
        public int compareTo(Point o) {    // tale metoda omogoca urejanje tock po ID-ju
            if (this.id > o.id) {
                return 1;
            } else {
                return -1;
            }
        }
    } //Point class

    /**
     * A triangle whose corners are stored in ascending id order, together with its three edges.
     * Equality compares corners slot by slot, so the same three points given in any order compare
     * equal; the hash is the triangle's own id.
     */
    public static class Triangle {
        int id;
        Point p1;
        Point p2;    // tocke se po ID-ju razporedijo po velikosti (p1.id < p2.id < p3.id)
        Point p3;
        Edge e1;
        Edge e2;
        Edge e3;

        Triangle(Point px, Point py, Point pz, int id) {
            this.id = id;

            Point[] ptmp = {px, py, pz};
            // Sorting makes the corner slots canonical, which equals relies on.
            Arrays.sort(ptmp);

            this.p1 = ptmp[0];
            this.p2 = ptmp[1];
            this.p3 = ptmp[2];
            //inicializiraj robove trikotnika
            this.e1 = new Edge(px, py, this);
            this.e2 = new Edge(py, pz, this);
            this.e3 = new Edge(pz, px, this);
        }

        @Override
        public boolean equals(Object o) {
            Triangle t = (Triangle) o;
            return t.p1.equals(this.p1) && t.p2.equals(this.p2) && t.p3.equals(this.p3);
        }

        /**
         * getTriangulation removes triangles from its result set using the very object it
         * inserted, so the id-based hash finds them.
         */
        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public String toString() {
            return ("T." + p1 + "," + p2 + "," + p3);
        }
    } //Triangle class

    /**
     * An undirected segment with endpoints ordered by id, plus the triangle it came from. Equality
     * and hash ignore the triangle, so a side shared by two neighbouring triangles matches in
     * both; getTriangulation uses this to cancel the inner edges of a cavity.
     */
    static class Edge {
        Triangle t;
        Point p1;    // tocke se po ID-ju razporedijo po velikosti (p1.id < p2.id)
        Point p2;

        Edge(Point x, Point y, Triangle t) {
            this.t = t;

            // Example: Edge(P5, P2) stores p1 = P2 and p2 = P5, the same as Edge(P2, P5).
            if (x.id < y.id) {
                this.p1 = x;
                this.p2 = y;
            } else if (x.id > y.id) {
                this.p1 = y;
                this.p2 = x;
            } else {
                // Equal ids reach here: a message and stack trace are printed, and p1 and p2 stay
                // null.
                try {
                    System.out.println("Napaka pri tockah: " + x + y);
                    throw new Exception();
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            Edge e = (Edge) o;
            return e.p1.equals(this.p1) && e.p2.equals(this.p2);
        }

        @Override
        public int hashCode() {
            // Mixes both endpoint ids. For ids 2 and 5 the result is 71*(71*7+2)+5 = 71*499+5 =
            // 35434.
            int hash = 7;
            hash = 71 * hash + (this.p1.hashCode());
            hash = 71 * hash + (this.p2.hashCode());
            return hash;
        }

        @Override
        public String toString() {
            return ("E." + p1 + "," + p2 + "(" + t + ")");
        }
    } //Edge class

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        int id = menuItem.getItemId();

        // The action bar's up arrow closes the screen and returns to the caller.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Overriding without calling super swallows the system back press, so the up arrow is the only
     * way out shown here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_cal);

        //actionbar init
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        //actionbar add back button & title
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Pan mode moves the window instead of resizing it when the keyboard opens over the
        // elevation field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adViewVolume2);
        appStorage = new AppStorage(this);
        // A stored purchase flag hides the banner; otherwise an ad request is loaded into it.
        if(appStorage.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        }
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // This must come before getParsedData, because parsing reads this list and sets the
        // extents that drawVolume uses just below.
        arrayList = (ArrayList<VolumeList>)getIntent().getSerializableExtra("arrayList");

        //za vse parsed data v array list
        List<Point> ptList = getParsedData();

        //za delaunay triangulacijo
        triangulation = getTriangulation(ptList);

        //za drawar canvas
        VolumeView drawView = findViewById(R.id.volumeDrawView);
        drawView.drawVolume(triangulation, maxN, minN, maxE, minE);

        spinner = findViewById(R.id.spinnerVol);
        // Only records the mode and toggles the input field. No calculation runs until the button
        // calls volumeCal.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                elevMode = i;
                final EditText volinElev = findViewById(R.id.volinElev);
                // baseElev input is only editable for the user-entered mode
                if (elevMode == 1 || elevMode == 2) {
                    volinElev.setEnabled(false);
                    volinElev.setFocusable(false);
                    volinElev.setFocusableInTouchMode(false);
                    // The dash is a placeholder; modes 1 and 2 overwrite the field with the
                    // computed elevation in volumeCal.
                    volinElev.setText("-");
                } else {
                    volinElev.setEnabled(true);
                    volinElev.setFocusable(true);
                    volinElev.setFocusableInTouchMode(true);
                    // Clearing the field means an immediate calculation in mode 0 uses a base of
                    // 0.
                    volinElev.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    } //onCreate

    /**
     * Chooses baseElev from the current mode, rounds it, runs calVolume and writes the triangle
     * count, volume, area, cut and fill into the result views. The TIN itself is not rebuilt here.
     */
    public void volumeCal(){
        if(elevMode == 0) { //사용자가 입력한 BASEELEV
            EditText volinElev = findViewById(R.id.volinElev);
            // An empty field means baseElev 0. Text that is not a number shows a message and
            // leaves the results as they were.
            try {
                if (volinElev.getText().toString().equals("")) {
                    baseElev = 0;
                } else {
                    baseElev = Double.parseDouble(volinElev.getText().toString());
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), R.string.level_add_inDt, Toast.LENGTH_LONG).show();
                return;
            }
        } else if(elevMode == 1) { // Minimum z 선택한 BASEELEV
            // The scan starts at index 1 and stops once the last index has been read; the first
            // value seeds the minimum. Example: z values 5, 3, 4 visit index 1 (min 3) and index 2
            // (4), then stop. The first read comes before any size check, so at least two points
            // are needed.
            int arrSize = 0;
            double len = 0;
            double minVal = arrayList.get(0).getz();
            while (arrayList.size() > 0) {
                arrSize++;
                len = arrayList.get(arrSize).getz();
                if (minVal > len) {
                    minVal = len;
                }
                if (arrayList.size() == arrSize+1) break;
            }
            baseElev = minVal;
            EditText volinElev = findViewById(R.id.volinElev);
            // Writes the chosen value into the locked field so the user sees which base was used.
            volinElev.setText(Double.toString(baseElev));
        } else if(elevMode == 2) { // Maximum Z 선택한 BASEELEV
            // Same scan as the minimum mode, keeping the largest z instead.
            int arrSize = 0;
            double len = 0;
            double maxVal = arrayList.get(0).getz();
            while (arrayList.size() > 0) {
                arrSize++;
                len = arrayList.get(arrSize).getz();
                if (maxVal < len) {
                    maxVal = len;
                }
                if (arrayList.size() == arrSize+1) break;
            }
            baseElev = maxVal;
            EditText volinElev = findViewById(R.id.volinElev);
            volinElev.setText(Double.toString(baseElev));
        }
        // Example: 12.34567 becomes 12.346. calVolume compares vertex heights against this rounded
        // value.
        baseElev = point3(baseElev);

        // Must run before the views are filled, because it also resets and sets the area, cut and
        // fill fields read below.
        double volume = calVolume(triangulation);

        //tin triNum 갯수카운트
        int triNum = triangulation.size();

        TextView textViewTin = findViewById(R.id.textViewTin);
        TextView textViewVol = findViewById(R.id.textViewVol);
        TextView textViewVolArea = findViewById(R.id.textViewVolArea);
        TextView textViewCut = findViewById(R.id.textViewCut);
        TextView textViewFill = findViewById(R.id.textViewFill);

        textViewTin.setText(Integer.toString(triNum));
        textViewVol.setText(Double.toString(volume));
        textViewVolArea.setText(Double.toString(area));
        // Cut and fill are shown in cubic metres.
        textViewCut.setText(cut+"㎥");
        textViewFill.setText(fill+"㎥");

        // The parse-failure path returns before this line, so a bad entry never enables the
        // cross-section screen.
        calComp = true;
    }


    /**
     * Button handler; it only forwards to volumeCal.
     */
    public void volCalBtn2(View view) {
        volumeCal();
    }

    public void goXsecBtn(View view) {
        if(!calComp) {
            Toast.makeText(getApplicationContext(), R.string.volCalVolFirst,
                    Toast.LENGTH_LONG).show();
        }
        else if(calComp) {
            Intent activityXsecAct = new Intent(VolumeCalActivity.this, XsecActivity.class);
            // The extra key here is "Arraylist", which differs in case from the key read in
            // onCreate.
            activityXsecAct.putExtra("Arraylist", arrayList);
            activityXsecAct.putExtra("baseElev", baseElev);
            startActivity(activityXsecAct);
        }
    }

    //Parsing arraylist data to point
    public List<Point> getParsedData() {
        // Maps each entry's N to x, E to y and z to z, giving ids 1, 2, 3… in list order. An empty
        // list skips the loop, returns an empty list and leaves the extents as they were.
        List<Point> ptList = new ArrayList<Point>();         // dodaj vse tocke v list(spremenljivka od Point)
        int ix = 1;
        int arrSize = 0;
        double xt = 0.0;
        double yt = 0.0;
        double zt = 0.0;
        while(arrayList.size() > 0) {

            //cek minmax
            if(arrSize == 0) {
                maxN = arrayList.get(arrSize).getN();
                minN = arrayList.get(arrSize).getN();
                maxE = arrayList.get(arrSize).getE();
                minE = arrayList.get(arrSize).getE();
                maxZ = arrayList.get(arrSize).getz();
                minZ = arrayList.get(arrSize).getz();
            }

            xt = arrayList.get(arrSize).getN();
            yt = arrayList.get(arrSize).getE();
            zt = arrayList.get(arrSize).getz();
            ptList.add(new Point(xt, yt, zt, ix++));

            //find all maxNEz
            if(maxN < xt) {
                maxN = xt;
            }
            if(minN > xt) {
                minN = xt;
            }
            if(maxE < yt) {
                maxE = yt;
            }
            if(minE > yt) {
                minE = yt;
            }
            if(maxZ < zt) {
                maxZ = zt;
            }
            if(minZ > zt) {
                minZ = zt;
            }

            arrSize++;
            // Stops after the last index, so the loop works like a for loop over every entry.
            if(arrayList.size() == arrSize) break;
        }
        // ix has already been advanced past the last id used.
        ptListId = ix;
        return ptList;
    }

    // DELAUNAY TRIANGULACIJA
    /* // izracunaj delaunay triangulacijo
    ---------------------------------------------------------------------
    //List<Point> pts  = seznam razsutih tock
    //return HashSet<Triangle> = seznam trikotnikov                         */
    private static HashSet<Triangle> getTriangulation(List<Point> pts) {
        // tempTriangulation holds every current triangle, including those touching the enclosing
        // triangle; the returned set holds only triangles made of data points.
        List<Triangle> tempTriangulation = new LinkedList<Triangle>();

        double maxCoordinate = getMaximumAbsoluteCoordinate(pts);

        // izracunaj "superTrikotnik", ki se razteza cez vse tocke
        Triangle superTriangle = new Triangle(new Point(3 * maxCoordinate, 0, 0, -1),
                new Point(0, 3 * maxCoordinate, 0, -2), new Point(-3 * maxCoordinate, -3 * maxCoordinate, 0, -3), -1);
        tempTriangulation.add(superTriangle);

        HashSet<Triangle> Triangulation = new HashSet<Triangle>();

        // Triangle ids increase across all insertions; they become the triangles' hash codes.
        int id = 1;
        for (Point pi : pts) {            // dodajanje tock v Delaunay triangulacijo
            // Progress output every 10000th point id.
            if(pi.id % 10000 == 0) {
                System.out.println("tocka" + pi);
            }
            /* robove odstranjenih trikotnikov zabelezi v HashMap (key & value edge je enak).
             * Rob, ki se pojavi drugic, je notranji rob nastale luknje in se odstrani;
             * ostanejo robovi, ki obdajajo luknjo.             */
            HashMap<Edge, Edge> edgeHashMap = new HashMap<Edge, Edge>();
            // Remembers every edge seen during this insertion, so a second sighting drops the edge
            // from edgeHashMap even after it left the map.
            HashSet<Edge> tempTree = new HashSet<Edge>(); //vsi ze videni robovi

            Iterator<Triangle> it = tempTriangulation.iterator(); //izgradi novo triangulacijo z novo tocko
            while (it.hasNext()) {
                Triangle t = it.next();
                // Each triangle whose circumcircle holds the new point is removed, and its edges
                // are collected to outline the cavity.
                if (inCircle(pi, t.p1, t.p2, t.p3)) { //tocka lezi v ocrtani kroznici trikotnika
                    it.remove();
                    // Also dropped from the result set, where it may or may not be.
                    Triangulation.remove(t);

                    if (tempTree.contains(t.e1)) {
                        edgeHashMap.remove(t.e1);
                    } else {
                        tempTree.add(t.e1);
                        edgeHashMap.put(t.e1, t.e1);
                    }
                    if (tempTree.contains(t.e2)) {
                        edgeHashMap.remove(t.e2);
                    } else {
                        tempTree.add(t.e2);
                        edgeHashMap.put(t.e2, t.e2);
                    }
                    if (tempTree.contains(t.e3)) {
                        edgeHashMap.remove(t.e3);
                    } else {
                        tempTree.add(t.e3);
                        edgeHashMap.put(t.e3, t.e3);
                    }
                }
            }

            // The edges left outline the cavity, and each one joined to pi becomes a new triangle.
            // Example: a point inside a single triangle keeps all three of its edges and produces
            // three triangles.
            Iterator eit = edgeHashMap.keySet().iterator();
            while (eit.hasNext()) {
                Edge e = (Edge) eit.next();
                //poveze robove luknje s tocko pi
                Triangle t = new Triangle(pi, e.p1, e.p2, id);
                id++;

                tempTriangulation.add(t);
                // Triangles touching the enclosing corners stay in tempTriangulation, so later
                // points can still split them, but they are kept out of the result.
                if (hasNoSuperTrianglePoint(t, superTriangle)) {
                    Triangulation.add(t);
                }
            }
        }
        return Triangulation;
    }

    /* // izracunaj volumen ---------------------------------------------------------------------
     //HashSet<Triangle> trianglePts = seznam trikotnikov
     //return volume = double */
    public double calVolume(HashSet<Triangle> trianglePts) {
        double volumeResult;
        double volume = 0;
        double totalArea = 0;
        cut = 0;
        fill = 0;
        for (Triangle triangle:trianglePts) {
            // sort vertices by z: 1 = highest, 2 = middle, 3 = lowest
            double x1, y1, z1, x2, y2, z2, x3, y3, z3;
            double tmp;
            z1 = triangle.p1.z; y1 = triangle.p1.y; x1 = triangle.p1.x;
            z2 = triangle.p2.z; y2 = triangle.p2.y; x2 = triangle.p2.x;
            z3 = triangle.p3.z; y3 = triangle.p3.y; x3 = triangle.p3.x;
            // Puts the highest z into slot 1; the next test orders slots 2 and 3. Example: z =
            // (2,5,3) becomes (5,2,3), then (5,3,2).
            if(z2>=z1 && z2>=z3) {
                tmp = z2; z2 = z1; z1 = tmp;
                tmp = x2; x2 = x1; x1 = tmp;
                tmp = y2; y2 = y1; y1 = tmp;
            } else if(z3>=z1 && z3>=z2) {
                tmp = z3; z3 = z1; z1 = tmp;
                tmp = x3; x3 = x1; x1 = tmp;
                tmp = y3; y3 = y1; y1 = tmp;
            }

            if(z3>=z2) {
                tmp = z3; z3 = z2; z2 = tmp;
                tmp = x3; x3 = x2; x2 = tmp;
                tmp = y3; y3 = y2; y2 = tmp;
            }

            // Strict comparisons: a base equal to the lowest or highest z takes the whole-triangle
            // branch.
            if ((baseElev > z1 && baseElev < z3) || (baseElev < z1 && baseElev > z3)) {
                // baseElev crosses the triangle: split it into a polygon of corners and crossing points
                List<Point> polyLoop = new ArrayList<Point>();
                int ptId = 0;
                polyLoop.add(new Point(triangle.p1.x, triangle.p1.y, triangle.p1.z, ++ptId));
                polyLoop.add(new Point(triangle.p2.x, triangle.p2.y, triangle.p2.z, ++ptId));
                polyLoop.add(new Point(triangle.p3.x, triangle.p3.y, triangle.p3.z, ++ptId));

                //p1 - p2
                if ((baseElev > triangle.p1.z && baseElev < triangle.p2.z) || (baseElev < triangle.p1.z && baseElev > triangle.p2.z)) {
                    double dx = triangle.p2.x - triangle.p1.x;
                    double dy = triangle.p2.y - triangle.p1.y;
                    double dz = triangle.p2.z - triangle.p1.z;
                    double Radian = Math.atan2(dy, dx);
                    double DegreeZ = Math.atan2(dz, dx);
                    double maxdist = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    double maxdistZ = Math.sqrt(Math.pow(dx, 2) + Math.pow(dz, 2));
                    // Scales the edge's plan length by the fraction of its rise up to the base.
                    // Example: p1 = (0,0,0), p2 = (4,0,8), base 2 gives 4*2/8 = 1 and the point
                    // (1,0,2).
                    maxdist = maxdist * (Math.abs(baseElev - triangle.p1.z) / Math.abs(dz));
                    double Px = triangle.p1.x + (Math.cos(Radian) * maxdist);
                    double Py = triangle.p1.y + (maxdist * Math.sin(Radian));
                    double Pz = baseElev;
                    polyLoop.add(new Point(point3(Px), point3(Py), point3(Pz), ++ptId));
                }
                //p1 - p3
                if ((baseElev > triangle.p1.z && baseElev < triangle.p3.z) || (baseElev < triangle.p1.z && baseElev > triangle.p3.z)) {
                    double dx = triangle.p3.x - triangle.p1.x;
                    double dy = triangle.p3.y - triangle.p1.y;
                    double dz = triangle.p3.z - triangle.p1.z;
                    double Radian = Math.atan2(dy, dx);
                    double DegreeZ = Math.atan2(dz, dx);
                    double maxdist = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    double maxdistZ = Math.sqrt(Math.pow(dx, 2) + Math.pow(dz, 2));
                    maxdist = maxdist * (Math.abs(baseElev - triangle.p1.z) / Math.abs(dz));
                    double Px = triangle.p1.x + (Math.cos(Radian) * maxdist);
                    double Py = triangle.p1.y + (maxdist * Math.sin(Radian));
                    double Pz = baseElev;
                    polyLoop.add(new Point(point3(Px), point3(Py), point3(Pz), ++ptId));
                }
                //p3 - p2
                if ((baseElev > triangle.p3.z && baseElev < triangle.p2.z) || (baseElev < triangle.p3.z && baseElev > triangle.p2.z)) {
                    double dx = triangle.p2.x - triangle.p3.x;
                    double dy = triangle.p2.y - triangle.p3.y;
                    double dz = triangle.p2.z - triangle.p3.z;
                    double Radian = Math.atan2(dy, dx);
                    double DegreeZ = Math.atan2(dz, dx);
                    double maxdist = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    double maxdistZ = Math.sqrt(Math.pow(dx, 2) + Math.pow(dz, 2));
                    maxdist = maxdist * (Math.abs(baseElev - triangle.p3.z) / Math.abs(dz));
                    double Px = triangle.p3.x + (Math.cos(Radian) * maxdist);
                    double Py = triangle.p3.y + (maxdist * Math.sin(Radian));
                    double Pz = baseElev;
                    polyLoop.add(new Point(point3(Px), point3(Py), point3(Pz), ++ptId));
                }

                //------------ duplicate point remove
                for(int i=0; i<polyLoop.size();i++) {
                    for(int j=0; j<polyLoop.size() && i<polyLoop.size();j++) {
                        if(i != j && polyLoop.get(j).x == polyLoop.get(i).x && polyLoop.get(j).y == polyLoop.get(i).y) {
                            polyLoop.remove(j);
                        }
                    }
                }

                // triangulate the polygon and calculate each part
                for (Triangle subTriangle : getTriangulation(getParsedData2(polyLoop))) {
                    double sx1, sy1, sz1, sx2, sy2, sz2, sx3, sy3, sz3;
                    sz1 = subTriangle.p1.z; sy1 = subTriangle.p1.y; sx1 = subTriangle.p1.x;
                    sz2 = subTriangle.p2.z; sy2 = subTriangle.p2.y; sx2 = subTriangle.p2.x;
                    sz3 = subTriangle.p3.z; sy3 = subTriangle.p3.y; sx3 = subTriangle.p3.x;
                    if(sz2>=sz1 && sz2>=sz3) {
                        tmp = sz2; sz2 = sz1; sz1 = tmp;
                        tmp = sx2; sx2 = sx1; sx1 = tmp;
                        tmp = sy2; sy2 = sy1; sy1 = tmp;
                    } else if(sz3>=sz1 && sz3>=sz2) {
                        tmp = sz3; sz3 = sz1; sz1 = tmp;
                        tmp = sx3; sx3 = sx1; sx1 = tmp;
                        tmp = sy3; sy3 = sy1; sy1 = tmp;
                    }

                    if(sz3>=sz2) {
                        tmp = sz3; sz3 = sz2; sz2 = tmp;
                        tmp = sx3; sx3 = sx2; sx2 = tmp;
                        tmp = sy3; sy3 = sy2; sy2 = tmp;
                    }

                    //triangle Area calculate in meter
                    double a, b, c;
                    // Side lengths use the unsorted corners; Heron's area does not depend on
                    // corner order.
                    a = Math.sqrt(Math.pow((subTriangle.p1.x - subTriangle.p2.x), 2) + Math.pow((subTriangle.p1.y - subTriangle.p2.y), 2));
                    b = Math.sqrt(Math.pow((subTriangle.p1.x - subTriangle.p3.x), 2) + Math.pow((subTriangle.p1.y - subTriangle.p3.y), 2));
                    c = Math.sqrt(Math.pow((subTriangle.p3.x - subTriangle.p2.x), 2) + Math.pow((subTriangle.p3.y - subTriangle.p2.y), 2));
                    //Heron
                    double s = (a + b + c) / 2;
                    double subArea = Math.sqrt(s * (s - a) * (s - b) * (s - c));
                    double volumeTemp = subArea * (sz3 - baseElev); //prism up to the lowest point
                    // Plan distance between the highest and middle corners, used as the width of
                    // the section.
                    double sideLength = Math.sqrt(Math.pow((sx1 - sx2), 2) + Math.pow((sy1 - sy2), 2));
                    ArrayList<XsecGoList> dataForArea = new ArrayList<>();
                    totalArea += subArea;

                    //section through highest and middle point
                    dataForArea.add(new XsecGoList(0, sz1));
                    dataForArea.add(new XsecGoList(0, sz3));
                    dataForArea.add(new XsecGoList(sideLength, sz3));
                    dataForArea.add(new XsecGoList(sideLength, sz2));

                    //------------ duplicate data remove
                    for(int i=0; i<dataForArea.size();i++) {
                        for(int j=0; j<dataForArea.size() && i<dataForArea.size();j++) {
                            if(i != j && dataForArea.get(j).getDistFromL() == dataForArea.get(i).getDistFromL() && dataForArea.get(j).getZ() == dataForArea.get(i).getZ()) {
                                dataForArea.remove(j);
                            }
                        }
                    }

                    //distance of the lowest point to the line through highest and middle point
                    double Radian1 = calRadianPt1Pt2(sx1, sy1, sx2, sy2);
                    double distZ = Math.sqrt(Math.pow((sx1-sx2),2) + Math.pow((sy1-sy2),2))+99999;
                    double ptARad123cos = Math.cos(Radian1) * distZ + sx1;
                    double ptBRad123sin = Math.sin(Radian1) * distZ + sy1;
                    double Radian2 = calRadianPt1Pt2(sx2, sy2, sx1, sy1);
                    double finalDist = getDist(ptARad123cos, ptBRad123sin, Math.cos(Radian2) * distZ + sx2, distZ * Math.sin(Radian2) + sy2, sx3, sy3);
                    // Example: section area 6 and distance 3 give 6*3/3 = 6, which matches the
                    // triangle area 6 times the mean height above z3, (2+1)/3.
                    double xsecVolume = calculateArea(dataForArea) * finalDist / 3;

                    dataForArea.clear();
                    volume = volume + xsecVolume + volumeTemp;

                    //---------------- Cut->Fill ------------------
                    double typingValue = xsecVolume + volumeTemp;
                    // Zero falls into fill but adds nothing.
                    if(typingValue > 0) {
                        cut += Math.abs(typingValue);
                    }
                    else {
                        fill += Math.abs(typingValue);
                    }
                }

            } else {
                //triangle Area calculate in meter
                double a, b, c;

                a = Math.sqrt(Math.pow((triangle.p1.x - triangle.p2.x), 2) + Math.pow((triangle.p1.y - triangle.p2.y), 2));
                b = Math.sqrt(Math.pow((triangle.p1.x - triangle.p3.x), 2) + Math.pow((triangle.p1.y - triangle.p3.y), 2));
                c = Math.sqrt(Math.pow((triangle.p3.x - triangle.p2.x), 2) + Math.pow((triangle.p3.y - triangle.p2.y), 2));
                //Heron
                double s = (a + b + c) / 2;
                // This local area is separate from the field; the field is set only from totalArea
                // at the end.
                double area = Math.sqrt(s * (s - a) * (s - b) * (s - c));
                // Example continued: with base 0 the prism is 6*1 = 6, and with the wedge the
                // total is 12, which is area times mean z, 6*2.
                double volumeTemp = area * (z3 - baseElev); //prism up to the lowest point
                double sideLength = Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
                ArrayList<XsecGoList> dataForArea = new ArrayList<>();
                totalArea += area;

                //section through highest and middle point
                dataForArea.add(new XsecGoList(0, z1));
                dataForArea.add(new XsecGoList(0, z3));
                dataForArea.add(new XsecGoList(sideLength, z3));
                dataForArea.add(new XsecGoList(sideLength, z2));

                //------------ duplicate data remove
                for(int i=0; i<dataForArea.size();i++) {
                    for(int j=0; j<dataForArea.size() && i<dataForArea.size();j++) {
                        if(i != j && dataForArea.get(j).getDistFromL() == dataForArea.get(i).getDistFromL() && dataForArea.get(j).getZ() == dataForArea.get(i).getZ()) {
                            dataForArea.remove(j);
                        }
                    }
                }

                //distance of the lowest point to the line through highest and middle point
                double Radian1 = calRadianPt1Pt2(x1, y1, x2, y2);
                double distZ = Math.sqrt(Math.pow((x1-x2),2) + Math.pow((y1-y2),2))+99999;
                double ptARad123cos = Math.cos(Radian1) * distZ + x1;
                double ptBRad123sin = Math.sin(Radian1) * distZ + y1;
                double Radian2 = calRadianPt1Pt2(x2, y2, x1, y1);
                double finalDist = getDist(ptARad123cos, ptBRad123sin, Math.cos(Radian2) * distZ + x2, distZ * Math.sin(Radian2) + y2, x3, y3);
                double xsecVolume = calculateArea(dataForArea) * finalDist / 3;

                dataForArea.clear();
                volume = volume + xsecVolume + volumeTemp;

                //---------------- Cut->Fill ------------------
                double typingValue = xsecVolume + volumeTemp;
                if(typingValue > 0) {
                    cut += Math.abs(typingValue);
                }
                else {
                    fill += Math.abs(typingValue);
                }
            } //else end
        }//for end
        // All four results are rounded to three decimals; cut and fill are overwritten with their
        // rounded values.
        volumeResult = point3(volume);
        area = point3(totalArea);
        cut = point3(cut);
        fill = point3(fill);
        return volumeResult; //final Volume result
    }

    // renumbers the polygon points for triangulation
    public List<Point> getParsedData2(List<Point> ptList2) {
        // Copies the points with fresh consecutive ids from 1, closing the gaps left by duplicate
        // removal. An empty input returns an empty list.
        List<Point> ptList3 = new ArrayList<Point>();         // dodaj vse tocke v list(spremenljivka od Point)
        int ix = 0;
        int arrSize = 0;
        double xt = 0.0;
        double yt = 0.0;
        double zt = 0.0;
        while(ptList2.size() > 0) {
            xt = ptList2.get(arrSize).x;
            yt = ptList2.get(arrSize).y;
            zt = ptList2.get(arrSize).z;
            ptList3.add(new Point(xt, yt, zt, ++ix));
            arrSize++;
            if(ptList2.size() == arrSize) break;
        }
        return ptList3;
    }

    //radian of two coordinates
    public double calRadianPt1Pt2(double x1, double y1, double x2, double y2) {
        // Bearing from the first point to the second in radians. Example: (0,0) to (0,1) gives
        // π/2.
        return Math.atan2(y2 - y1, x2 - x1);
    }

    //distance of point (px, py) to the line through (x1, y1) and (x2, y2)
    public double getDist(double x1, double y1, double x2, double y2, double px, double py) {
        // Line ax + by + c = 0 through both points, with c = x1*y2 − x2*y1. Example: line
        // (0,0)–(4,0) and point (1,3) give |4*3|/4 = 3.
        double a = y1 - y2;
        double b = x2 - x1;
        return Math.abs(a * px + b * py + (x1 * y2 - x2 * y1)) / Math.sqrt(a * a + b * b);
    }

    //Polygon area
    public double calculateArea(ArrayList<XsecGoList> rArray){
        // Shoelace area over (distance, z) vertices in list order, closing from the last vertex
        // back to the first. The absolute value makes the winding direction irrelevant.
        double area = 0;  //Initialize area

        //need at least three vertexes or not a polygon
        if( rArray.size() < 3 ) return 0;

        ArrayList<Double> xArray = new ArrayList<>();
        ArrayList<Double> zArray = new ArrayList<>();
        ArrayList<Double> abloSymulation = new ArrayList<>();
        for(int i=0;i<rArray.size();i++) {
            zArray.add(rArray.get(i).getZ());
            xArray.add(rArray.get(i).getDistFromL());
        }
        // calculated area of each point to point for the final Sum
        int i;
        // i ends at size, so the closing step below starts from the last vertex.
        for(i = 1; i < xArray.size(); i++){
            double paX = xArray.get(i-1);
            double paY = zArray.get(i-1);
            double pbX = xArray.get(i);
            double pbY = zArray.get(i);
            abloSymulation.add(calculateAreaInSquareMeters(paX,pbX,paY,pbY));
        }

        //final calculation for polygon area
        double lastPa = xArray.get(i-1);
        double lastzPa = zArray.get(i-1);
        double lastPb = xArray.get(0);
        double lastzPb = zArray.get(0);
        abloSymulation.add(calculateAreaInSquareMeters(lastPa,lastPb, lastzPa, lastzPb));

        for(Double ablo : abloSymulation) {
            area += ablo;
        }
        area = Math.abs(area);
        // return 면적
        return area;
    }

    /**
     * Half the cross product of consecutive vertices; the arguments are (x of a, x of b, z of a, z
     * of b). Example: (0,1) and (4,1) give (1*4 − 0*1)/2 = 2. The sign is the reverse of the usual
     * shoelace term, which the absolute value in calculateArea cancels.
     */
    private static Double calculateAreaInSquareMeters(double lowerleftX, double upperRightX, double lowerleftZ, double upperRightZ){
        return ((lowerleftZ * upperRightX) - (lowerleftX * upperRightZ))/ 2  ;
    }


    /* // izpise seznam trikotnikov v *.obj obliki
   ---------------------------------------------------------------------
    //HashSet<Triangle> tSet = seznam trikotnikov
    //boolean toFile = pisanje v datoteko                */
    private static void makeOBJ(HashSet<Triangle> tSet, final boolean toFile) {
        // Writes triangles as OBJ text: one "v x y z" line per distinct point id, then one "f"
        // line per triangle with its three point ids. The output goes to output.obj when toFile is
        // true, otherwise to standard output.
        Map<Integer, String> vertices = new HashMap<Integer, String>();
        ArrayList<String> facets = new ArrayList<String>();
        for (Triangle t : tSet) {
            if (!vertices.containsKey(t.p1.id)) {
                vertices.put(t.p1.id, "v " + t.p1.x + " " + t.p1.y + " " + t.p1.z);
            }
            if (!vertices.containsKey(t.p2.id)) {
                vertices.put(t.p2.id, "v " + t.p2.x + " " + t.p2.y + " " + t.p2.z);
            }
            if (!vertices.containsKey(t.p3.id)) {
                vertices.put(t.p3.id, "v " + t.p3.x + " " + t.p3.y + " " + t.p3.z);
            }
            String thisFacet = String.format("f %d %d %d", t.p1.id, t.p2.id, t.p3.id);
            // Identical facet strings are written once.
            if (!facets.contains(thisFacet)) {
                facets.add(thisFacet);
            }
        }
        //IO part
        PrintWriter obj = null;
        try {
            if (toFile) {
                obj = new PrintWriter("output.obj", "UTF-8");
            }
        } catch (Exception eIO) {
            eIO.printStackTrace();
        }

        // Vertex lines follow HashMap iteration order, not id order.
        for (Map.Entry<Integer, String> v : vertices.entrySet()) {
            if (toFile) {
                obj.println(v.getValue());
            } else {
                System.out.println(v.getValue());
            }
        }
        // A blank line separates vertices from facets in both output modes.
        System.out.println();
        if (toFile) {
            obj.println();
        }
        for (String s : facets) {
            if (toFile) {
                obj.println(s);
            } else {
                System.out.println(s);
            }
        }
        if (toFile) {
            obj.close();
        }
    }

    /* // preveri, ali trikotnik tSub ne vsebuje tock tSuper
   ---------------------------------------------------------------------
    //Triangle tSub = pregledan trikotnik
    //Triangle tSuper = superTrikotnik           */
    private static boolean hasNoSuperTrianglePoint(final Triangle tSub, final Triangle tSuper) {
        // Uses Point.equals, so a corner matches an enclosing-triangle corner by coordinates, not
        // by id.
        return !(tSub.p1.equals(tSuper.p1) || tSub.p1.equals(tSuper.p2) || tSub.p1.equals(tSuper.p3) || tSub.p2.equals(tSuper.p1) || tSub.p2.equals(tSuper.p2) || tSub.p2.equals(tSuper.p3) || tSub.p3.equals(tSuper.p1) || tSub.p3.equals(tSuper.p2) || tSub.p3.equals(tSuper.p3));
    }

    /* // vrni najvecjo absolutno koordinato vseh tock
   ---------------------------------------------------------------------
    //List<Point> points = seznam tock
    //return double = max. koordinata od vseh tock           */
    private static double getMaximumAbsoluteCoordinate(final List<Point> points) {
        // Only x and y count; z is ignored. Example: (3,-7) and (5,2) give 7. An empty list gives
        // 0.
        double max = 0;
        for (Point p : points) {
            if (Math.abs(p.x) > max) {
                max = Math.abs(p.x);
            }if (Math.abs(p.y) > max) {
                max = Math.abs(p.y);
            }
        }
        return max;
    }


    /* // preveri, ali tocka p lezi znotraj ocrtane kroznice trikotnika (p1, p2 & p3)
   ---------------------------------------------------------------------
    //Point p = pregledana tocka
    //p1, p2 & p3 = oglisca trikotnika   */
    private static boolean inCircle(final Point p, final Point p1, final Point p2, final Point p3) {
        // Moves the frame so p sits at the origin; the determinant's sign then tells whether p
        // lies inside the circle through p1, p2 and p3.
        double u11 = p1.x - p.x;
        double u12 = p1.y - p.y;
        double u21 = p2.x - p.x;
        double u22 = p2.y - p.y;
        double u31 = p3.x - p.x;
        double u32 = p3.y - p.y;

        double det = (u11 * u11 + u12 * u12) * (u21 * u32 - u31 * u22)
                - (u21 * u21 + u22 * u22) * (u11 * u32 - u31 * u12)
                + (u31 * u31 + u32 * u32) * (u11 * u22 - u21 * u12);

        boolean ccw = ccw(p1, p2, p3); // vrstni red oglisc proti urinemu kazalcu

        // The determinant's sign flips with corner orientation, so the expected sign depends on
        // ccw. A point exactly on the circle gives 0 and counts as outside.
        return (ccw) ? det > 0 : det < 0;
    }
    //orientation of the triangle for the in-circle test
    private static boolean ccw(final Point pt1, final Point pt2, final Point pt3) {
        // Positive cross product means counter-clockwise; collinear corners give false and are
        // handled like clockwise ones.
        return ((pt2.x - pt1.x) * (pt3.y - pt1.y) - (pt3.x - pt1.x) * (pt2.y - pt1.y)) > 0;
    }

    /**
     * Rounds to three decimals with Math.round. Example: 2.71828 becomes 2718.28, then 2718, then
     * 2.718.
     */
    public static double point3(Double ptOriginal) {
        ptOriginal *= 1000;
        long ptOriginal3 = Math.round(ptOriginal);

        return (double) ptOriginal3/1000;
    }

}
