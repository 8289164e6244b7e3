/*
 * Channel record that Gson fills from JSON, using the names given in @SerializedName, and that
 * Realm stores, with the channel's programs held as a RealmList of Program. Each field has a
 * realmGet$/realmSet$ pair. The public getters, setters and toString reach the fields only through
 * that pair, so Realm's proxy subclass, which overrides the pair, can serve a managed object from
 * the database. The constructor gives every instance an empty program list.
 */
package com.telvatia.mirtv.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ChannelItem extends RealmObject {

    private int id;

    @SerializedName("position")
    @Expose
    private int position;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("timeUpdate")
    @Expose
    private long timeUpdate;

    @SerializedName("timeZone")
    @Expose
    private int timeZone;

    @SerializedName("timeZoneTmp")
    @Expose
    private int timeZoneTmp;

    @SerializedName("searchName")
    @Expose
    private String searchName;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("box")
    @Expose
    private boolean box;

    @SerializedName("img")
    @Expose
    private String img;

    /**
     * Gson fills this from a JSON array under listProgram; as a RealmList of RealmObjects, Realm
     * keeps it as links to Program rows.
     */
    @SerializedName("listProgram")
    @Expose
    private RealmList<Program> listProgram;

    public ChannelItem() {

        // Initialize realm objects
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // Set through the setter so that a proxy stores it; the empty list keeps toString's size()
        // call from meeting null on a new object.
        realmSet$listProgram(new RealmList<>());
    }

    /**
     * Plain accessors over the fields: on an unmanaged object they are the storage, while a
     * managed proxy overrides them.
     */
    public RealmList<Program> realmGet$listProgram() {
        return listProgram;
    }

    public void realmSet$listProgram(RealmList<Program> listProgram) {
        this.listProgram = listProgram;
    }

    public int realmGet$timeZone() {
        return timeZone;
    }

    public void realmSet$timeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int realmGet$timeZoneTmp() {
        return timeZoneTmp;
    }

    public void realmSet$timeZoneTmp(int timeZoneTmp) {
        this.timeZoneTmp = timeZoneTmp;
    }

    public String realmGet$searchName() {
        return searchName;
    }

    public void realmSet$searchName(String searchName) {
        this.searchName = searchName;
    }

    public String realmGet$category() { return category; }

    public void realmSet$category(String category) {
        this.category = category;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public long realmGet$timeUpdate() {
        return timeUpdate;
    }

    public void realmSet$timeUpdate(long timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public boolean realmGet$box() {
        return box;
    }

    public void realmSet$box(boolean box) {
        this.box = box;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public int realmGet$position() {
        return position;
    }

    public void realmSet$position(int position) {
        this.position = position;
    }

    public String realmGet$img() {
        return img;
    }

    public void realmSet$img(String img) {
        this.img = img;
    }

    /**
     * Each public accessor below forwards to its realmGet$/realmSet$ method, so the same code
     * covers managed and unmanaged objects.
     */
    public long getTimeUpdate() {
        return realmGet$timeUpdate();
    }

    public void setTimeUpdate(long timeUpdate) {
        realmSet$timeUpdate(timeUpdate);
    }

    public int getTimeZone() {
        return realmGet$timeZone();
    }

    public void setTimeZone(int timeZone) {
        realmSet$timeZone(timeZone);
    }

    public int getTimeZoneTmp() {
        return realmGet$timeZoneTmp();
    }

    public void setTimeZoneTmp(int timeZoneTmp) {
        realmSet$timeZoneTmp(timeZoneTmp);
    }

    public String getSearchName() {
        return realmGet$searchName();
    }

    public void setSearchName(String searchName) {
        realmSet$searchName(searchName);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public boolean getBox() {
        return realmGet$box();
    }

    public void setBox(boolean box) {
        realmSet$box(box);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public String getImg() {
        return realmGet$img();
    }

    public void setImg(String img) {
        realmSet$img(img);
    }

    public RealmList<Program> getListProgram() {
        return realmGet$listProgram();
    }

    public void setListProgram(RealmList<Program> listProgram) {
        realmSet$listProgram(listProgram);
    }

    /**
     * Prints the program list's size rather than its items, so it needs a non-null list, which the
     * constructor provides unless setListProgram(null) is called later.
     */
    @Override
    public String toString() {
        return "ChannelItem{" +
                "id=" + realmGet$id() +
                ", position=" + realmGet$position() +
                ", name='" + realmGet$name() + '\'' +
                ", timeUpdate=" + realmGet$timeUpdate() +
                ", timeZone=" + realmGet$timeZone() +
                ", timeZoneTmp=" + realmGet$timeZoneTmp() +
                ", searchName='" + realmGet$searchName() + '\'' +
                ", category='" + realmGet$category() + '\'' +
                ", box=" + realmGet$box() +
                ", listProgram size=" + realmGet$listProgram().size() +
                ", img='" + realmGet$img() + '\'' +
                '}';
    }
}
