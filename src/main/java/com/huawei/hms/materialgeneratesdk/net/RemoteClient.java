/*
 * Sends the texture service's JSON requests and file transfers through one shared client that
 * getInstance creates lazily. Before each JSON call, the code checks that a region is set and that
 * the shared header map holds an app id, an authorization entry and a package name; the check also
 * refreshes the bearer token in that map. It then stamps a new request id, serializes the request
 * with Gson and posts it to each base URL from HttpsUtils.getGrsUrls in list order. The first
 * successful HTTP status stops the loop, and a matching handle method parses that body into the
 * typed response. Downloads run asynchronously and report through listeners. Uploads block the
 * caller and register their call in uploadCallMap so cancelUploadByTaskId can stop them by task
 * id.
 */
package com.huawei.hms.materialgeneratesdk.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.client.RestClientManager;
import com.huawei.hms.materialgeneratesdk.client.RestClientRequestHeaders;
import com.huawei.hms.materialgeneratesdk.client.RestRemoteClient;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureDownloadListener;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.DeleteTaskRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.DeleteTaskResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetTaskIdRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetTaskIdResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetUploadUrlRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetUploadUrlResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.MaterialGenerateRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.MaterialGenerateResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.PreviewUrlRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.ProgressRequestBody;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.QueryRestrictTaskRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.RestrictTaskRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.RestrictTaskResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureQueryReq;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureQueryResp;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureUploadRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureUploadResponse;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureString;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.hms.materialgeneratesdk.util.FileUtils;
import com.huawei.hms.materialgeneratesdk.util.HttpsUtils;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;
import com.huawei.hms.materialgeneratesdk.works.CallCancelFlag;
import com.huawei.hms.materialgeneratesdk.works.TaskFileInfo;
import com.huawei.hms.materialgeneratesdk.works.WorkHandler;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connect to the cloud service.
 */
public class RemoteClient {

    private static final String TAG = "RemoteClient";

    /**
     * Created by getInstance under the class lock and null until the first call.
     */
    private static RemoteClient instance;

    /**
     * Base URLs that every JSON call tries in list order. The constructor overwrites the initial
     * empty list with HttpsUtils.getGrsUrls. If the list ends up empty, each JSON call makes no
     * request and returns its default-constructed response.
     */
    private List<String> urlList = new ArrayList<>();

    /**
     * Reassigned on every attempt inside the URL loops, so it refers only to the service for the
     * base URL tried most recently.
     */
    private RemoteRequestService requestService;

    /**
     * Like requestService, set anew for each base URL attempt; no call reads a value left over
     * from an earlier call.
     */
    private RestRemoteClient restClient;

    /**
     * Built once in the constructor and shared by all calls. isHeaderInvalidate rewrites its
     * Authorization entry and setNewRequestId its X-Request-ID entry, so its contents change on
     * every JSON call.
     */
    private Map<String, String> headers;

    /**
     * Maps a task id to its pending upload call and cancel flag. uploadFile adds the entry before
     * executing and removes it when a response arrives or a cancel is seen. cancelUploadByTaskId
     * reads the map from another thread while the upload blocks, which is why it is a concurrent
     * map.
     */
    private Map<String, CallCancelFlag> uploadCallMap = new ConcurrentHashMap<>();

    /**
     * Private, so instances come only from getInstance; the base URL list and the default headers
     * are read here once per instance.
     */
    private RemoteClient() {
        urlList = HttpsUtils.getGrsUrls();
        RestClientRequestHeaders headerObject = new RestClientRequestHeaders.Builder().build();
        headers = headerObject.getHeaders();
    }

    /**
     * Get the instance object of a singleton pattern
     *
     * @return Remote client
     */
    public static RemoteClient getInstance() {
        // The class lock is taken on every call, and the null check runs inside it, so only the
        // first caller runs the constructor and all callers get the same object.
        synchronized (RemoteClient.class) {
            if (instance == null) {
                instance = new RemoteClient();
            }
            return instance;
        }
    }

    /**
     * Gson here uses the "yyyy-MM-dd HH:mm:ss" date pattern, so date fields in the JSON must use
     * that form. Gson yields null for an empty body, and that case becomes a response with code
     * 1221 and its message. Only called after the caller has seen a successful status.
     */
    private DeleteTaskResponse handleDeleteTaskResult(Response<String> response) {
        String responseBody = response.getBody();
        DeleteTaskResponse deleteResponse = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson(responseBody, DeleteTaskResponse.class);
        if (deleteResponse == null) {
            deleteResponse = new DeleteTaskResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return deleteResponse;
    }

    /**
     * Checks the status itself as well. A non-successful status and an unparseable body both map
     * to code 1221; otherwise the parsed object is returned unchanged.
     */
    private TextureUploadResponse handleEndUploadResult(Response<String> response) {
        TextureUploadResponse uploadResponse = null;
        if (response.isSuccessful()) {
            String responseBody = response.getBody();
            Gson gson = new Gson();
            uploadResponse = gson.fromJson(responseBody, TextureUploadResponse.class);
            if (uploadResponse == null) {
                uploadResponse = new TextureUploadResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
            }
        } else {
            uploadResponse = new TextureUploadResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return uploadResponse;
    }

    /**
     * Default Gson with no date pattern; a null parse, as from an empty body, becomes code 1221
     * with its message.
     */
    private GetTaskIdResponse handleGetTaskIdResult(Response<String> response) {
        String responseBody = response.getBody();
        Gson gson = new Gson();
        GetTaskIdResponse getTaskIdResponse = gson.fromJson(responseBody, GetTaskIdResponse.class);
        if (getTaskIdResponse == null) {
            getTaskIdResponse = new GetTaskIdResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return getTaskIdResponse;
    }

    /**
     * Same shape as handleGetTaskIdResult: parse with default Gson and fall back to code 1221 when
     * nothing was parsed.
     */
    private GetUploadUrlResponse handleGetUploadUrlResult(Response<String> response) {
        String responseBody = response.getBody();
        Gson gson = new Gson();
        GetUploadUrlResponse getUploadUrlResponse = gson.fromJson(responseBody, GetUploadUrlResponse.class);
        if (getUploadUrlResponse == null) {
            getUploadUrlResponse = new GetUploadUrlResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return getUploadUrlResponse;
    }

    /**
     * Keeps two failures apart. A successful status whose body parses to null gives code 1298,
     * while a non-successful status gives 1221. Dates use the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private PreviewUrlResponse handlePreviewUrlResult(Response<String> response) {
        PreviewUrlResponse resourceUrlResponse = null;
        if (response.isSuccessful()) {
            String responseBody = response.getBody();
            resourceUrlResponse = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                    .fromJson(responseBody, PreviewUrlResponse.class);
            if (resourceUrlResponse == null) {
                resourceUrlResponse = new PreviewUrlResponse(1298, Modeling3dTextureErrorsMessage.getMsg(1298));
            }
        } else {
            resourceUrlResponse = new PreviewUrlResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return resourceUrlResponse;
    }

    /**
     * Parses the restriction query result with the "yyyy-MM-dd HH:mm:ss" date pattern; a null
     * parse becomes code 1221.
     */
    private QueryRestrictTaskResponse handleQueryRestrictTaskResult(Response<String> response) {
        String responseBody = response.getBody();
        QueryRestrictTaskResponse queryRestrictTaskResponse =
            new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson(responseBody, QueryRestrictTaskResponse.class);
        if (queryRestrictTaskResponse == null) {
            queryRestrictTaskResponse =
                new QueryRestrictTaskResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return queryRestrictTaskResponse;
    }

    /**
     * Parses the task query result with the same date pattern as the other query handlers; an
     * empty or null body ends as code 1221.
     */
    private TextureQueryResp handleQueryTaskResult(Response<String> response) {
        String responseBody = response.getBody();
        TextureQueryResp queryTaskResponse = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson(responseBody, TextureQueryResp.class);
        if (queryTaskResponse == null) {
            queryTaskResponse = new TextureQueryResp(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return queryTaskResponse;
    }

    /**
     * Parses the set-restriction result with the date pattern; nothing parsed means code 1221 with
     * its message.
     */
    private RestrictTaskResponse handleRestrictTaskResult(Response<String> response) {
        String responseBody = response.getBody();
        RestrictTaskResponse restrictTaskResponse = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson(responseBody, RestrictTaskResponse.class);
        if (restrictTaskResponse == null) {
            restrictTaskResponse =
                new RestrictTaskResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return restrictTaskResponse;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one counts as not set. Every
     * JSON call runs this before the header check, so an unset region is reported as 1203 even
     * when the headers are also incomplete.
     */
    private boolean isCountryNotSet() {
        if (!TextUtils.isEmpty(MaterialGenApplication.getInstance().getAppSetting().getRegion())) {
            return false;
        }
        return true;
    }


    /**
     * Returns true when a required header is missing, and updates the shared map in place. Checks
     * run in this order: app id, Authorization entry, current token, package name; the first
     * failure logs and returns true. After the token check passes, Authorization becomes "Bearer "
     * plus the token read from MaterialGenApplication at this call, so each request carries the
     * current token. The rewrite comes before the package-name check, so the header is updated
     * even when that last check fails.
     */
    private boolean isHeaderInvalidate(Map<String, String> header) {
        String appId = header.get("appId");
        if (appId == null || appId.isEmpty()) {
            SmartLog.e(TAG, "header app_id is empty");
            return true;
        }
        if (TextUtils.isEmpty(header.get("Authorization"))) {
            SmartLog.e(TAG, "header file api_key is empty");
            return true;
        }
        // Once a call has rewritten Authorization to "Bearer " plus a token, that entry is no
        // longer empty, so on later calls this token check is what rejects a missing token.
        String token = MaterialGenApplication.getInstance().getAuthorizationToken();
        if (token.isEmpty()) {
            SmartLog.e(TAG, "header file api_key is empty");
            return true;
        }
        header.put("Authorization", "Bearer " + token);
        String packageName = header.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SmartLog.e(TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * Default Gson parse of the generation response; a body that yields nothing becomes code 1221
     * with its message.
     */
    private MaterialGenerateResponse materialGenerateResult(Response<String> response) {
        String responseBody = response.getBody();
        Gson gson = new Gson();
        MaterialGenerateResponse materialGenerateResponse = gson.fromJson(responseBody, MaterialGenerateResponse.class);
        if (materialGenerateResponse == null) {
            materialGenerateResponse = new MaterialGenerateResponse(1221, Modeling3dTextureErrorsMessage.getMsg(1221));
        }
        return materialGenerateResponse;
    }

    /**
     * Called once per JSON call, before its URL loop. All attempts across base URLs in that call
     * share the same X-Request-ID, and the next call replaces it.
     */
    private void setNewRequestId() {
        UUID requestId = UUID.randomUUID();
        headers.put("X-Request-ID", String.valueOf(requestId));
    }

    /**
     * Cancel the upload of file by taskid.
     *
     * @param taskId Task info
     */
    public void cancelUploadByTaskId(String taskId) {
        // Empty or null ids return at once. This also keeps a null key away from
        // ConcurrentHashMap.get, which rejects null.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // No entry means no upload for this id is pending in uploadFile, either because none
        // started or because it already finished and was removed, so nothing is cancelled.
        CallCancelFlag callCancelFlag = uploadCallMap.get(taskId);
        if (callCancelFlag != null && callCancelFlag.getCall() != null) {
            // The flag is set before the cancel, so uploadFile finds it when execute fails at once.
            // The entry stays in the map. uploadFile reads this flag when execute yields no
            // response, returns 99 for the cancellation, and removes the entry.
            callCancelFlag.setCancelFlag(true);
            callCancelFlag.getCall().cancel();
            SmartLog.i(TAG, "The upload request is canceled");
        }
    }

    /**
     * Delete Task API
     *
     * @param deleteTaskRequest The Delete Task Request object that will be sent to the server.
     * @param url This is the url of the server API for delete task
     * @return The result of server's response of delete task.
     */
    public DeleteTaskResponse deleteTask(DeleteTaskRequest deleteTaskRequest, String url) {
        // The region is checked before the headers. Either failure returns a response built from a
        // code and its message without any network call.
        if (isCountryNotSet()) {
            return new DeleteTaskResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new DeleteTaskResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        // Callers get this default object when urlList is empty or no attempt yields a response.
        // Failed attempts below overwrite its code, so it reports the code of the last failure it
        // recorded.
        DeleteTaskResponse deleteResponse = new DeleteTaskResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        // Serialized once, so the same JSON body goes to every base URL; the API path is the
        // caller's url rather than a constant.
        String taskParam = gson.toJson(deleteTaskRequest);
        setNewRequestId();
        // Failover: each base URL gets one attempt in list order, and the first successful HTTP
        // status ends the loop.
        for (String baseUrl : urlList) {
            try {
                // A null client skips the request for this base URL.
                restClient = RestClientManager.getInstance().getSimpleRestClient(baseUrl, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    // execute is synchronous, so the calling thread waits here for the server's
                    // answer.
                    response = requestService.request(url, headers, taskParam).execute();
                }
            } catch (IOException e) {
                // An IOException is logged, and code 1221 with its message is recorded in the
                // result that may be returned.
                SmartLog.e(TAG, LogHelper.newMessageBuilder("Delete Task Error:").append(e.getMessage()).toString(), true);
                deleteResponse.setRetCode(1221);
                deleteResponse.setRetMsg(Modeling3dTextureErrorsMessage.getMsg(1221));
            }
            // Without a response, the loop moves on to the next base URL.
            if (response == null) {
                continue;
            }
            // Only a successful status is parsed. Its result replaces the whole object, dropping
            // codes recorded by earlier failed attempts.
            if (response.isSuccessful()) {
                deleteResponse = handleDeleteTaskResult(response);
                break;
            } else {
                // A non-successful status takes the code that ResponseUtils.getRetCode extracts
                // from this response, and then the next base URL is tried.
                deleteResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return deleteResponse;
    }

    /**
     * Get file by url
     *
     * @param taskFileInfo Task file info
     * @param downloadListener Download listener
     * @param downloadFileListener Download file listener
     */
    public void downloadFile(TaskFileInfo taskFileInfo, Modeling3dTextureDownloadListener downloadListener,
            WorkHandler.DownloadFileListener downloadFileListener) {
        // The url and save path come from taskFileInfo; new File does not touch the disk, so
        // nothing is created yet.
        String url = taskFileInfo.getDownloadUrl();
        String savePath = taskFileInfo.getFileSavePath();
        File saveFile = new File(savePath);
        // Unlike the JSON calls, only the headers are validated here, not the region. A failure
        // goes to FileUtils.downloadErrorCallBack with code 1200, and no request is made.
        if (isHeaderInvalidate(headers)) {
            FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo, 1200);
            return;
        }

        // A null or empty url is reported as 1206 before any parsing.
        if (url == null || url.equals("")) {
            FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo, 1206);
            return;
        }
        int index = url.indexOf("//");
        index = url.indexOf('/', index + 2);
        String hostUrl = url.substring(0, index);
        if (hostUrl.equals("")) {
            FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo, 1206);
            return;
        }
        if (!hostUrl.equals("") && !hostUrl.endsWith("/")) {
            hostUrl += "/";
        }
        // The client is built for the file's own host, separate from the base URL list of the JSON
        // calls, and the full url is passed to downloadByGet.
        DownloadRequestService downloadService = RestClientManager.getInstance().getSimpleRestClient(hostUrl, false)
            .create(DownloadRequestService.class);
        // enqueue returns at once, so downloadFile itself reports nothing on success; the outcome
        // arrives later in onResponse or onFailure.
        downloadService.downloadByGet(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Submit<ResponseBody> call, Response<ResponseBody> response) throws IOException {
                // A missing body deletes whatever is at the save path and reports 1227 through the
                // listeners.
                if (response.getBody() == null) {
                    SmartLog.e(TAG, "DownloadFile Error:responseBody is null");
                    FileUtils.deleteQuietly(saveFile);
                    FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo, 1227);
                    return;
                }
                // The stream is read and written on a new thread, so onResponse returns without
                // waiting for the whole file. FileUtils.saveFile2Disk gets the stream, the body's
                // content length and both listeners.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream inputStream = response.getBody().getInputStream();
                        long fileSize = response.getBody().getContentLength();
                        FileUtils.saveFile2Disk(
                            taskFileInfo, inputStream, fileSize, saveFile, downloadListener, downloadFileListener);
                    }
                });
                thread.start();
            }

            @Override
            public void onFailure(Submit<ResponseBody> call, Throwable cause) {
                // A transport failure deletes any partial file at the save path and reports 1227,
                // the same code as a missing body.
                SmartLog.e(TAG, LogHelper.newMessageBuilder("DownloadFile Error:").append(cause.getMessage()).toString(), true);
                FileUtils.deleteQuietly(saveFile);
                FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo, 1227);
            }
        });
    }

    /**
     * This is a API for complete upload response.
     *
     * @param uploadRequest The endUpload Request object that will be sent to the server.
     * @return The result from endUploadRequest API of server's response.
     */
    public TextureUploadResponse endUpload(TextureUploadRequest uploadRequest) {
        // Same gate as the other JSON calls: region first, then headers, each failing fast with
        // its own code.
        if (isCountryNotSet()) {
            return new TextureUploadResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new TextureUploadResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        // An IOException below sets only code 1221 on this object, without a message, unlike
        // deleteTask.
        TextureUploadResponse uploadResponse = new TextureUploadResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(uploadRequest);
        setNewRequestId();
        // Tries each base URL against END_URL. A successful status is parsed by
        // handleEndUploadResult, which checks the status again itself.
        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    response = requestService.request(Modeling3dTextureString.END_URL, headers, taskParam).execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("endUpload Error:").append(e.getMessage()).toString(), true);
                uploadResponse.setRetCode(1221);
            }

            if (response == null) {
                continue;
            }

            if (response.isSuccessful()) {
                uploadResponse = handleEndUploadResult(response);
                break;
            } else {
                uploadResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return uploadResponse;
    }

    /**
     * This is an API for getting task id response.
     *
     * @param getTaskRequest The GetTaskId Request object that will be sent to the server.
     * @return The result from GetTaskRequest API of server's response.
     */
    public GetTaskIdResponse getTaskId(GetTaskIdRequest getTaskRequest) {
        // Region, then headers; the TASKID_URL request is only built when both pass.
        if (isCountryNotSet()) {
            return new GetTaskIdResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new GetTaskIdResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        // On IOException the code is set through setIntRetCode. A non-successful response instead
        // uses setRetCode with the value from ResponseUtils.getRetCode.
        GetTaskIdResponse getTaskIdResponse = new GetTaskIdResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(getTaskRequest);
        setNewRequestId();
        // Failover over base URLs, stopping at the first successful status, whose body
        // handleGetTaskIdResult turns into the task id response.
        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    response = requestService.request(Modeling3dTextureString.TASKID_URL, headers, taskParam).execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("getTaskId Error:").append(e.getMessage()).toString(), true);
                getTaskIdResponse.setIntRetCode(1221);
            }

            if (response == null) {
                continue;
            }

            if (response.isSuccessful()) {
                getTaskIdResponse = handleGetTaskIdResult(response);
                break;
            } else {
                getTaskIdResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return getTaskIdResponse;
    }

    /**
     * This is a API for getting upload url response.
     *
     * @param getUploadUrlRequest The getUploadUrl Request object that will be sent to the server.
     * @return The result from getUploadUrl API of server's response.
     */
    public GetUploadUrlResponse getUploadUrl(GetUploadUrlRequest getUploadUrlRequest) {
        // Region and header checks come first, with codes 1203 and 1200 as in every JSON call.
        if (isCountryNotSet()) {
            return new GetUploadUrlResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new GetUploadUrlResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        GetUploadUrlResponse getUploadUrlResponse = new GetUploadUrlResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(getUploadUrlRequest);
        // One request id for all attempts at UPLOAD_URL in this call.
        setNewRequestId();
        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    response = requestService.request(Modeling3dTextureString.UPLOAD_URL, headers, taskParam).execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("Get Upload Url Error:").append(e.getMessage()).toString(), true);
                // Records 1221 without a message; the null-response check below decides whether to
                // try the next base URL.
                getUploadUrlResponse.setRetCode(1221);
            }

            if (null == response) {
                continue;
            }

            if (response.isSuccessful()) {
                getUploadUrlResponse = handleGetUploadUrlResult(response);
                break;
            } else {
                getUploadUrlResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return getUploadUrlResponse;
    }

    /**
     * This is a API for getting preview address.
     *
     * @param previewUrlRequest The preview url Request object that will be sent to the server.
     * @return The result from preview API of server's response.
     */
    public PreviewUrlResponse previewUrl(PreviewUrlRequest previewUrlRequest) {
        // Fails fast on an unset region or incomplete headers before any request is built.
        if (isCountryNotSet()) {
            return new PreviewUrlResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new PreviewUrlResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        PreviewUrlResponse resourceUrlResponse = new PreviewUrlResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(previewUrlRequest);
        setNewRequestId();
        // Here the service is created straight from the client returned for each base URL, and the
        // request goes to PREVIEW_URL.
        for (String url : urlList) {
            try {
                requestService = RestClientManager.getInstance().getSimpleRestClient(url, true)
                        .create(RemoteRequestService.class);
                response = requestService.request(Modeling3dTextureString.PREVIEW_URL, headers, taskParam).execute();
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("preview url Error:").append(e.getMessage()).toString(), true);
                // The code is set as a string here, so 1221 is converted with String.valueOf, and
                // its message is set too.
                resourceUrlResponse.setRetCode(String.valueOf(1221));
                resourceUrlResponse.setRetMsg(Modeling3dTextureErrorsMessage.getMsg(1221));
            }

            if (null == response) {
                continue;
            }

            if (response.isSuccessful()) {
                // handlePreviewUrlResult can still return 1298 when a successful body parses to
                // nothing.
                resourceUrlResponse = handlePreviewUrlResult(response);
                break;
            } else {
                resourceUrlResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return resourceUrlResponse;
    }

    /**
     * This is a API for query restrict task response.
     *
     * @param queryRestrictTaskRequest The query Restrict Task Request object that will be sent to the server.
     * @return The result from queryRestrictTask API of server's response.
     */
    public QueryRestrictTaskResponse queryRestrictTask(QueryRestrictTaskRequest queryRestrictTaskRequest) {
        // Same region-then-headers gate as the other JSON calls.
        if (isCountryNotSet()) {
            return new QueryRestrictTaskResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new QueryRestrictTaskResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        QueryRestrictTaskResponse queryRestrictTaskResponse = new QueryRestrictTaskResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(queryRestrictTaskRequest);
        setNewRequestId();
        // Posts to QUERY_RESTRICTION_URL on each base URL in turn until one answers with a
        // successful status.
        for (String baseUrl : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(baseUrl, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    response = requestService.request(Modeling3dTextureString.QUERY_RESTRICTION_URL, headers, taskParam).execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("Delete Task Error:").append(e.getMessage()).toString(), true);
                // Code 1221 and its message are kept unless a later attempt replaces them.
                queryRestrictTaskResponse.setRetCode(1221);
                queryRestrictTaskResponse.setRetMsg(Modeling3dTextureErrorsMessage.getMsg(1221));
            }
            if (response == null) {
                continue;
            }
            if (response.isSuccessful()) {
                queryRestrictTaskResponse = handleQueryRestrictTaskResult(response);
                break;
            } else {
                queryRestrictTaskResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return queryRestrictTaskResponse;
    }

    /**
     * This is a API for query task response.
     *
     * @param queryTaskReq The query task Request object that will be sent to the server.
     * @return The result from queryTask API of server's response.
     */
    public TextureQueryResp queryTask(TextureQueryReq queryTaskReq) {
        // Region, then headers, each answered with a TextureQueryResp carrying its code and
        // message.
        if (isCountryNotSet()) {
            return new TextureQueryResp(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new TextureQueryResp(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        TextureQueryResp textureQueryResp = new TextureQueryResp();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(queryTaskReq);
        setNewRequestId();
        // Posts the query to QUERY_URL on each base URL in order; the first successful status is
        // parsed by handleQueryTaskResult.
        for (String baseUrl : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(baseUrl, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    response = requestService.request(Modeling3dTextureString.QUERY_URL, headers, taskParam).execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("queryTask Error:").append(e.getMessage()).toString(), true);
                // An IOException leaves code 1221 with its message on the default result.
                textureQueryResp.setRetCode(1221);
                textureQueryResp.setRetMsg(Modeling3dTextureErrorsMessage.getMsg(1221));
            }

            if (response == null) {
                continue;
            }

            if (response.isSuccessful()) {
                textureQueryResp = handleQueryTaskResult(response);
                break;
            } else {
                textureQueryResp.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return textureQueryResp;
    }

    /**
     * This is a API for set restrict task response.
     *
     * @param restrictTaskRequest The restrictTask Request object that will be sent to the server.
     * @param url This is the url of the server API for restrict task
     * @return The result from restrictTask API of server's response.
     */
    public RestrictTaskResponse restrictTask(RestrictTaskRequest restrictTaskRequest, String url) {
        // Same gate as deleteTask; the API path is again the caller's url rather than a constant.
        if (isCountryNotSet()) {
            return new RestrictTaskResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new RestrictTaskResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        RestrictTaskResponse restrictTaskResponse = new RestrictTaskResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(restrictTaskRequest);
        setNewRequestId();
        // Each base URL is combined with the caller's url; the first successful status ends the
        // loop.
        for (String baseUrl : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(baseUrl, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    response = requestService.request(url, headers, taskParam).execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("Set Restrict Task Error:").append(e.getMessage()).toString(), true);
                restrictTaskResponse.setRetCode(1221);
                restrictTaskResponse.setRetMsg(Modeling3dTextureErrorsMessage.getMsg(1221));
            }
            if (response == null) {
                continue;
            }
            if (response.isSuccessful()) {
                restrictTaskResponse = handleRestrictTaskResult(response);
                break;
            } else {
                restrictTaskResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return restrictTaskResponse;
    }

    /**
     * This is an API for synchronous texture generation
     *
     * @param materialGenerateRequest This is the generation request object that will be sent to the server.
     * @return The response object from synchronous texture generation request.
     */
    public MaterialGenerateResponse syncGenerateTexture(MaterialGenerateRequest materialGenerateRequest) {
        // Checks region and headers before sending anything, as every JSON call does.
        if (isCountryNotSet()) {
            return new MaterialGenerateResponse(1203, Modeling3dTextureErrorsMessage.getMsg(1203));
        } else {
            if (isHeaderInvalidate(headers)) {
                return new MaterialGenerateResponse(1200, Modeling3dTextureErrorsMessage.getMsg(1200));
            }
        }

        MaterialGenerateResponse materialGenerateResponse = new MaterialGenerateResponse();
        Response<String> response = null;
        Gson gson = new Gson();
        String taskParam = gson.toJson(materialGenerateRequest);
        setNewRequestId();
        // The request goes to SYNC_CREATE_URL, and the calling thread waits while execute runs;
        // the first successful answer is parsed by materialGenerateResult.
        for (String baseUrl : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(baseUrl, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    response = requestService.request(Modeling3dTextureString.SYNC_CREATE_URL, headers, taskParam).execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newMessageBuilder("GenerateTexture Error:").append(e.getMessage()).toString(), true);
                // Only the code is set on IOException, with no message.
                materialGenerateResponse.setRetCode(1221);
            }

            if (response == null) {
                continue;
            }

            if (response.isSuccessful()) {
                materialGenerateResponse = materialGenerateResult(response);
                break;
            } else {
                materialGenerateResponse.setRetCode(ResponseUtils.getRetCode(response));
            }
        }
        return materialGenerateResponse;
    }

    /**
     * Upload file.
     *
     * @param isPut Upload method(Put or Post)
     * @param url The url for uploading the file
     * @param requestHeaders The headers in the request to upload file
     * @param filePath The file path for uploading the file
     * @param callback The callback for updating the progress of upload process
     * @param taskId Task id
     * @return The response code from the result of upload request
     */
    public int uploadFile(boolean isPut, String url, Map<String, String> requestHeaders, String filePath,
            ProgressRequestBody.UploadCallback callback, String taskId) {
        // Raw Response type, since only getCode is read from it.
        Response response = null;
        File file = new File(filePath);
        // Wraps the file as an application/octet-stream body and hands it the callback for
        // progress updates. It is built before the url check, so an empty url still creates it,
        // but nothing is sent.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(file, "application/octet-stream", callback);
        // An empty url returns SERVICE_EXCEPTION without any network call or map entry.
        if (TextUtils.isEmpty(url)) {
            return Modeling3dTextureInnerConstants.SERVICE_EXCEPTION;
        }
        try {
            // Same host cut as in downloadFile: the part before the first '/' after "//", with a
            // '/' appended.
            String hostUrl = url.substring(0, url.indexOf('/', url.indexOf("//") + 2));
            if (!hostUrl.equals("") && !hostUrl.endsWith("/")) {
                hostUrl += "/";
            }
            if (hostUrl != null && !hostUrl.equals("")) {
                // A client for the upload host is used, not the base URL list, and the caller's
                // requestHeaders are sent instead of the shared header map.
                UploadRequestService uploadService =
                    RestClientManager.getInstance().getSimpleRestClient(hostUrl, false).create(UploadRequestService.class);
                // isPut only chooses between PUT and POST; url, headers and body are the same
                // either way.
                if (isPut) {
                    Submit<String> call = uploadService.uploadByPut(url, requestHeaders, progressRequestBody);
                    // Registered before execute so cancelUploadByTaskId, running on another thread
                    // while execute blocks, can find the call. A new entry replaces any earlier
                    // one for the same taskId.
                    uploadCallMap.put(taskId, new CallCancelFlag(call, false));
                    response = call.execute();
                } else {
                    Submit<String> call = uploadService.uploadByPost(url, requestHeaders, progressRequestBody);
                    uploadCallMap.put(taskId, new CallCancelFlag(call, false));
                    response = call.execute();
                }
            }
        } catch (IOException e) {
            // The IOException is only logged; response stays null and the code below decides which
            // failure code to return.
            LogHelper.logIoException(e, LogHelper.newMessageBuilder("uploadFile Error:"), TAG, true);
        }

        // Any HTTP status, successful or not, is returned as is after the map entry is removed;
        // callers interpret the code.
        if (response != null) {
            SmartLog.i(TAG, LogHelper.newMessageBuilder("uploadFile response code: ").append(response.getCode()).toString());
            uploadCallMap.remove(taskId);
            return response.getCode();
        } else {
            if (uploadCallMap.containsKey(taskId)) {
                CallCancelFlag callCancelFlag = uploadCallMap.get(taskId);
                if (callCancelFlag != null && callCancelFlag.isCancelFlag()) {
                    uploadCallMap.remove(taskId);
                    return Modeling3dTextureInnerConstants.CANCEL_FLAG;
                }
            }
            // Without a response and without a set cancel flag, the failure is reported as
            // NET_FAILED_EXCEPTION.
            return Modeling3dTextureInnerConstants.NET_FAILED_EXCEPTION;
        }
    }
}
