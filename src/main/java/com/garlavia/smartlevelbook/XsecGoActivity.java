/*
 * Shows cross-sections of a surveyed surface. The intent's points are triangulated in the N/E
 * plane with Bowyer–Watson, and each section picked in the spinner is cut against every triangle
 * edge. For each selection, GetIntersec collects the crossings with interpolated elevation, the
 * listener removes repeats, makeXsec turns them into distance/elevation pairs sorted from the left
 * end, and two custom views draw the plan and the profile. intersec reports its crossing through
 * the shared fields resultInterN and resultInterE, so each caller reads them right after a true
 * result and before the next call.
 */
package com.garlavia.smartlevelbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class XsecGoActivity extends AppCompatActivity {
    private AdView mAdView;

    /**
     * Triangles of the surface with no super-triangle vertex; each Point keeps northing in x and
     * easting in y, as getParsedData builds them.
     */
    public HashSet<VolumeCalActivity.Triangle> triangulation;
    public ArrayList<VolumeList> arrayList = new ArrayList<>();
    public ArrayList<XsecList> arrayListXsec = new ArrayList<>();
    public ArrayList<XsecInterList> arrayListXsecInter = new ArrayList<>();
    public ArrayList<String> arrayListSta = new ArrayList<>();
    private Spinner spinner;
    private static ArrayAdapter<String> arrayAdapter;
    public double baseElev;
    /**
     * Bounding box of the input points over N, E and z, filled by getParsedData and passed to the
     * plan view.
     */
    public double maxN = 0;
    public double minN = 0;
    public double maxE = 0;
    public double minE = 0;
    public double maxZ = 0;
    public double minZ = 0;
    public double startN = 0;
    public double startE = 0;
    public double endN = 0;
    public double endE = 0;
    /**
     * Scratch output of intersec: overwritten on each successful call and read by the caller
     * immediately afterwards.
     */
    public double resultInterN = 0;
    public double resultInterE = 0;

    public double maxXsecN = 0;
    public double minXsecN = 0;

    public double maxXsecE = 0;
    public double minXsecE =0;

    /**
     * Distance along the section from its left end to where the extended centre line crosses it,
     * computed by makeXsec and passed to the profile view.
     */
    public double xsecCenterDistFromL = 0;

    private AppStorage appStorage;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow, enabled in onCreate, closes the screen; it is the way out here
        // because onBackPressed is empty.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsec_go);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Pan the window rather than resize it when the keyboard shows.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //AdMob init and view
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adViewXsecGo);
        appStorage = new AppStorage(this);
        // Hide the banner for users who bought ad removal; otherwise request an ad.
        if (appStorage.purchasedRemoveAds()) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Read the surveyed points, the section definitions, the design elevation and the centre
        // line's start and end from the launching intent; a missing double defaults to 0.
        arrayList = (ArrayList<VolumeList>) getIntent().getSerializableExtra("Arraylist");
        arrayListXsec = (ArrayList<XsecList>) getIntent().getSerializableExtra("arrayListXsec");
        baseElev = Double.valueOf(getIntent().getDoubleExtra("baseElev", 0));
        startN = Double.valueOf(getIntent().getDoubleExtra("startN", 0));
        startE = Double.valueOf(getIntent().getDoubleExtra("startE", 0));
        endN = Double.valueOf(getIntent().getDoubleExtra("endN", 0));
        endE = Double.valueOf(getIntent().getDoubleExtra("endE", 0));

        TextView textViewXsecDesignElev = findViewById(R.id.textViewXsecDesignElev);
        textViewXsecDesignElev.setText(baseElev + " m");


        // Also fills arrayListSta and the bounding box, so it has to run before the adapter below
        // is built and before the plan view is drawn.
        List<VolumeCalActivity.Point> points = getParsedData();


        // One spinner entry per section station, in the same order as arrayListXsec, so position i
        // indexes both lists.
        arrayAdapter = new ArrayAdapter<>(getApplicationContext(),  android.R.layout.simple_spinner_dropdown_item, arrayListSta);
        spinner = findViewById(R.id.spinnerXsecSta);
        spinner.setAdapter(arrayAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 클리어 해주고 시작해줘야함.
                arrayListXsecInter.clear();

                // Label views for the profile's elevation range, filled at the end of this
                // handler.
                TextView textViewXsecMaxElev = findViewById(R.id.textViewXsecMaxElev);
                TextView textViewXsecMinElev = findViewById(R.id.textViewXsecMinElev);


                // Plan view: the triangulated surface, its bounding box, the chosen section line,
                // the centre line and all sections.
                XsecGoView1 xSecGoView1 = findViewById(R.id.xSecGoView1);
                xSecGoView1.drawXsec1(triangulation, maxN, minN, maxE, minE, arrayListXsec.get(i).getLeftN(), arrayListXsec.get(i).getLeftE(), arrayListXsec.get(i).getRightN(), arrayListXsec.get(i).getRightE(), startN, startE, endN, endE, arrayListXsec);

                // Fills arrayListXsecInter with every section/edge crossing; an edge shared by two
                // triangles is crossed twice, so the same point can appear more than once.
                GetIntersec(arrayListXsec.get(i).getLeftN(), arrayListXsec.get(i).getLeftE(), arrayListXsec.get(i).getRightN(), arrayListXsec.get(i).getRightE());

                ArrayList<XsecInterList> arrayListXsecInter2 = new ArrayList<>();

                // contains uses XsecInterList.equals; the second loop then compares N, E and z
                // values directly and removes the entry at k when they match the one at j.
                for (int j = 0 ; j<arrayListXsecInter.size(); j++) {
                    //contains 가 안되면 arrayListXsecInter 객체를 하나씩 비교하면서 중복된 값을 제거해줌.
                    if(arrayListXsecInter2.contains(arrayListXsecInter.get(j)) == false) {
                        arrayListXsecInter2.add(arrayListXsecInter.get(j));
                    }
                }
                for(int j = 0 ; j<arrayListXsecInter2.size();j++) {
                    for(int k = 0 ; k< arrayListXsecInter2.size() && j < arrayListXsecInter2.size(); k++) {
                        if(j!=k && arrayListXsecInter2.get(k).getN() == arrayListXsecInter2.get(j).getN() && arrayListXsecInter2.get(k).getE() == arrayListXsecInter2.get(j).getE() && arrayListXsecInter2.get(k).getZ() == arrayListXsecInter2.get(j).getZ()) {
                            arrayListXsecInter2.remove(k);
                        }

                    }
                }

                ArrayList<XsecGoList> xsecGoLists = new ArrayList<>();
                // Turns the crossings into (distance from left end, z) pairs sorted left to right,
                // and sets the profile ranges and xsecCenterDistFromL used below.
                xsecGoLists = makeXsec(arrayListXsecInter2, arrayListXsec.get(i).getLeftN(), arrayListXsec.get(i).getLeftE(),arrayListXsec.get(i).getRightN(),arrayListXsec.get(i).getRightE());

                XsecGoView2 xsecGoView2 = findViewById(R.id.xSecGoView2);
                intersec(arrayListXsec.get(i).getLeftN(), arrayListXsec.get(i).getLeftE(),arrayListXsec.get(i).getRightN(),arrayListXsec.get(i).getRightE(), startN, startE, endN, endE);
                // The profile view receives the unrounded elevation range; only the labels below
                // use the rounded values.
                xsecGoView2.drawXsec2(maxXsecN, minXsecN, maxXsecE, minXsecE, baseElev, xsecGoLists, xsecCenterDistFromL);

                // 반올림 처리
                maxXsecN = roundMilli(maxXsecN);
                minXsecN = roundMilli(minXsecN);
                textViewXsecMaxElev.setText(maxXsecN + " m");
                textViewXsecMinElev.setText(minXsecN + " m");
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The selection listener above reads this set, so it must be assigned before any selection
        // is handled.
        triangulation = getTriangulation(points);

    }



    /**
     * Opens the report screen with the same extras received here under the same keys, plus the
     * station labels built by getParsedData.
     */
    public void goVolumeReportBtn(View v) {
        Intent intent = new Intent(this, XsecReportActivity.class);
        intent.putExtra("Arraylist", arrayList);
        intent.putExtra("arrayListXsec", arrayListXsec);
        intent.putExtra("arrayListSta", arrayListSta);
        intent.putExtra("baseElev", baseElev);
        intent.putExtra("startN", startN);
        intent.putExtra("startE", startE);
        intent.putExtra("endN", endN);
        intent.putExtra("endE", endE);
        startActivity(intent);
    }


    /**
     * Builds the profile for one section. Each crossing becomes (horizontal distance from the left
     * end, z), sorted by distance. It also sets the drawing range: maxXsecN/minXsecN hold the
     * highest and lowest z, maxXsecE the farthest crossing from the centre, and minXsecE 0. With
     * an empty list the loop body never runs, so the z range and maxXsecE keep the previous call's
     * values.
     */
    public ArrayList<XsecGoList> makeXsec(ArrayList<XsecInterList> list, double leftN, double leftE, double rightN, double rightE){
        ArrayList<XsecGoList> xsecGoLists = new ArrayList<>();

        double resultcalInterN = 0;
        double resultcalInterE = 0;

        // Angle of the direction from the centre line's end toward its start, measured from the N
        // axis toward E.
        double radian = calRadianPt1Pt2(endN, endE, startN, startE);

        //inf 를 만들기 위해서 벡터의 길이를 100 만큼 늘려줌
        double length = Math.sqrt((Math.pow((endE - startE), 2)) + (Math.pow((endN - startN), 2))) + 100;
        // Step from the end point by length along that direction, landing 100 beyond the start.
        // Example: start (0,0), end (0,10) in (N,E) gives radian -π/2, length 110 and a far point
        // of about (0,-100).
        double calEInfN = length * Math.cos(radian);
        double calNInfEndN = endN + calEInfN;
        double calInfEndN = length * Math.sin(radian);
        double calInfEndE = endE + calInfEndN;

        // Crossing of the extended centre line with the section; if they do not cross, the centre
        // stays at (0, 0).
        if (intersec(calNInfEndN, calInfEndE, endN, endE, leftN, leftE, rightN, rightE)) {
            resultcalInterN = resultInterN;
            resultcalInterE = resultInterE;
        }
        // Example: left end (0,0) and centre crossing (3,4) give 5.
        xsecCenterDistFromL = Math.sqrt(Math.pow((leftE- resultcalInterE), 2) + Math.pow((leftN- resultcalInterN), 2));

        for(int i=0; list.size()>i; i++) {
            // a places the crossing along the section for the profile; aDist below measures it
            // from the centre crossing for the width range.
            double a = Math.sqrt(Math.pow((leftE- list.get(i).e), 2) + Math.pow((leftN- list.get(i).n), 2));
            xsecGoLists.add(new XsecGoList(a, list.get(i).z));

            double z =list.get(i).z;
            double aDist=  Math.sqrt(Math.pow((resultcalInterE- list.get(i).e), 2) + Math.pow((resultcalInterN- list.get(i).n), 2));

            minXsecE = 0;
            if(i==0) {
                maxXsecN = z;
                minXsecN = z;
                maxXsecE = aDist;
            }

            if(maxXsecN < z) {
                maxXsecN = z;
            }
            if(minXsecN>z) {
                minXsecN = z;
            }
            if(maxXsecE < aDist) {
                maxXsecE = aDist;
            }

        }

        // 교차점에서 최대길이가 혹시나 최소가 아닐 수도 있으므로 *2 해준다.
        if (list.size() > 0) {maxXsecE = maxXsecE*2;}

        // compareTo orders by distFromL, so the profile runs from the left end outward; equal
        // distances keep their insertion order because Collections.sort is stable.
        Collections.sort(xsecGoLists);

        return xsecGoLists;
    }


    /**
     * Appends to arrayListXsecInter one point for each triangle edge (p1–p2, p1–p3, p3–p2) that
     * the section segment crosses, with plan coordinates rounded to three decimals and z
     * interpolated linearly along the edge. The caller clears the list first.
     */
    public void GetIntersec(double leftN, double leftE, double rightN, double rightE) {
        // Code for Line AB
        boolean bResult = false;

        double z =0;

        // Point x is northing and y easting, matching how getParsedData builds the points.
        for (VolumeCalActivity.Triangle olnArr : triangulation) {
            double p1N = olnArr.p1.x;
            double p1E = olnArr.p1.y;
            double p1z = olnArr.p1.z;
            double p2N = olnArr.p2.x;
            double p2E = olnArr.p2.y;
            double p2z = olnArr.p2.z;
            if(intersec(leftN, leftE, rightN,rightE, p1N, p1E, p2N, p2E) == true) {
                double tempInterN  = resultInterN;
                double tempInterE = resultInterE;
                tempInterN = roundMilli(tempInterN);
                tempInterE = roundMilli(tempInterE);

                // a is the edge's plan length, b its rise, c the plan distance from p1 to the
                // rounded crossing; z moves from p1z by b*c/a toward p2z. Example: p1z 10, p2z 14,
                // a 4, c 1 gives d 1 and z 11. a is never zero here, since intersec returns false
                // for a zero-length edge.
                double a = Math.sqrt(Math.pow((p1N- p2N), 2) + Math.pow((p1E- p2E), 2));
                double b = Math.sqrt(Math.pow((p1z - p2z), 2));
                double c = Math.sqrt(Math.pow((p1N- tempInterN), 2) + Math.pow((p1E- tempInterE), 2));

                if(p1z < p2z) {
                    double d = (b*c)/a;
                    z = p1z + d;
                }else if(p1z > p2z) {
                    double d = (b*c)/a;
                    z = p1z - d;
                } else if(p1z == p2z) {
                    z = p1z;
                }
                z = roundMilli(z);
                XsecInterList obj = new XsecInterList(tempInterN, tempInterE, z);
                arrayListXsecInter.add(obj);
            }

            // Second edge, p1 to p3; the same interpolation follows.
            p1N = olnArr.p1.x;
            p1E = olnArr.p1.y;
            p1z = olnArr.p1.z;
            p2N = olnArr.p3.x;
            p2E = olnArr.p3.y;
            p2z = olnArr.p3.z;
            if(intersec(leftN, leftE, rightN,rightE, p1N, p1E, p2N, p2E) == true) {
                double tempInterN  = resultInterN;
                double tempInterE = resultInterE;
                tempInterN = roundMilli(tempInterN);
                tempInterE = roundMilli(tempInterE);

                double a = Math.sqrt(Math.pow((p1N- p2N), 2) + Math.pow((p1E- p2E), 2));
                double b = Math.sqrt(Math.pow((p1z - p2z), 2));
                double c = Math.sqrt(Math.pow((p1N- tempInterN), 2) + Math.pow((p1E- tempInterE), 2));

                if(p1z < p2z) {
                    double d = (b*c)/a;
                    z = p1z + d;
                }else if(p1z > p2z) {
                    double d = (b*c)/a;
                    z = p1z - d;
                } else if(p1z == p2z) {
                    z = p1z;
                }
                z = roundMilli(z);
                XsecInterList obj = new XsecInterList(tempInterN, tempInterE, z);
                arrayListXsecInter.add(obj);
            }

            // Third edge, p3 to p2; p3 takes the p1 role, so c is measured from p3.
            p1N = olnArr.p3.x;
            p1E = olnArr.p3.y;
            p1z = olnArr.p3.z;
            p2N = olnArr.p2.x;
            p2E = olnArr.p2.y;
            p2z = olnArr.p2.z;
            if(intersec(leftN, leftE, rightN,rightE, p1N, p1E, p2N, p2E) == true) {
                double tempInterN  = resultInterN;
                double tempInterE = resultInterE;
                tempInterN = roundMilli(tempInterN);
                tempInterE = roundMilli(tempInterE);

                double a = Math.sqrt(Math.pow((p1N- p2N), 2) + Math.pow((p1E- p2E), 2));
                double b = Math.sqrt(Math.pow((p1z - p2z), 2));
                double c = Math.sqrt(Math.pow((p1N- tempInterN), 2) + Math.pow((p1E- tempInterE), 2));

                if(p1z < p2z) {
                    double d = (b*c)/a;
                    z = p1z + d;
                }else if(p1z > p2z) {
                    double d = (b*c)/a;
                    z = p1z - d;
                } else if(p1z == p2z) {
                    z = p1z;
                }
                z = roundMilli(z);
                XsecInterList obj = new XsecInterList(tempInterN, tempInterE, z);
                arrayListXsecInter.add(obj);
            }

        }

    }


    /**
     * Tests whether segment left→right crosses segment p1→p2, ends included. ua is the position
     * along the section (0 at left, 1 at right) and ub the position along p1→p2. On success it
     * stores the crossing in resultInterN/resultInterE and returns true; otherwise those fields
     * keep their old values.
     */
    public  Boolean intersec(double leftN, double leftE, double rightN, double rightE, double p1N, double p1E, double p2N, double p2E) {
        double lineDE = p2E - p1E;
        double secDN = rightN - leftN;
        double lineDN = p2N - p1N;
        double secDE = rightE - leftE;
        double delta = lineDE * secDN - lineDN * secDE;
        // Zero delta means the segments are parallel or one has zero length, so there is no single
        // crossing.
        if (delta == 0) {
            return false;
        }
        double offE = leftE - p1E;
        double offN = leftN - p1N;
        double numA = lineDN * offE - lineDE * offN;
        double numB = offE * secDN - offN * secDE;
        // Example: section (0,0)→(2,0) and edge (1,-1)→(1,1) in (N,E) give delta 4, numA 2 and
        // numB 2, so ua = ub = 0.5 and the crossing is (1,0).
        double ua = numA / delta;
        double ub = numB / delta;

        if (ua < 0.0 || ua > 1.0 || ub < 0.0 || ub > 1.0) return false;

        // With delta nonzero, both numerators are zero only when left coincides with p1; that
        // touching case is reported as no crossing.
        if (numA == 0 && numB == 0) return false;

        // intersection point along the section line
        resultInterN = leftN + secDN * ua;
        resultInterE = leftE + ua * secDE;

        return true;
    }

    /**
     * Converts arrayList into triangulation points with ids from 1 (the super triangle uses -1 to
     * -3), tracking min and max N, E and z as it goes, then appends each section's station,
     * rounded to three decimals, to arrayListSta as text. An empty arrayList leaves the bounding
     * box unchanged and yields an empty point list.
     */
    public List<VolumeCalActivity.Point> getParsedData() {
        List<VolumeCalActivity.Point> points = new ArrayList<>();

        int j = 0;
        for (int i = 1; arrayList.size() > 0; i++) {
            // The first point seeds all six extremes so later comparisons start from real values.
            if (j == 0) {
                maxN = arrayList.get(j).getN();
                minN = arrayList.get(j).getN();
                maxE = arrayList.get(j).getE();
                minE = arrayList.get(j).getE();
                maxZ = arrayList.get(j).getz();
                minZ = arrayList.get(j).getz();
            }
            double n = arrayList.get(j).getN();
            double e = arrayList.get(j).getE();
            double z = arrayList.get(j).getz();
            VolumeCalActivity.Point p = new VolumeCalActivity.Point(n, e, z, i);
            points.add(p);

            if (maxN < n) {
                maxN = n;
            }
            if (minN > n) {
                minN = n;
            }
            if (maxE < e) {
                maxE = e;
            }
            if (minE > e) {
                minE = e;
            }
            if (maxZ < z) {
                maxZ = z;
            }
            if (minZ > z) {
                minZ = z;
            }

            j++;

            //마지막 과정까지 왔을 때 인덱스강제종료마무리
            if (arrayList.size() == j) {
                break;
            }

        }

        int n = 0;
        double sta;
        for (int i = 0; arrayListXsec.size() > i; i++) {
            sta = arrayListXsec.get(n).getSta();
            sta = roundMilli(sta);
            arrayListSta.add(Double.toString(sta));
            n++;
            //마지막 과정까지 왔을 때 인덱스강제종료마무리
            if (arrayListXsec.size() == n) {
                break;
            }

        }

        return points;
    }

    /**
     * Left empty without calling super, so the back key does nothing and the up arrow is the way
     * out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Bowyer–Watson triangulation in the N/E plane; z is carried along but not used. Points are
     * inserted one at a time inside a super triangle: each insertion removes every triangle whose
     * circumcircle holds the point and fans new triangles from the point to the cavity's outline.
     * triangleInner tracks triangleList minus triangles touching a super vertex, and is what gets
     * returned.
     */
    private static HashSet<VolumeCalActivity.Triangle> getTriangulation(List<VolumeCalActivity.Point> points) {
        List<VolumeCalActivity.Triangle> triangleList = new LinkedList<VolumeCalActivity.Triangle>();

        double aMax = getMaximumAbsoluteCoordinate(points);

        // Super-triangle vertices are scaled to three times the largest absolute coordinate and
        // get ids -1 to -3, apart from the input points.
        VolumeCalActivity.Point p1Conv = new VolumeCalActivity.Point(aMax*3, 0, 0, -1);
        VolumeCalActivity.Point p2Conv = new VolumeCalActivity.Point(0, aMax*3, 0, -2);
        VolumeCalActivity.Point p3Conv = new VolumeCalActivity.Point(-aMax*3, -aMax*3, 0, -3);

        // Create initial super triangle
        VolumeCalActivity.Triangle t = new VolumeCalActivity.Triangle(p1Conv,p2Conv,p3Conv, -1);
        triangleList.add(t);
        HashSet<VolumeCalActivity.Triangle> triangleInner = new HashSet<>();

        int triCount = 1; // just for internal counting, number is ARBITRARY
        for (VolumeCalActivity.Point p : points) {

            // debug
            if (p.id % 10000 == 0) {
                // Progress print for points whose id is a multiple of 10000.
                System.out.println("tocka"+p);
            }

            // edgeSet records every edge of a removed triangle; an edge met a second time is
            // dropped from copySet, so copySet ends with the edges of only one removed triangle,
            // the cavity outline. This depends on Edge equality matching the same edge taken from
            // two triangles.
            Set<VolumeCalActivity.Edge> edgeSet = new HashSet<VolumeCalActivity.Edge>(); // all edges
            Set<VolumeCalActivity.Edge> copySet = new HashSet<VolumeCalActivity.Edge>(); // edges seen only once
            Iterator<VolumeCalActivity.Triangle> it = triangleList.iterator();
            while(it.hasNext()) {
                VolumeCalActivity.Triangle s = it.next();
                if (inCircle(p, s.p1, s.p2, s.p3)) {
                    it.remove(); // get bad triangle

                    // Keeps triangleInner in step with triangleList; removing a triangle that was
                    // never added, one touching a super vertex, has no effect.
                    triangleInner.remove(s);

                    // Store all edges

                    if (edgeSet.contains(s.e1)) {
                        copySet.remove(s.e1);
                    } else {
                        edgeSet.add(s.e1);
                        copySet.add(s.e1);
                    }

                    if (edgeSet.contains(s.e2)) {
                        copySet.remove(s.e2);
                    } else {
                        edgeSet.add(s.e2);
                        copySet.add(s.e2);
                    }

                    if (edgeSet.contains(s.e3)) {
                        copySet.remove(s.e3);
                    } else {
                        edgeSet.add(s.e3);
                        copySet.add(s.e3);
                    }
                }
            }
            // At this point, all bad triangles are removed.

            edgeSet = copySet;
            // so, here build new triangles
            for (VolumeCalActivity.Edge e : edgeSet) {
                // triCount only gives new triangles distinct ids.
                VolumeCalActivity.Triangle newT = new VolumeCalActivity.Triangle(p, e.p1, e.p2, triCount++);
                triangleList.add(newT);

                // Skip triangles that contain super triangle points
                if (hasNoSuperTrianglePoint(newT, t)) {
                    triangleInner.add(newT);
                }
            }

        }

        return triangleInner;
    }

    /**
     * Largest |x| or |y| among the points; 0 for an empty list.
     */
    private static double getMaximumAbsoluteCoordinate(List<VolumeCalActivity.Point> points) {
        double aMax = 0;

        for (VolumeCalActivity.Point p: points) {
            if (Math.abs(p.x) > aMax)
                aMax = Math.abs(p.x);
            if (Math.abs(p.y) > aMax)
                aMax = Math.abs(p.y);
        }
        return aMax;
    }

    /**
     * True when none of s's three vertices equals any super-triangle vertex, judged by
     * Point.equals.
     */
    private static boolean hasNoSuperTrianglePoint(VolumeCalActivity.Triangle s, VolumeCalActivity.Triangle t) {
        if (
                !s.p1.equals(t.p1) && !s.p1.equals(t.p2) && !s.p1.equals(t.p3) &&
                        !s.p2.equals(t.p1) && !s.p2.equals(t.p2) && !s.p2.equals(t.p3) &&
                        !s.p3.equals(t.p1) && !s.p3.equals(t.p2) && !s.p3.equals(t.p3)
        )
            return true;
        return false;
    }

    /**
     * Incircle determinant of the three vertices taken relative to p: its sign tells whether p
     * lies inside the circumcircle, but flips with the triangle's winding, hence the ccw check. A
     * point exactly on the circle (result 0) counts as outside.
     */
    private static boolean inCircle(VolumeCalActivity.Point p, VolumeCalActivity.Point t1, VolumeCalActivity.Point t2, VolumeCalActivity.Point t3) {
        double ax = t1.x;
        double ay = t1.y;
        double bx = t2.x;
        double by = t2.y;
        double cx = t3.x;
        double cy = t3.y;

        double x = p.x;
        double y = p.y;

        double ax_ = ax-x;
        double ay_ = ay-y;
        double bx_ = bx-x;
        double by_ = by-y;
        double cx_ = cx-x;
        double cy_ = cy-y;

        double result = (ax_*ax_+ay_*ay_)*(bx_*cy_-cx_*by_)-
                (bx_*bx_+by_*by_)*(ax_*cy_-cx_*ay_)+
                (cx_*cx_+cy_*cy_)*(ax_*by_-bx_*ay_);

        boolean ccw = ccw(ax,ay,bx,by,cx,cy);

        if (ccw) return result > 0;
        else return result < 0;
    }

    /**
     * Rounds to three decimals. Example: 12.34567 becomes 12345.67, rounds to 12346, then 12.346.
     */
    private static double roundMilli(Double num){
        return (double) Math.round( num  * 1000 ) / 1000;
    }

    /**
     * Angle in radians from the N axis toward E, in (-π, π]; makeXsec pairs it with cos for N and
     * sin for E.
     */
    public double calRadianPt1Pt2(double calStartN, double calStartE, double calEndN, double calEndE) {
        double radian = Math.atan2((calEndE - calStartE), (calEndN - calStartN));

        return radian;
    }

    /**
     * Sign of the cross product (p2 - p1) × (p3 - p1); true only for a strictly positive value, so
     * collinear points give false.
     */
    private static boolean ccw(double x1, double y1, double x2, double y2, double x3, double y3)
    {
        double cw = (x2 - x1)*(y3 - y1) - (x3 - x1)*(y2 - y1);
        return cw > 0;
    }


}
