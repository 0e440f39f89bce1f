/*
 * Posts the typed account and password to the login endpoint when the login button is clicked. On
 * success it stores the token, user id and roles through BaseApplication.saveAccount, opens the
 * activity that IndexManager names as the index, and finishes itself. Back then does not return to
 * the sign-in screen. On a failed answer it shows the server's message. Network errors go to
 * MyResponseErrorListener.
 */
package com.zenvolio.app.module.base.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.account.bean.LoginResponse;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.index.IndexManager;

/** The plain sign-in screen: signs in through the backend and keeps the account's roles. */
public class LoginActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setAppBarTitle("登录");
        ((TextView) findViewById(R.id.fromTv)).setText("from: " + getIntent().getIntExtra("from", 0));
        findViewById(R.id.loginBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.loginBtn) {
            super.onClick(v);
            return;
        }
        ApiParam param = new ApiParam();
        param.setUrl(Url.ACCOUNT_LOGIN);
        param.setResponseClazz(LoginResponse.class);
        // The fields are read when the button is clicked and sent as typed, empty or not.
        param.putParam("account", ((EditText) findViewById(R.id.accountEt)).getText().toString());
        param.putParam("password", ((EditText) findViewById(R.id.passwordEt)).getText().toString());
        executeRequest(new ApiRequest<>(param, new MyResponseListener<LoginResponse>(this) {
            @Override
            public void onResponse(LoginResponse response) {
                // The base listener's handling runs before the success check.
                super.onResponse(response);
                if (!response.isSuccess()) {
                    BaseUtils.showToast(LoginActivity.this, response.getMsg());
                    return;
                }
                // The account is stored before the index activity starts, so that screen can read
                // it.
                BaseApplication.saveAccount(response.getAccessToken(), response.getUserId(), response.getRoles());
                startActivity(new Intent(LoginActivity.this, IndexManager.getIndexActivity()));
                finish();
            }
        }, new MyResponseErrorListener(this)));
    }
}
