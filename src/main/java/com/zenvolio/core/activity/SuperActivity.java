/*
 * The base activity keeps the interest id read at creation and a single reusable progress dialog.
 * It tags network requests with itself so onDestroy can cancel them together. Permission checks
 * request only what is missing and report the first denial to noPermissionBack, which subclasses
 * may override.
 */
package com.zenvolio.core.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.util.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/** The base of every screen: its interest id, progress display, requests and permissions. */
public class SuperActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The request code checkPermissions uses; results that carry any other code are ignored.
     */
    private static final int PERMISSION_REQUEST = 0x7f01;

    protected String TAG = getClass().getSimpleName();
    protected long bindIid;
    protected LayoutInflater layoutInflater;
    protected View rootView;
    protected boolean changeStatusBar;
    protected String[] needPermissions;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        bindIid = BaseApplication.getInterestId();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's layout params from the file are not applied.
        // rootView keeps the inflated view for subclasses.
        rootView = layoutInflater.inflate(layoutResID, null);
        super.setContentView(rootView);
    }

    public long getBindIid() {
        return bindIid;
    }

    public boolean isChangeStatusBar() {
        return changeStatusBar;
    }

    public Object getActivityClass() {
        return getClass().getName();
    }

    public void showProgress() {
        showProgressPercent(null);
    }

    protected void showProgressPercent(String text) {
        // Created once and reused, so later calls only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(text);
        // Showing a dialog on a finishing activity can fail with a bad token, so nothing is shown
        // then. A dialog that is already visible is not shown twice.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void executeRequest(ApiRequest request) {
        executeRequest(request, true);
    }

    /**
     * Nothing here dismisses the dialog, so the code that handles the response has to call
     * dismissProgress.
     */
    public void executeRequest(ApiRequest request, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // This tag is what cancelAll(this) in onDestroy matches.
        request.setTag(this);
        ApiRequest.getQueue(this).add(request);
    }

    /** Asks for the permissions not granted yet; a refusal calls noPermissionBack. */
    protected void checkPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no request is made and no callback follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array triggers nothing. Only the first denial calls noPermissionBack.
        for (int result : grantResults) {
            if (requestCode == PERMISSION_REQUEST && result != PackageManager.PERMISSION_GRANTED) {
                noPermissionBack();
                return;
            }
        }
    }

    public void noPermissionBack() {
        BaseUtils.showToast(this, getString(R.string.no_permission));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog's window from leaking as the activity goes away.
        dismissProgress();
        ApiRequest.getQueue(this).cancelAll(this);
        super.onDestroy();
    }
}
