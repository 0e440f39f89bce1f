/*
 * The getbyrid answer: the shared envelope plus the comment list, which is null when the JSON has
 * none.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

public class ComponentCommentGetbyRidResponse extends BaseResponse {

    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
