/*
 * Holds one map point as Gson fills it from JSON. The JSON "id" lands in stringID, and the
 * remaining fields use their own names. num, color, shape and address have getters only, so their
 * values come from deserialization alone. The class is Serializable, and GeoPoint is too, so a
 * Bubble can travel whole in an intent or bundle.
 */
package com.zenvolio.app.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvolio.core.bean.OperateMapAction;

import java.io.Serializable;

/** A point on the map (Gson target): its place, image, count badge, colour, shape, kind (dtype) and action. */
public class Bubble implements Serializable {

    /**
     * The JSON key "id" fills this field.
     */
    @SerializedName("id")
    private String stringID;
    private String did;
    private int dtype;
    private GeoPoint location;
    private String img;
    private int num;
    private int color;
    private int shape;
    private String address;
    private OperateMapAction action;
    /**
     * transient keeps this flag out of both Gson and Java serialization. A deserialized or passed
     * copy therefore always starts with false.
     */
    private transient boolean cLoad;

    public String getStringID() {
        return stringID;
    }

    public void setStringID(String stringID) {
        this.stringID = stringID;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public int getColor() {
        return color;
    }

    public int getShape() {
        return shape;
    }

    public String getAddress() {
        return address;
    }

    public OperateMapAction getAction() {
        return action;
    }

    public void setAction(OperateMapAction action) {
        this.action = action;
    }

    public boolean isCLoad() {
        return cLoad;
    }

    public void setCLoad(boolean cLoad) {
        this.cLoad = cLoad;
    }
}
