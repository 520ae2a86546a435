/*
 * Shows a loading screen while it fetches a task's preview URLs, downloads the page archive and
 * then the model archive, and opens WebActivity to show them. onCreate reads the task id and runs
 * initData on a background thread. initData checks the preview URLs, then sends both URLs to an
 * RxJava subscriber on an IO thread, which calls downloadAndOpen for each in turn. Every outcome
 * goes through previewCallBackAndPostEvent, which notifies the listener held in the static fields
 * set by initParameters, posts a preview task event and finishes the activity.
 */
package com.huawei.hms.materialgeneratesdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.huawei.hms.materialgeneratesdk.R;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTexturePreviewListener;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.PreviewUrlBean;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.ResultUrl;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.PreviewTaskEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.EventBaseInfo;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.util.DownLoadUrlUtils;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;
import com.huawei.hms.materialgeneratesdk.works.PreviewUrlWork;
import com.huawei.secure.android.common.intent.SafeIntent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Loading activity class
 */
public class LoadingActivity extends Activity {
    /**
     * Static, so every instance shares it; initParameters must set it before the activity starts,
     * and each later call replaces it.
     */
    private static Modeling3dTexturePreviewListener mListener;

    /**
     * Also set by initParameters; previewCallBackAndPostEvent writes end time and result into it
     * without a null check, so it must be set before any result is reported.
     */
    private static EventBaseInfo mbaseInfo;

    private String taskId = "";

    private Observable<String> observable;

    private Disposable disposable;

    /**
     * The model URL is saved as model.zip with file type 1, and any other URL as html.zip with
     * type 0, both in the cache directory. A result of 0 opens WebActivity with the same intent
     * extras, if the activity is still alive, and reports success. A result of -1 is neither
     * reported nor opened, and any other code is reported as an error.
     */
    private void downloadAndOpen(ResultUrl model, String url) throws Throwable {
        String locationFilePath = getCacheDir().getPath() + File.separator;
        int downResult;
        String fileName = "html.zip";
        int fileType = 0;
        String newFileName = locationFilePath + fileName;
        //1、下载文件
        if (url.equals(model.getUrl())) {
            fileName = "model.zip";
            fileType = 1;
            newFileName = locationFilePath + fileName;
        }
        DownLoadUrlUtils downLoadUrlUtils = new DownLoadUrlUtils();
        downResult = downLoadUrlUtils.downloadFile(url, newFileName, fileType);

        if (downResult == 0) {
            SafeIntent oldIntent = new SafeIntent(getIntent());
            oldIntent.setClassName(this, "com.huawei.hms.materialgeneratesdk.ui.WebActivity");
            if (isActivityEnable()) {
                startActivity(oldIntent);
            }
            previewCallBackAndPostEvent(mbaseInfo, downResult);
        } else if (downResult != -1) {
            previewCallBackAndPostEvent(mbaseInfo, downResult);
        }
    }

    private void initData() {
        PreviewUrlWork previewUrlWork = new PreviewUrlWork(taskId);
        PreviewUrlResponse previewUrlResponse = previewUrlWork.previewUrl();
        // A missing or non-success return code is mapped to an error code and reported, and
        // nothing is downloaded.
        if (previewUrlResponse.getRetCode() == null
                || !previewUrlResponse.getRetCode().equals(Modeling3dTextureInnerConstants.SUCCESS)) {
            previewCallBackAndPostEvent(mbaseInfo, ResponseUtils.retCodeToErrorCode(previewUrlResponse.getRetCode()));
            return;
        }
        PreviewUrlBean data = previewUrlResponse.getData();
        if (data == null) {
            previewCallBackAndPostEvent(mbaseInfo, 1206);
            return;
        }
        Gson gson = new Gson();
        ResultUrl model = gson.fromJson(data.getResultUrl(), ResultUrl.class);
        ResultUrl html = gson.fromJson(data.getHtmlUrl(), ResultUrl.class);
        // Both the page and model descriptors must parse and carry a URL, or 1206 is reported.
        if (html == null || model == null || html.getUrl() == null || model.getUrl() == null) {
            previewCallBackAndPostEvent(mbaseInfo, 1206);
            return;
        }

        // initData runs off the main thread, so the layout is set on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.loading_material_layout);
            }
        });
        observable = Observable.just(html.getUrl(), model.getUrl());
        // Observable.just emits the page URL first and then the model URL, and both are downloaded
        // one after the other on an IO thread; disposable is kept so back navigation can stop it.
        disposable = observable.observeOn(Schedulers.io()).subscribe(url -> downloadAndOpen(model, url));
    }

    public static void initParameters(Modeling3dTexturePreviewListener listener, EventBaseInfo baseInfo) {
        mListener = listener;
        mbaseInfo = baseInfo;

    }

    private boolean isActivityEnable() {
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Code 0 means success and calls onResult with a null second argument. Because result is
     * reassigned for 1213, the event's result detail also records 1206.
     */
    private void previewCallBackAndPostEvent(EventBaseInfo baseInfo, int result) {
        if (mListener != null) {
            if (result == 0) {
                mListener.onResult(taskId, null);
            } else {
                // 1213 is reported to the listener as 1206
                if (result == 1213) {
                    result = 1206;
                    mListener.onError(taskId, result, Modeling3dTextureErrorsMessage.getMsg(result));
                } else {
                    mListener.onError(taskId, result, Modeling3dTextureErrorsMessage.getMsg(result));
                }

            }
        }
        baseInfo.setEndTime(System.currentTimeMillis());
        baseInfo.setResultDetail(String.valueOf(result));
        PreviewTaskEvent.postEvent(baseInfo);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Disposing keeps URLs that have not yet been delivered from being downloaded.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        taskId = safeIntent.getStringExtra("taskId");
        // A single-thread executor runs initData once; shutdown only refuses new tasks, so the
        // queued one still runs.
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
        es.shutdown();
    }
}
