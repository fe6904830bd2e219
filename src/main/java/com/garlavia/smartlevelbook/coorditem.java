/*
 * Holds one survey point: a sequence number, point name, x, y and z coordinates and a memo, set
 * once in the constructor and exposed through public fields and getters.
 */
package com.garlavia.smartlevelbook;

public class coorditem {
        public int no;
        public String ptName;
        /**
         * Coordinates are boxed Doubles and may be null; coorditemAdapter shows a null coordinate
         * as "0".
         */
        public Double x;
        public Double y;
        public Double z;
        public String memo;


        public coorditem(int no, String ptName, Double x, Double y, Double z, String memo){
            this.no = no;
            this.ptName=ptName;
            this.x=x;
            this.y=y;
            this.z=z;
            this.memo=memo;
        }

        public int getNo(){
            return no;
        }

        public String getPtName(){
            return ptName;
        }

        public Double getX() {
            return x;
        }

        public Double getY() {
            return y;
        }

        public Double getZ() {
            return z;
        }

        public String getMemo() {
            return memo;
        }



}
