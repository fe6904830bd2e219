/*
 * Holds one LEVELDATA row in memory: CNTNO as no, the four measurement values as Doubles that may
 * be null when a value is missing, and the memo. LevelLoadActivity builds one per row and adds it
 * to its list adapter.
 */
package com.garlavia.smartlevelbook;

import androidx.annotation.Nullable;

public class Levelitem {
        public int no;
        public Double bs;
        public Double fs;
        public Double ih;
        public Double gh;
        public String memo;


        //생성자
        public Levelitem(int no,@Nullable Double bs, @Nullable Double fs, @Nullable Double ih,
                         @Nullable Double gh,@Nullable String memo){

            this.no = no;
            this.bs = bs;
            this.fs = fs;
            this.ih = ih;
            this.gh = gh;
            this.memo = memo;
        }

        public int getNo() {
                return no;
        }
        public Double getBs() {
                return bs;
        }

        public Double getFs() {
                return fs;
        }

        public Double getIh() {
                return ih;
        }

        public Double getGh() {
                return gh;
        }

        public String getMemo() {
                return memo;
        }

        public void setNo(int no){
            this.no = no;
        }

        /**
         * The setters take a primitive double that is boxed on assignment, so they cannot set a
         * value back to null; only the constructor can.
         */
        public void setBs(double bs) {
                this.bs = bs;
        }
        public void setFs(double fs) {
                this.fs = fs;
        }
        public void setIh(double ih) {
                this.ih = ih;
        }
        public void setGh(double gh) {
                this.gh = gh;
        }
        public void setMemo(String memo) {
                this.memo = memo;
        }
}
