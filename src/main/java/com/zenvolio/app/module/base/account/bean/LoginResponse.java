/*
 * A Gson target for the login reply. Success and message come from BaseResponse, and the three
 * extra fields are read-only here.
 */
package com.zenvolio.app.module.base.account.bean;

import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.List;

/** Sign-in's answer: the account's token, user id and roles. */
public class LoginResponse extends BaseResponse {

    private String accessToken;
    private long userId;
    private List<UserRole> roles;

    public String getAccessToken() {
        return accessToken;
    }

    public long getUserId() {
        return userId;
    }

    public List<UserRole> getRoles() {
        return roles;
    }
}
