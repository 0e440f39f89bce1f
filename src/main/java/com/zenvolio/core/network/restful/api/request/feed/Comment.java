/*
 * Gson fills every field from a comment-list answer, and the class only exposes them. Fields
 * missing from the JSON stay null, or 0 for ctime. ctime is also the value the comment params take
 * to page past this comment.
 */
package com.zenvolio.core.network.restful.api.request.feed;

/** A comment (Gson target): what it says, who wrote it and replied to, and its target as keyPoint "type_id". */
public class Comment {

    private String keyPoint;
    private String subKeyPoint;
    private String ext;
    private String imgPath;
    private String replyname;
    private String comment;
    private String nickName;
    private long ctime;

    public String getKeyPoint() {
        return keyPoint;
    }

    public String getSubKeyPoint() {
        return subKeyPoint;
    }

    public String getExt() {
        return ext;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getReplyname() {
        return replyname;
    }

    public String getComment() {
        return comment;
    }

    public String getNickName() {
        return nickName;
    }

    public long getCtime() {
        return ctime;
    }
}
