/*
 * A Gson target for a charge video, and the nested Response wraps it under "data". Only coin has a
 * setter, so it is the one field callers can change after loading.
 */
package com.zenvolio.app.module.base.video.bean;

import com.zenvolio.core.network.restful.api.BaseResponse;

/** A charge video's details (Gson target): cost 0 once the role has bought it. */
public class ChargeVideoDetails {

    private long id;
    private String title;
    private String url;
    private double cost;
    private int coin;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public double getCost() {
        return cost;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public static class Response extends BaseResponse {

        private ChargeVideoDetails data;

        public ChargeVideoDetails getData() {
            return data;
        }
    }
}
