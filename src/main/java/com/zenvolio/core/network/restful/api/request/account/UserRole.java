/*
 * Gson fills the fields from the sign-in answer. visitor builds the one role that does not come
 * from the backend: only the interest and a fixed nickname are set, so its id is 0 and its image
 * path is null.
 */
package com.zenvolio.core.network.restful.api.request.account;

/** A role of the signed-in user in one interest (Gson target of sign-in). */
public class UserRole {

    private long id;
    private long interestId;
    private String imgPath;
    private String nickname;

    /** The role that stands in where nobody signed in. */
    public static UserRole visitor(long interestId) {
        UserRole role = new UserRole();
        role.interestId = interestId;
        role.nickname = "游客";
        return role;
    }

    public long getId() {
        return id;
    }

    public long getInterestId() {
        return interestId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getNickname() {
        return nickname;
    }
}
