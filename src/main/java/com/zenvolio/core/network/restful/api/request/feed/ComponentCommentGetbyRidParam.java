/*
 * Posts to component/comment/getbyrid with the access token and parses the answer as
 * ComponentCommentGetbyRidResponse. Set the rid and, to page on, the ctime of the oldest comment
 * shown.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.network.restful.api.ApiParam;

/** The comments on a role's targets, older than ctime (0: the newest). */
public class ComponentCommentGetbyRidParam extends ApiParam {

    public ComponentCommentGetbyRidParam(String accessToken) {
        super(accessToken);
        setUrl("component/comment/getbyrid");
        setResponseClazz(ComponentCommentGetbyRidResponse.class);
    }

    public void setApiCtime(long ctime) {
        putParam("ctime", ctime);
    }

    public void setApiRid(long rid) {
        putParam("rid", rid);
    }
}
