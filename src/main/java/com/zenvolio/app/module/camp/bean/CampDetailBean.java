/*
 * Gson fills these fields from the camp/get reply, and they are read only through getters.
 * Response wraps the bean as data next to BaseResponse's status. CampInfoFragment builds its row
 * list from dateType and packages.
 */
package com.zenvolio.app.module.camp.bean;

import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/** A camp's details (Gson target): its host, place, description, date type (1 a stay, 3 one date) and packages. */
public class CampDetailBean {

    private String name;
    private String hostName;
    private String hostImg;
    private long hostRid;
    private String slogan;
    private String address;
    private double lat;
    private double lng;
    private String desc;
    private int dateType;
    /**
     * May be null when the reply has none; CampInfoFragment checks for null before it counts
     * packages.
     */
    private List<CampPackBean> packages;

    public String getName() {
        return name;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostImg() {
        return hostImg;
    }

    public long getHostRid() {
        return hostRid;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDesc() {
        return desc;
    }

    public int getDateType() {
        return dateType;
    }

    public List<CampPackBean> getPackages() {
        return packages;
    }

    /**
     * Reply envelope for camp/get. getData() is null when the body carries no data field.
     */
    public static class Response extends BaseResponse {

        private CampDetailBean data;

        public CampDetailBean getData() {
            return data;
        }
    }
}
