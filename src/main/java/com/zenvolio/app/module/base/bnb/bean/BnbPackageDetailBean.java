/*
 * A Gson target for one package. The nested Response wraps it under "data" next to BaseResponse's
 * fields. content stays a raw string that needs a second parse.
 */
package com.zenvolio.app.module.base.bnb.bean;

import com.zenvolio.core.network.restful.api.BaseResponse;

/** A package's details (Gson target); content is a JSON array of CommonContent. */
public class BnbPackageDetailBean {

    private String name;
    private String image;
    private int saleCount;
    private double basePrice;
    private String content;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public String getContent() {
        return content;
    }

    /**
     * A request typed with this class gets the package through getData.
     */
    public static class Response extends BaseResponse {

        private BnbPackageDetailBean data;

        public BnbPackageDetailBean getData() {
            return data;
        }
    }
}
