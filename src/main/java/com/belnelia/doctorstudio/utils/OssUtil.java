/*
 * Uploads a batch of local files to an OSS bucket with temporary STS credentials and reports the
 * batch outcome through OnUploadListener. init must run before startUpload, which builds the
 * client, queues one asynchronous put per path and starts a one-second polling timer. Each put
 * records its result in isSuccess at its own index; the timer reports success once every slot is
 * true, or failure on its tenth tick. getPicUrl signs a read URL with the client built by the last
 * startUpload.
 */
package com.belnelia.doctorstudio.utils;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belnelia.doctorstudio.model.entities.UploadToken;
import com.belnelia.doctorstudio.security.MD5Encrypt;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OssUtil {
    private OSS oss;
    private OnUploadListener onUploadListener = null;
    private String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * One flag per queued upload, indexed like imagePaths; it is written from SDK callbacks and
     * read by the timer thread, so every access locks on the list itself.
     */
    private ArrayList<Boolean> isSuccess = new ArrayList<>();
    private Timer timer;
    private TimerTask task;
    /**
     * Ticks counted by the timer task since startUpload; reaching 10 ends the wait with a failure
     * report.
     */
    private int timeOut = 0;
    private Activity context;
    private UploadToken uploadToken;

    public static String getPicNameFromPath(String picturePath) {

        // Backslashes are turned into slashes before splitting. A path with no separator gives an
        // empty name: "a.png" yields "" while "/sd/a.png" yields "a.png".
        String[] temp = picturePath.replaceAll("\\\\", "/").split("/");

        String fileName = "";
        if (temp.length > 1) {

            fileName = temp[temp.length - 1];

        }

        return fileName;

    }

    public void init(Activity context, UploadToken uploadToken) {
        this.uploadToken = uploadToken;
        this.context = context;
    }

    public void startUpload(final ArrayList<String> paths, final int type) {
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时15秒
        conf.setConnectionTimeout(15 * 1000);
        // socket超时15秒
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数5个
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试2次
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        // The STS key id, secret and security token come from the UploadToken set in init; without
        // init this dereferences null.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadToken.getAccessKeyId(), uploadToken.getAccessKeySecret(), uploadToken.getSecurityToken());

        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        timeOut = 0;
        synchronized (isSuccess) {
            isSuccess.clear();
        }
        imagePaths.clear();
        // Edits the caller's list itself, removing the first placeholder entry, so the timer's
        // size check compares against the trimmed list.
        if (paths.contains("默认图片"))
            paths.remove("默认图片");
        imagePaths.addAll(paths);
        // Cancels a timer left from an earlier batch so only one poller reports.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // With a one-second delay and period, the tenth tick comes about ten seconds after
                // start.
                timeOut++;
                if (timeOut == 10) {
                    if (timer != null)
                        timer.cancel();
                    timer = null;
                    if (onUploadListener != null)
                        onUploadListener.onUploadState(false, type);
                }
                // All slots must be filled and every one true. With an empty list both sizes are 0
                // but allSucceeded stays false, so only the timeout ever reports.
                synchronized (isSuccess) {
                    if (isSuccess.size() == paths.size()) {
                        boolean allSucceeded = false;
                        for (int j = 0; j < isSuccess.size(); j++) {
                            if (isSuccess.get(j)) {
                                allSucceeded = true;
                            } else {
                                allSucceeded = false;
                                break;
                            }
                        }
                        if (allSucceeded && onUploadListener != null) {
                            onUploadListener.onUploadState(true, type);
                            // Stops polling so success is reported once.
                            destroyTime();
                        }
                    }
                }
            }
        };
        timer.schedule(task, 1000, 1000);
        for (int i = 0; i < imagePaths.size(); i++) {
            if (type == 0) {
                // Object keys are the MD5 of the file name: type 0 gets a .png key at the bucket
                // root, any other type goes under voices/ with .mp3. Files with equal names map to
                // the same key.
                uploadImage(i, MD5Encrypt.encryptMD5(OssUtil.getPicNameFromPath(imagePaths.get(i))) + ".png", imagePaths.get(i));
            } else {
                String fn = "voices/" + MD5Encrypt.encryptMD5(OssUtil.getPicNameFromPath(imagePaths.get(i))) + ".mp3";
                uploadImage(i, fn, imagePaths.get(i));
            }
        }
    }

    private void uploadImage(final int pos, String fileName, String filePath) {
        // Every upload targets the same bucket and asks for AES256 server-side encryption.
        PutObjectRequest put = new PutObjectRequest("kangai365", fileName, filePath);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setHeader("x-oss-server-side-encryption", "AES256");
        put.setMetadata(objectMetadata);
        synchronized (isSuccess) {
            // The slot is claimed before the request is sent. startUpload calls this with pos
            // rising from 0 after clearing the list, so add(pos, false) appends.
            isSuccess.add(pos, false);
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                synchronized (isSuccess) {
                    // Runs on an SDK callback thread, hence the lock shared with the timer task.
                    isSuccess.set(pos, true);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                synchronized (isSuccess) {
                    // A failed slot stays false, so a batch with any failure can only end through
                    // the timeout report.
                    isSuccess.set(pos, false);
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * oss is created in startUpload, so that must have run first; a ClientException yields an
     * empty string.
     */
    public String getPicUrl(String fileName) {

        String url = "";
        try {
            // 生成图片访问的签名url，过期时间为30分钟。
            url = oss.presignConstrainedObjectURL("kangai365", fileName, 30 * 60);

        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }

    public void destroyTime() {
        // Cancels both timer and task; the listener is kept, so a later startUpload can report
        // again.
        if (timer != null)
            timer.cancel();
        if (task != null)
            task.cancel();
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener {
        void onUploadState(boolean isSuccess, int type/*0 photo 1 voice*/);
    }
}
