/*
 * The answer to ComponentCommentGetParam: the shared envelope plus the page of comments, which is
 * null when the JSON has none.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.request.feed.Comment;

import java.util.List;

public class ComponentCommentGetResponse extends BaseResponse {

    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
