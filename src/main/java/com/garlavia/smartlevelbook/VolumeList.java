/*
 * Holds one survey point: its sequence number and its N, E and Z coordinates. Being Serializable
 * lets the whole point list travel as an Intent extra to the calculation screen.
 */
package com.garlavia.smartlevelbook;

import java.io.Serializable;

public class VolumeList implements Serializable{ //Serializable 객체 직렬화 전송을 위하여 사용
    public int no;
    public double n;
    public double e;
    public double z;

    public VolumeList(int no, double n, double e, double z) {
        this.no = no;
        this.n = n;
        this.e = e;
        this.z = z;
    }

    public int getNo() {
        return no;
    }

    public double getN() {
        return n;
    }

    public double getE() {
        return e;
    }

    public double getz() {
        return z;
    }
}
