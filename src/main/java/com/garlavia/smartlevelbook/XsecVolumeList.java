/*
 * Holds one row of cross-section volume results: a station value with its fill, cut and volume
 * figures, kept in public fields that the getters return.
 */
package com.garlavia.smartlevelbook;

public class XsecVolumeList {
    public double sta, fill, cut, volume;

    //생성자
    public XsecVolumeList(double sta, double fill, double cut, double volume){
        this.sta = sta;
        this.fill = fill;
        this.cut = cut;
        this.volume  =volume;
    }

    //getter
    public double getSta(){
        return sta;
    }

    public double getFill(){
        return fill;
    }

    public double getCut(){
          return cut;
    }

    public double getVolume(){
        return volume;
    }
}
