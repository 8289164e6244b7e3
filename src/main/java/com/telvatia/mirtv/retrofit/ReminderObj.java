/*
 * Reminder record stored in Realm, with id as the primary key, and mapped by Gson. Each Realm
 * access opens the default instance and closes it before returning, copying results out with
 * copyFromRealm so they stay readable afterwards. save gives an unsaved reminder (id 0) one more
 * than the largest stored id, inserts or replaces its row, then hands the reminder to
 * RemindScheduler. delete removes the row with this id, if there is one, and then makes the same
 * scheduler call.
 */
package com.telvatia.mirtv.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvatia.mirtv.services.remind.RemindScheduler;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ReminderObj extends RealmObject {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private long id;

    @Expose
    @SerializedName("start")
    private long start;

    @Expose
    @SerializedName("program")
    private String program;

    @Expose
    @SerializedName("channelName")
    private String channelName;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("jobId")
    private int jobId;

    @Expose
    @SerializedName("img")
    private String img;

    /**
     * Injects the proxy context before the setters below, as the other Realm models do.
     */
    public ReminderObj() {

        // Initialize Realm objects
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // 0 marks an unsaved reminder, which save replaces with one past the largest stored id;
        // jobId starts at -1.
        realmSet$id(0);

        realmSet$program("");
        realmSet$jobId(-1);
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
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

    public String realmGet$channelName() {
        return channelName;
    }

    public void realmSet$channelName(String channelName) {
        this.channelName = channelName;
    }

    public int realmGet$status() {
        return status;
    }

    public void realmSet$status(int status) {
        this.status = status;
    }

    public int realmGet$jobId() {
        return jobId;
    }

    public void realmSet$jobId(int jobId) {
        this.jobId = jobId;
    }

    public String realmGet$img() {
        return img;
    }

    public void realmSet$img(String img) {
        this.img = img;
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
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

    public String getChannelName() {
        return realmGet$channelName();
    }

    public void setChannelName(String channelName) {
        realmSet$channelName(channelName);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getJobId() {
        return realmGet$jobId();
    }

    public void setJobId(int jobId) {
        realmSet$jobId(jobId);
    }

    public String getImg() {
        return realmGet$img();
    }

    public void setImg(String img) {
        realmSet$img(img);
    }

    /**
     * @return List<ReminderObj> Get list of all saved reminders, done ones too
     */
    private List<ReminderObj> getListRemindObj() {
        // Get a Realm instance for this thread
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the results before close, since managed objects can't be read
        // after their Realm closes.
        List<ReminderObj> result = realm.copyFromRealm(realm.where(ReminderObj.class).findAll());
        realm.close();

        return result;
    }

    /**
     * @param id id of the reminder
     * @return ReminderObj Get reminder by id
     */
    public static ReminderObj getRemindObjById(long id) {
        // Get a Realm instance for this thread
        Realm realm = Realm.getDefaultInstance();
        // The copy must be made before closing, because the managed result is unusable after
        // close; returns null when no row has this id.
        ReminderObj result = realm.where(ReminderObj.class).equalTo("id", id).findFirst();

        if(result != null) {
            result = realm.copyFromRealm(result);
            realm.close();

            return result;
        }

        realm.close();

        return null;
    }

    /**
     * Save reminder in Realm
     */
    public void save() {
        // The id is fixed before the transaction starts; getLastId opens and closes its own Realm
        // first.
        if(getId() == 0) { setId(getLastId()); }

        // Get a Realm instance for this thread
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // With id as the primary key, an existing row with the same id is overwritten, so saving
        // again updates that row instead of adding a second one.
        realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();
        // Closed before scheduling, so the scheduler runs after the write is committed.
        realm.close();

        // Schedule reminders
        RemindScheduler.create().schedule(this);
    }

    public void delete() {
        // Get a Realm instance for this thread
        Realm realm = Realm.getDefaultInstance();
        // Looks the row up by id rather than by object identity, so this can be an unmanaged copy;
        // when no row matches, nothing is deleted but the scheduler call still runs.
        RealmObject result = realm.where(ReminderObj.class).equalTo("id", getId()).findFirst();

        if(result != null) {
            realm.beginTransaction();
            result.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();

        // Schedule reminders
        RemindScheduler.create().schedule(this);
    }

    /**
     * @return long Return last ID for saved reminders
     */
    private long getLastId() {
        // Every stored reminder counts, done ones too, so a new id never overwrites one. Example:
        // stored ids 3 and 7 give 8. With none stored, the result is 1.
        List<ReminderObj> reminderObjs = getListRemindObj();
        if(reminderObjs.size() > 0) {

            // Sort list by id
            Collections.sort(reminderObjs, new RemindIdComparator());

            // The list is sorted ascending, so the last element carries the largest id.
            return reminderObjs.get(reminderObjs.size() - 1).getId() + 1;
        }

        return 1;
    }

    @Override
    public String toString() {
        // Shows start both as raw milliseconds and formatted in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

        return "ReminderObj{" +
                "id=" + realmGet$id() +
                ", start=" + realmGet$start() +
                ", startInDate=" + simpleDateFormat.format(realmGet$start()) +
                ", program='" + realmGet$program() + '\'' +
                ", channelName='" + realmGet$channelName() + '\'' +
                ", status=" + realmGet$status() +
                ", jobId=" + realmGet$jobId() +
                ", img='" + realmGet$img() + '\'' +
                '}';
    }

    /**
     * Orders by id ascending using explicit comparisons, since casting a long difference to int
     * could give the wrong sign.
     */
    private class RemindIdComparator implements Comparator<ReminderObj> {
        @Override
        public int compare(ReminderObj reminderObj1, ReminderObj reminderObj2) {

            if(reminderObj1.getId() > reminderObj2.getId()) { return 1; }
            else if(reminderObj1.getId() < reminderObj2.getId()) { return -1; }
            else { return 0; }
        }
    }
}
