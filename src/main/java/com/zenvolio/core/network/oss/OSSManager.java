/*
 * Uploads a local file to an OSS bucket asynchronously and reports progress, success or failure on
 * the main thread. uploadFile builds the object key from the file type, the user id and the
 * caller's key plus the file's extension. It then derives the object's path-style address and
 * gives a put request to a client that getClient creates for each upload from the string
 * resources. Every SDK callback is reposted through one main-looper Handler, so OSSCallback
 * methods may touch views.
 */
package com.zenvolio.core.network.oss;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;

/**
 * Uploads files with the OSS SDK to the endpoint, bucket and keys of the string resources oss_endpoint, oss_bucket,
 * oss_access_key_id and oss_access_key_secret, under "fileType/userId/key.extension"; callbacks come on the main thread.
 */
public class OSSManager {

    /**
     * Created when the class loads, from the main looper; every SDK callback reaches the caller
     * through it.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Req and Res are the SDK's request and result types. onProgress is optional and does nothing
     * unless overridden.
     */
    public abstract static class OSSCallback<Req, Res> {

        public abstract void onSuccess(Req request, Res result, String localPath, String ossPath);

        public abstract void onFailure(boolean isCancelled, Req request, ClientException clientException,
                                       ServiceException serviceException);

        public void onProgress(Req request, long current, long total) {
        }
    }

    /**
     * Path-style access matches the endpoint/bucket/key form of the address that uploadFile
     * reports.
     */
    private static OSSClient getClient() {
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setPathStyleAccessEnable(true);
        return new OSSClient(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider(BaseApplication.getContext().getString(R.string.oss_access_key_id),
                        BaseApplication.getContext().getString(R.string.oss_access_key_secret)), configuration);
    }

    public static void uploadFile(long userId, int fileType, final String localPath, String key,
                                  final OSSCallback<PutObjectRequest, PutObjectResult> callback) {
        // The extension is the text from the last dot of the last path segment. For a path ending
        // in b.photo.jpg, with fileType 2, userId 15 and key abc, the object key is 2/15/abc.jpg.
        // A segment without a dot adds nothing.
        String name = Uri.parse(localPath).getLastPathSegment();
        String objectKey = fileType + "/" + userId + "/" + key + (name != null && name.contains(".")
                ? name.substring(name.lastIndexOf('.')) : "");
        String bucket = BaseApplication.getContext().getString(R.string.oss_bucket);
        // Built from the resources rather than returned by the SDK, so it matches the stored
        // object only while the endpoint and bucket resources match the upload.
        final String ossPath = BaseApplication.getContext().getString(R.string.oss_endpoint) + "/" + bucket + "/" + objectKey;
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localPath);
        // The SDK calls this on its own thread, many times per upload; each call is posted to the
        // main thread separately.
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, final long current, final long total) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(request, current, total);
                    }
                });
            }
        });
        // Returns at once; the result comes later through the callbacks below.
        getClient().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result, localPath, ossPath);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // isCancelled is true only for a client-side cancel. A null
                        // clientException, as when only the server reports an error, gives false.
                        callback.onFailure(clientException != null && clientException.isCanceledException(), request,
                                clientException, serviceException);
                    }
                });
            }
        });
    }
}
