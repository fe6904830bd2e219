/*
 * Holds one MEMO row as read by MemoMainActivity: its MEMONO key, the memo text and the date text.
 */
package com.garlavia.smartlevelbook;

public class Memoitem {

    public int no;
    public String memo;
    public String date;

    public Memoitem(int no, String memo, String date) {
        this.no = no;
        this.memo = memo;
        this.date = date;
    }
    public int getNo() {
        return no;
    }
    public String getMemo() {
        return memo;
    }
    public String getDate() {
        return date;
    }
}
