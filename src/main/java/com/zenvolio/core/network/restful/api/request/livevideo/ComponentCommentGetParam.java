/*
 * Posts to component/comment/get with the access token and parses the answer as
 * ComponentCommentGetResponse.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.ApiParam;

/** A page of the comments of a key point, newest first, older (lt) than ctime (0: the newest). */
public class ComponentCommentGetParam extends ApiParam {

    public ComponentCommentGetParam(String accessToken) {
        super(accessToken);
        setUrl("component/comment/get");
        setResponseClazz(ComponentCommentGetResponse.class);
    }

    public void setApiIid(long iid) {
        putParam("iid", iid);
    }

    public void setApiCtime(long ctime) {
        putParam("ctime", ctime);
    }

    public void setApiKeyPoint(String keyPoint) {
        putParam("keyPoint", keyPoint);
    }

    /**
     * Sent as a JSON boolean. Each setter stores its value under the key the backend reads, so
     * calling one twice keeps the last value.
     */
    public void setLt(boolean lt) {
        putParam("lt", lt);
    }

    public void setPageSize(int pageSize) {
        putParam("pageSize", pageSize);
    }
}
