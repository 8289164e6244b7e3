/*
 * One scheduled program entry that Gson reads from JSON and Realm stores, using the same
 * realmGet$/realmSet$ accessor pattern as the channel model. Two entries are equal when both start
 * and the program string match, and hashCode uses exactly those two fields. status lives only on
 * the Java object and is not stored by Realm.
 */
package com.telvatia.mirtv.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Program extends RealmObject {

    @Expose
    @SerializedName("start")
    private long start;

    @Expose
    @SerializedName("program")
    private String program;

    @Expose
    @SerializedName("week")
    private int week;

    @Expose
    @SerializedName("status")
    @Ignore
    private ProgramStatus status;

    @Expose
    @SerializedName("nameChannel")
    private String nameChannel;

    public Program() {

        // Initialize realm objects
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // Defaults to empty so that equals, which calls equals on this side's program without a
        // null check, works on a fresh object.
        realmSet$program("");
        realmSet$nameChannel("");
    }

    public long realmGet$start() {
        return start;
    }

    public void realmSet$start(long start) {
        this.start = start;
    }

    public String realmGet$program() {
        return program;
    }

    public void realmSet$program(String program) {
        this.program = program;
    }

    public String realmGet$nameChannel() {
        return nameChannel;
    }

    public void realmSet$nameChannel(String nameChannel) {
        this.nameChannel = nameChannel;
    }

    public int realmGet$week() {
        return week;
    }

    public void realmSet$week(int week) {
        this.week = week;
    }

    public long getStart() {
        return realmGet$start();
    }

    public void setStart(long start) {
        realmSet$start(start);
    }

    public String getProgram() {
        return realmGet$program();
    }

    public void setProgram(String program) {
        realmSet$program(program);
    }

    public ProgramStatus getStatus() {
        return status;
    }

    public void setStatus(ProgramStatus status) {
        this.status = status;
    }

    public String getNameChannel() {
        return realmGet$nameChannel();
    }

    public void setNameChannel(String nameChannel) {
        realmSet$nameChannel(nameChannel);
    }

    public int getWeek() {
        return realmGet$week();
    }

    public void setWeek(int week) {
        realmSet$week(week);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The cast keeps only the low 32 bits of start. Example: start 5 and program "" give
        // 31*17+5 = 532, then 31*532+0 = 16492.
        result = 31 * result + (int)realmGet$start();
        result = 31 * result + (realmGet$program() != null ? realmGet$program().hashCode() : 0);

        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if(this == obj) { return true; }
        // Because getClass must match, a Realm proxy and a plain Program with the same start and
        // program are not equal.
        if(obj == null || getClass() != obj.getClass()) { return false; }

        Program program = (Program) obj;

        // week, status and nameChannel play no part here, which matches hashCode.
        return realmGet$start() == program.realmGet$start() && realmGet$program().equals(program.realmGet$program());
    }

    @Override
    public String toString() {
        // start is formatted as milliseconds since the epoch, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

        return "Program{" +
                "start=" + simpleDateFormat.format(realmGet$start()) +
                ", program='" + realmGet$program() + '\'' +
                ", week=" + realmGet$week() +
                ", status=" + status +
                ", nameChannel='" + realmGet$nameChannel() + '\'' +
                '}';
    }
}
