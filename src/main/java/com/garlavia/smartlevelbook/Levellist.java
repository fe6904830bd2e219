/*
 * One LEVELJOB row for the job list: its key, name and date, as LevelMainActivity reads them from
 * columns 0 to 2.
 */
package com.garlavia.smartlevelbook;

public class Levellist {
    public int jobNo;
    public String jobName;
    public String date;

    //생성자
    public Levellist(int jobNo, String jobName, String date) {
        this.jobNo = jobNo;
        this.jobName = jobName;
        this.date = date;
    }
    public int getJobNo() {
        return jobNo;
    }
    public String getJobName() {
        return jobName;
    }

    public String getDate() {
        return date;
    }

}
