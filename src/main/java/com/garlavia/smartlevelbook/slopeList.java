/*
 * Holds one slope measurement row: a number with horizontal distance, slope distance, height and
 * slope, kept in public fields that the getters return.
 */
package com.garlavia.smartlevelbook;

public class slopeList {
    public int no;
    public double hDist, sDist, height, slope;

    //생성자
    public slopeList(int no, double hDist, double sDist, double height, double slope){
        this.no = no;
        this.hDist = hDist;
        this.sDist = sDist;
        this.height = height;
        this.slope = slope;
    }

    /**
     * Leaves every field at its default of 0, to be filled through the public fields.
     */
    public slopeList(){

    }

    //getter
    public int getNo(){
        return no;
    }

    public double getHdist(){
        return hDist;
    }

    public double getSdist(){ return sDist; }

    public double getHeight(){
        return height;
    }

    public double getSlope(){
        return slope;
    }
}
