/*
 * Sends the reconstruction service's JSON task requests, uploads local files and downloads result
 * files, all through one lazily created instance. Each JSON call first checks that a region is set
 * and that the shared header map is complete, which also rewrites Authorization as a bearer token.
 * It then stamps a fresh request id, serializes the request with Gson and posts it to each URL in
 * urlList in order until one answers with code 200. A 200 body goes through the matching handle
 * method, and any other outcome goes through the matching get mapper, which turns the last
 * response or the loop's fallback object into an error result. Uploads block inside uploadFile
 * while their call sits in uploadCallMap, so cancelUploadByTaskId on another thread can abort
 * them; downloads run asynchronously and write to disk on a separate executor.
 */
package com.huawei.hms.objreconstructsdk.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.client.RestClientManager;
import com.huawei.hms.objreconstructsdk.client.RestClientRequestHeaders;
import com.huawei.hms.objreconstructsdk.client.RestRemoteClient;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ConvertTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ConvertTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ProgressRequestBody;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryReq;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryResp;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructString;
import com.huawei.hms.objreconstructsdk.log.LogHelper;
import com.huawei.hms.objreconstructsdk.util.FileUtils;
import com.huawei.hms.objreconstructsdk.util.HttpsUtils;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;
import com.huawei.hms.objreconstructsdk.works.CallCancelFlag;
import com.huawei.hms.objreconstructsdk.works.TaskFileInfo;
import com.huawei.hms.objreconstructsdk.works.WorkHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every field below is instance state shared by all callers of getInstance, so the header map, the
 * client fields and the upload map are seen by every concurrent request made through this object.
 */
public class RemoteClient {
    private static final String TAG = "RemoteClient";

    /**
     * Assigned only inside getInstance while holding the class lock; nothing in this class clears
     * it, so the URL list and headers read by the constructor stay in use for every later call.
     */
    private static RemoteClient instance;

    /**
     * Overwritten on every URL attempt inside the request loops and read only within that same
     * attempt, so its value carries no meaning from one call to the next.
     */
    private RestRemoteClient restClient;

    /**
     * Base URLs tried in list order by every JSON request. If the list is empty the loops never
     * run, no request is sent, and the caller gets back the untouched default response object
     * through the get mapper's no-response branch.
     */
    private List<String> urlList = new ArrayList<>();

    /**
     * One map reused for every JSON request: isHeaderInvalidate writes the bearer token into it
     * and setNewRequestId writes X-Request-ID, so each call overwrites the values the previous
     * call sent. The reference is final but the contents change on every request.
     */
    private final Map<String, String> headers;

    /**
     * Service proxy built from restClient on each attempt; like restClient it is replaced before
     * each use and holds nothing between calls.
     */
    private RemoteRequestService requestService;

    /**
     * Maps a task id to the call currently blocked in uploadFile. A ConcurrentHashMap lets
     * cancelUploadByTaskId read and flag an entry from another thread while uploadFile waits in
     * execute and later removes the entry.
     */
    private final Map<String, CallCancelFlag> uploadCallMap = new ConcurrentHashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the client; the URL list and header map
     * are fetched once here, on the first getInstance call.
     */
    private RemoteClient() {
        // Replaces the empty list from the field initializer with the URLs every JSON request will
        // try.
        urlList = HttpsUtils.getGrsUrls();
        // isHeaderInvalidate later expects this map to already hold non-empty appId, Authorization
        // and X-Package-Name entries; a missing one makes every JSON request and every download
        // fail with ERR_ILLEGAL_PARAMETER.
        headers = new RestClientRequestHeaders.Builder().build().getHeaders();
    }

    /**
     * Picks the endUpload result from three cases. After a 200 the parsed body passes straight
     * through. If some response arrived, a new object carrying only an error code is built: the
     * HTTP status as text when there is no error body, or the code ResponseUtils extracts from the
     * error body. If no response arrived at all, the loop's own object is returned, holding
     * ERR_NETCONNECT_FAILED after an IOException or default values when nothing was sent. Example:
     * a 500 with no error body gives retCode "500".
     */
    private ReconstructUploadResponse getReconstructUploadResponse(Response<String> response, boolean isSuccessful,
                                                   ReconstructUploadResponse uploadResponse) {
        // isSuccessful is true only when the loop saw code 200 and already replaced uploadResponse
        // with the object parsed by handleEndUploadResult.
        if (isSuccessful) {
            return uploadResponse;
        }
        final ReconstructUploadResponse baseUploadResponse;
        // response is the last one received across all URL attempts, so an IOException on a later
        // URL does not hide an earlier error response; that earlier status decides the code here.
        if (response != null) {
            if (response.getErrorBody() == null) {
                baseUploadResponse = new ReconstructUploadResponse(String.valueOf(response.getCode()));
            } else {
                baseUploadResponse = new ReconstructUploadResponse(
                    ResponseUtils.getErrorCodeFromErrorBody(response.getErrorBody()));
            }
        } else {
            // No URL produced a response, so the fallback object the loop prepared is the only
            // information left.
            baseUploadResponse = uploadResponse;
        }
        return baseUploadResponse;
    }

    /**
     * Same mapping as getReconstructUploadResponse, for generic task calls. The fallback is assigned
     * before the checks instead of in an else branch, which has the same effect.
     */
    private BaseTaskResponse getBaseTaskResponse(Response<String> response, boolean isSuccessful,
                                                 BaseTaskResponse baseTaskResponse) {
        if (isSuccessful) {
            return baseTaskResponse;
        }
        BaseTaskResponse responseBaseTaskResponse = baseTaskResponse;
        // Example: a 403 with an error body yields whatever code ResponseUtils reads out of that
        // body rather than 403; the same 403 without an error body yields "403".
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseBaseTaskResponse = new BaseTaskResponse(String.valueOf(response.getCode()));
            } else {
                responseBaseTaskResponse = new BaseTaskResponse(
                    ResponseUtils.getErrorCodeFromErrorBody(response.getErrorBody()));
            }
        }
        return responseBaseTaskResponse;
    }

    /**
     * Serves convertTask only. When the last URL attempt threw but an earlier one answered, that
     * earlier answer wins here, and the ERR_NETCONNECT_FAILED written by the catch block is
     * dropped along with the loop's object.
     */
    private ConvertTaskResponse getConvertTaskResponse(Response<String> response, boolean isSuccessful,
                                                       ConvertTaskResponse convertTaskResponse) {
        if (isSuccessful) {
            return convertTaskResponse;
        }
        final ConvertTaskResponse responseConvertTaskResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseConvertTaskResponse = new ConvertTaskResponse(String.valueOf(response.getCode()));
            } else {
                responseConvertTaskResponse = new ConvertTaskResponse(ResponseUtils.getErrorCodeFromErrorBody(
                    response.getErrorBody()));
            }
        } else {
            responseConvertTaskResponse = convertTaskResponse;
        }
        return responseConvertTaskResponse;
    }

    /**
     * Serves deleteTask only. On success deleteTaskResponse already is the parsed body from
     * handleDeleteTaskResult and comes back unchanged; on failure only the last response object
     * matters, not which URL produced it.
     */
    private DeleteTaskResponse getDeleteTaskResponse(Response<String> response, boolean isSuccessful,
                                                     DeleteTaskResponse deleteTaskResponse) {
        if (isSuccessful) {
            return deleteTaskResponse;
        }
        final DeleteTaskResponse responseDeleteTaskResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseDeleteTaskResponse = new DeleteTaskResponse(String.valueOf(response.getCode()));
            } else {
                responseDeleteTaskResponse = new DeleteTaskResponse(ResponseUtils.getErrorCodeFromErrorBody(
                    response.getErrorBody()));
            }
        } else {
            responseDeleteTaskResponse = deleteTaskResponse;
        }
        return responseDeleteTaskResponse;
    }

    /**
     * Serves getTaskId only. In the no-response branch the returned object may carry
     * ERR_NETCONNECT_FAILED as its code with no message, because getTaskId's catch block sets only
     * the code.
     */
    private GetTaskIdResponse getGetTaskIdResponse(Response<String> response, boolean isSuccessful,
                                                   GetTaskIdResponse getTaskIdResponse) {
        if (isSuccessful) {
            return getTaskIdResponse;
        }
        final GetTaskIdResponse responseGetTaskIdResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseGetTaskIdResponse = new GetTaskIdResponse(String.valueOf(response.getCode()));
            } else {
                responseGetTaskIdResponse = new GetTaskIdResponse(ResponseUtils.getErrorCodeFromErrorBody(
                    response.getErrorBody()));
            }
        } else {
            responseGetTaskIdResponse = getTaskIdResponse;
        }
        return responseGetTaskIdResponse;
    }

    /**
     * Same mapping as getReconstructUploadResponse: a null error body yields the HTTP status, and a
     * present one yields its parsed code.
     */
    private GetUploadUrlResponse getGetUploadUrlResponse(Response<String> response, boolean isSuccessful,
                                                         GetUploadUrlResponse getUploadUrlResponse) {
        if (isSuccessful) {
            return getUploadUrlResponse;
        }
        final GetUploadUrlResponse responseGetUploadUrlResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseGetUploadUrlResponse = new GetUploadUrlResponse(String.valueOf(response.getCode()));
            } else {
                responseGetUploadUrlResponse = new GetUploadUrlResponse(ResponseUtils.getErrorCodeFromErrorBody(
                    response.getErrorBody()));
            }
        } else {
            responseGetUploadUrlResponse = getUploadUrlResponse;
        }
        return responseGetUploadUrlResponse;
    }

    /**
     * Takes the class lock on every call, not only the first, so two threads arriving together
     * cannot each build an instance; the returned value is the one this thread saw or wrote while
     * holding that lock.
     */
    public static RemoteClient getInstance() {
        synchronized (RemoteClient.class) {
            if (instance == null) {
                instance = new RemoteClient();
            }
        }
        return instance;
    }

    /**
     * Serves previewUrl only. The error object built from a status or error body is fresh, so any
     * message the loop wrote into previewUrlResponse is discarded whenever a response arrived.
     */
    private PreviewUrlResponse getPreviewUrlResponse(Response<String> response, boolean isSuccessful,
                                                     PreviewUrlResponse previewUrlResponse) {
        if (isSuccessful) {
            return previewUrlResponse;
        }
        final PreviewUrlResponse responsePreviewUrlResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responsePreviewUrlResponse = new PreviewUrlResponse(String.valueOf(response.getCode()));
            } else {
                responsePreviewUrlResponse = new PreviewUrlResponse(ResponseUtils.getErrorCodeFromErrorBody(
                    response.getErrorBody()));
            }
        } else {
            responsePreviewUrlResponse = previewUrlResponse;
        }
        return responsePreviewUrlResponse;
    }

    /**
     * Serves queryModelUrlTask only. Example: a first URL answering 404 without an error body and
     * a second URL throwing IOException yields a result whose code is "404".
     */
    private QueryModelUrlResponse getQueryModelUrlResponse(Response<String> response, boolean isSuccessful,
                                                           QueryModelUrlResponse queryModelUrlResponse) {
        if (isSuccessful) {
            return queryModelUrlResponse;
        }
        final QueryModelUrlResponse responseQueryModelUrlResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseQueryModelUrlResponse = new QueryModelUrlResponse(String.valueOf(response.getCode()));
            } else {
                responseQueryModelUrlResponse = new QueryModelUrlResponse(ResponseUtils.getErrorCodeFromErrorBody(
                    response.getErrorBody()));
            }
        } else {
            responseQueryModelUrlResponse = queryModelUrlResponse;
        }
        return responseQueryModelUrlResponse;
    }

    /**
     * Serves queryRestrictTask only. When the 200 branch was taken, the result comes from
     * handleQueryRestrictTaskResult, which unlike most handlers never checks the response's own
     * success flag.
     */
    private QueryRestrictTaskResponse getQueryRestrictTaskResponse(Response<String> response, boolean isSuccessful,
        QueryRestrictTaskResponse queryRestrictTaskResponse) {
        if (isSuccessful) {
            return queryRestrictTaskResponse;
        }
        final QueryRestrictTaskResponse responseQueryRestrictTaskResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseQueryRestrictTaskResponse = new QueryRestrictTaskResponse(String.valueOf(response.getCode()));
            } else {
                responseQueryRestrictTaskResponse = new QueryRestrictTaskResponse(
                    ResponseUtils.getErrorCodeFromErrorBody(response.getErrorBody()));
            }
        } else {
            responseQueryRestrictTaskResponse = queryRestrictTaskResponse;
        }
        return responseQueryRestrictTaskResponse;
    }

    /**
     * Serves queryTask only. With an empty urlList both response and isSuccessful keep their
     * initial values, so the default ReconstructQueryResp built before the loop is returned as is.
     */
    private ReconstructQueryResp getReconstructQueryResp(Response<String> response, boolean isSuccessful,
                                                         ReconstructQueryResp queryResp) {
        if (isSuccessful) {
            return queryResp;
        }
        final ReconstructQueryResp reconstructQueryResp;
        if (response != null) {
            if (response.getErrorBody() == null) {
                reconstructQueryResp = new ReconstructQueryResp(String.valueOf(response.getCode()));
            } else {
                reconstructQueryResp = new ReconstructQueryResp(
                    ResponseUtils.getErrorCodeFromErrorBody(response.getErrorBody()));
            }
        } else {
            reconstructQueryResp = queryResp;
        }
        return reconstructQueryResp;
    }

    /**
     * Serves restrictTask only, whatever methodPath was used; the mapping itself does not depend
     * on the path.
     */
    private RestrictTaskResponse getRestrictTaskResponse(Response<String> response, boolean isSuccessful,
                                                         RestrictTaskResponse restrictTaskResponse) {
        if (isSuccessful) {
            return restrictTaskResponse;
        }
        final RestrictTaskResponse responseRestrictTaskResponse;
        if (response != null) {
            if (response.getErrorBody() == null) {
                responseRestrictTaskResponse = new RestrictTaskResponse(String.valueOf(response.getCode()));
            } else {
                responseRestrictTaskResponse = new RestrictTaskResponse(ResponseUtils.getErrorCodeFromErrorBody(
                    response.getErrorBody()));
            }
        } else {
            responseRestrictTaskResponse = restrictTaskResponse;
        }
        return responseRestrictTaskResponse;
    }

    /**
     * Called only after the loop saw code 200, so the first branch applies only when the
     * response's own success flag disagrees with that status. The body is parsed with Gson, with
     * the pattern yyyy-MM-dd HH:mm:ss for Date fields. Gson returns null for a null or empty body,
     * which becomes ERR_INTERNAL. Malformed JSON makes Gson throw JsonSyntaxException, a runtime
     * exception that convertTask does not catch.
     */
    private ConvertTaskResponse handleConvertTaskResult(Response<String> response) {
        ConvertTaskResponse convertTaskResponse;
        if (!response.isSuccessful()) {
            convertTaskResponse = new ConvertTaskResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return convertTaskResponse;
        }
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        convertTaskResponse = gson.fromJson(body, ConvertTaskResponse.class);
        // A null result here means the server answered 200 with nothing Gson could map, so an
        // internal-error object stands in for it.
        if (convertTaskResponse == null) {
            convertTaskResponse = new ConvertTaskResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return convertTaskResponse;
    }

    /**
     * Same steps as handleConvertTaskResult for DeleteTaskResponse: a failed success check gives
     * ERR_NETCONNECT_FAILED, a null parse gives ERR_INTERNAL, otherwise the parsed object is
     * returned.
     */
    private DeleteTaskResponse handleDeleteTaskResult(Response<String> response) {
        DeleteTaskResponse deleteTaskResponse;
        if (!response.isSuccessful()) {
            deleteTaskResponse = new DeleteTaskResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return deleteTaskResponse;
        }
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        deleteTaskResponse = gson.fromJson(body, DeleteTaskResponse.class);
        if (deleteTaskResponse == null) {
            deleteTaskResponse = new DeleteTaskResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return deleteTaskResponse;
    }

    private ReconstructUploadResponse handleEndUploadResult(Response<String> response) {
        ReconstructUploadResponse endUploadResponse;
        if (!response.isSuccessful()) {
            endUploadResponse = new ReconstructUploadResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return endUploadResponse;
        }
        String body = response.getBody();
        // Plain Gson with no date pattern, unlike the handlers that set yyyy-MM-dd HH:mm:ss, so
        // any Date field in the upload response is parsed with Gson's default date handling.
        Gson gson = new Gson();
        endUploadResponse = gson.fromJson(body, ReconstructUploadResponse.class);
        if (endUploadResponse == null) {
            endUploadResponse = new ReconstructUploadResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return endUploadResponse;
    }

    /**
     * Parses the getTaskId reply with plain Gson; a null or empty body yields ERR_INTERNAL with
     * its message.
     */
    private GetTaskIdResponse handleGetTaskIdResult(Response<String> response) {
        GetTaskIdResponse getTaskIdResponse;
        if (!response.isSuccessful()) {
            getTaskIdResponse = new GetTaskIdResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return getTaskIdResponse;
        }
        String body = response.getBody();
        Gson gson = new Gson();
        getTaskIdResponse = gson.fromJson(body, GetTaskIdResponse.class);
        if (getTaskIdResponse == null) {
            getTaskIdResponse = new GetTaskIdResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return getTaskIdResponse;
    }

    /**
     * Parses the getUploadUrl reply with plain Gson; the two fallback codes keep a reply that
     * arrived but failed its success check apart from one that parsed to null.
     */
    private GetUploadUrlResponse handleGetUploadUrlResult(Response<String> response) {
        GetUploadUrlResponse getUploadUrlResponse;
        if (!response.isSuccessful()) {
            getUploadUrlResponse = new GetUploadUrlResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return getUploadUrlResponse;
        }
        String body = response.getBody();
        Gson gson = new Gson();
        getUploadUrlResponse = gson.fromJson(body, GetUploadUrlResponse.class);
        if (getUploadUrlResponse == null) {
            getUploadUrlResponse = new GetUploadUrlResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return getUploadUrlResponse;
    }

    /**
     * Parses the previewUrl reply with the yyyy-MM-dd HH:mm:ss date pattern; the fallbacks match
     * handleConvertTaskResult.
     */
    private PreviewUrlResponse handlePreviewUrlResult(Response<String> response) {
        PreviewUrlResponse previewUrlResponse;
        if (!response.isSuccessful()) {
            previewUrlResponse = new PreviewUrlResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return previewUrlResponse;
        }
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        previewUrlResponse = gson.fromJson(body, PreviewUrlResponse.class);
        if (previewUrlResponse == null) {
            previewUrlResponse = new PreviewUrlResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return previewUrlResponse;
    }

    /**
     * Parses the queryModelUrlTask reply; a null parse becomes ERR_INTERNAL, never a network
     * error.
     */
    private QueryModelUrlResponse handleQueryModelUrlTaskResult(Response<String> response) {
        QueryModelUrlResponse queryModelUrlResponse;
        if (!response.isSuccessful()) {
            queryModelUrlResponse = new QueryModelUrlResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return queryModelUrlResponse;
        }
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        queryModelUrlResponse = gson.fromJson(body, QueryModelUrlResponse.class);
        if (queryModelUrlResponse == null) {
            queryModelUrlResponse = new QueryModelUrlResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return queryModelUrlResponse;
    }

    /**
     * Unlike most handlers it skips the response's success check and parses the body straight
     * away. A null or empty body yields ERR_NETCONNECT_FAILED here, not ERR_INTERNAL, so a caller
     * cannot tell an empty 200 from a network failure by code.
     */
    private QueryRestrictTaskResponse handleQueryRestrictTaskResult(Response<String> response) {
        QueryRestrictTaskResponse queryRestrictTaskResponse;
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        queryRestrictTaskResponse = gson.fromJson(body, QueryRestrictTaskResponse.class);
        if (queryRestrictTaskResponse == null) {
            queryRestrictTaskResponse = new QueryRestrictTaskResponse(
                Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED, Modeling3dReconstructErrorsMessage.getMsg(
                        Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
        }
        return queryRestrictTaskResponse;
    }

    /**
     * Parses the queryTask reply with the yyyy-MM-dd HH:mm:ss date pattern, with the same two
     * fallbacks as handleConvertTaskResult.
     */
    private ReconstructQueryResp handleQueryTaskResult(Response<String> response) {
        ReconstructQueryResp reconstructQueryResp;
        if (!response.isSuccessful()) {
            reconstructQueryResp = new ReconstructQueryResp(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return reconstructQueryResp;
        }
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        reconstructQueryResp = gson.fromJson(body, ReconstructQueryResp.class);
        if (reconstructQueryResp == null) {
            reconstructQueryResp = new ReconstructQueryResp(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return reconstructQueryResp;
    }

    /**
     * Same shape as handleQueryRestrictTaskResult: no success check, and a null or empty body maps
     * to ERR_NETCONNECT_FAILED.
     */
    private RestrictTaskResponse handleRestrictTaskResult(Response<String> response) {
        RestrictTaskResponse restrictTaskResponse;
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        restrictTaskResponse = gson.fromJson(body, RestrictTaskResponse.class);
        if (restrictTaskResponse == null) {
            restrictTaskResponse = new RestrictTaskResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
        }
        return restrictTaskResponse;
    }

    /**
     * Parses the reply for baseTask, whose path the caller chooses, into the generic
     * BaseTaskResponse, with the same fallbacks as the other checked handlers.
     */
    private BaseTaskResponse handleTaskResponse(Response<String> response) {
        BaseTaskResponse baseTaskResponse;
        if (!response.isSuccessful()) {
            baseTaskResponse = new BaseTaskResponse(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            return baseTaskResponse;
        }
        String body = response.getBody();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        baseTaskResponse = gson.fromJson(body, BaseTaskResponse.class);
        if (baseTaskResponse == null) {
            baseTaskResponse = new BaseTaskResponse(Modeling3dReconstructErrors.ERR_INTERNAL,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_INTERNAL));
        }
        return baseTaskResponse;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an unset region and an empty one both
     * stop every JSON request before any network work, with ERR_DATA_PROCESSING_LOCATION_NOT_SET.
     * downloadFile and uploadFile do not call this check.
     */
    private boolean isCountryNotSet() {
        String country = ReconstructApplication.getInstance().getAppSetting().getRegion();
        if (TextUtils.isEmpty(country)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the headers are unusable and stops at the first problem found: appId, then
     * Authorization, then the current token, then X-Package-Name. It is not read-only: once
     * Authorization and the token pass, it writes the bearer value into the map, so it must run
     * before the map is sent.
     */
    private boolean isHeaderInvalidate(Map<String, String> headerIn) {
        // A null appId means the key is absent; an empty one is rejected the same way and logged.
        String appId = headerIn.get("appId");
        if (appId == null || appId.isEmpty()) {
            SmartLog.e(TAG, "header app_id is empty");
            return true;
        }
        // Only presence is checked for the stored Authorization value, since it is replaced just
        // below with a freshly read token.
        String apiKey = headerIn.get("Authorization");
        if (TextUtils.isEmpty(apiKey)) {
            SmartLog.e(TAG, "header file api_key is empty");
            return true;
        }
        // The token is read again on every call, so a token changed in the application is picked
        // up by the next request.
        apiKey = ReconstructApplication.getInstance().getAuthorizationToken();
        if (apiKey.isEmpty()) {
            SmartLog.e(TAG, "header file api_key is empty");
            return true;
        }
        // Overwrites the previous value; after the first successful call the map holds the bearer
        // form, which keeps the presence check above passing on later calls while the token itself
        // is always re-read.
        headerIn.put("Authorization", "Bearer " + apiKey);

        // Checked after the token write, so a missing package name still leaves the new
        // Authorization value in the shared map.
        String packageName = headerIn.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SmartLog.e(TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * Returns a response object either way. The no-argument object is the pass signal, because
     * endUpload treats a null retCode as success of these checks; the two error objects carry a
     * code and message.
     */
    private ReconstructUploadResponse requestBaseCheck() {
        if (isCountryNotSet()) {
            return new ReconstructUploadResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new ReconstructUploadResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        return new ReconstructUploadResponse();
    }

    /**
     * Called once per public request, before the URL loop, so every URL attempt of one call shares
     * the same X-Request-ID while the next call gets a new random UUID.
     */
    private void setNewRequestId() {
        UUID requestId = UUID.randomUUID();
        headers.put("X-Request-ID", String.valueOf(requestId));
    }

    /**
     * Posts baseTaskRequest as JSON to the caller-given methodPath on each URL in turn. It returns
     * early with a location or parameter error before any network work, stops at the first 200 and
     * parses that body, and otherwise hands the last response to getBaseTaskResponse.
     */
    public BaseTaskResponse baseTask(BaseTaskRequest baseTaskRequest, String methodPath) {
        if (isCountryNotSet()) {
            return new BaseTaskResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new BaseTaskResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        // This default object is what the caller gets back when urlList is empty or no URL yields
        // a client.
        BaseTaskResponse taskResponse = new BaseTaskResponse();
        Gson gson = new Gson();
        // The body is serialized once and reused unchanged for every URL attempt.
        String bodyJson = gson.toJson(baseTaskRequest);
        // set new RequestId
        setNewRequestId();

        // Leaves at the first 200; otherwise every URL is tried and the outcome rests on the last
        // response received, or on taskResponse if none arrived.
        for (String url : urlList) {
            try {
                // A null client skips this URL without touching response, so the previous URL's
                // answer, if any, stays in place.
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(methodPath, headers, bodyJson);
                    // Blocks the calling thread until the server answers or an IOException is
                    // thrown.
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("Delete uploading File Task Error:")
                        .append(e.getMessage()).toString(), true);
                taskResponse.setRetCode(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
                taskResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("Delete uploading File Task response code: ")
                        .append(response.getCode()).toString());
                // Only exactly 200 counts; any other status, even another 2xx such as 204, moves
                // on to the next URL.
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                // Replaces the fallback object with the parsed body, so codes written by earlier
                // failed attempts do not leak into a successful result.
                taskResponse = handleTaskResponse(response);
                break;
            }
        }
        return getBaseTaskResponse(response, isSuccessful, taskResponse);
    }

    /**
     * Does nothing for a null or empty task id or when no upload is registered under it, for
     * example when the upload already finished and removed its entry.
     */
    public void cancelUploadByTaskId(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            CallCancelFlag callCancelFlag = uploadCallMap.get(taskId);
            if (callCancelFlag != null && callCancelFlag.getCall() != null) {
                // The flag is set before cancel so that, when execute in uploadFile fails because
                // of the cancel, the flag is already visible there and the call reports
                // CANCEL_FLAG rather than a network error.
                callCancelFlag.setCancelFlag(true);
                callCancelFlag.getCall().cancel();
                SmartLog.i(TAG, "The upload request is canceled!");
            }
        }
    }

    /**
     * Posts convertRequest to the fixed CONVERT_MODEL_URL path with the same checks, URL loop and
     * failure mapping as baseTask; a 200 is parsed by handleConvertTaskResult.
     */
    public ConvertTaskResponse convertTask(ConvertTaskRequest convertRequest) {
        if (isCountryNotSet()) {
            return new ConvertTaskResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new ConvertTaskResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        ConvertTaskResponse taskResponse = new ConvertTaskResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(convertRequest);
        // set new RequestId
        setNewRequestId();

        // Each URL gets its own client and service proxy, so a failure on one host does not affect
        // the next attempt.
        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(
                            Modeling3dReconstructString.CONVERT_MODEL_URL, headers, bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("Convert Task Error:")
                        .append(e.getMessage()).toString(), true);
                taskResponse.setRetCode(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
                taskResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("Convert Task response code: ")
                        .append(response.getCode()).toString());
                // A non-200 status is remembered in response and the loop continues with the next
                // URL.
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                taskResponse = handleConvertTaskResult(response);
                break;
            }
        }
        return getConvertTaskResponse(response, isSuccessful, taskResponse);
    }

    /**
     * Posts deleteRequest to the fixed DELETE_TASK_URL path; a 200 is parsed by
     * handleDeleteTaskResult and any other outcome is mapped by getDeleteTaskResponse.
     */
    public DeleteTaskResponse deleteTask(DeleteTaskRequest deleteRequest) {
        if (isCountryNotSet()) {
            return new DeleteTaskResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new DeleteTaskResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        DeleteTaskResponse taskResponse = new DeleteTaskResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(deleteRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(
                            Modeling3dReconstructString.DELETE_TASK_URL, headers, bodyJson);
                    // Synchronous; the whole loop can take as long as all URL attempts together.
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("Delete Task Error:")
                        .append(e.getMessage()).toString(), true);
                taskResponse.setRetCode(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
                taskResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("Delete Task response code: ")
                        .append(response.getCode()).toString());
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                taskResponse = handleDeleteTaskResult(response);
                break;
            }
        }
        return getDeleteTaskResponse(response, isSuccessful, taskResponse);
    }

    /**
     * Starts an asynchronous GET of the task's download URL and returns at once; results reach the
     * caller only through the two listeners, via FileUtils. Every failure path first deletes the
     * temporary file at the save path, so no partial file is left behind before the error callback
     * runs.
     */
    public void downloadFile(final TaskFileInfo taskFileInfo,
                             final Modeling3dReconstructDownloadListener downloadListener,
                             final WorkHandler.DownloadFileListener downloadFileListener) {
        final String downUrl = taskFileInfo.getDownloadUrl();
        String savePath = taskFileInfo.getFileSaveTempPath();
        // The File is built before any check so that every early failure can delete it.
        final File file = new File(savePath);
        // Only the header map is validated here; the region is not checked, and the map is not
        // passed to the GET request.
        if (isHeaderInvalidate(headers)) {
            FileUtils.deleteQuietly(file);
            FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo,
                    Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER);
            return;
        }
        // An empty URL is reported as ERR_SERVICE_EXCEPTION rather than a parameter error.
        if (TextUtils.isEmpty(downUrl)) {
            SmartLog.e(TAG, "Download url error, begin to clear file.");
            FileUtils.deleteQuietly(file);
            FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo,
                    Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION);
            return;
        }
        String baseUrl = downUrl.substring(0, downUrl.indexOf("/", downUrl.indexOf("//") + 2));
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            // The client is keyed by the download host and created with false as the second
            // argument, while the JSON calls pass true.
            DownloadRequestService downloadService = RestClientManager.getInstance().getSimpleRestClient(
                    baseUrl, false).create(DownloadRequestService.class);
            Submit<ResponseBody> submit = downloadService.downloadByGet(downUrl);
            // enqueue runs the request off the calling thread; one of the two callbacks below is
            // expected to fire later.
            submit.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Submit<ResponseBody> submit, Throwable throwable) {
                    SmartLog.e(TAG, LogHelper.newBuilder("DownloadFile Error:")
                            .append(throwable.getMessage()).toString(), true);
                    FileUtils.deleteQuietly(file);
                    FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo,
                            Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
                }

                @Override
                public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                        throws IOException {
                    // Only a missing body is treated as failure here; the status code is not
                    // examined, so any non-null body is handed on to be saved.
                    if (response.getBody() == null) {
                        SmartLog.e(TAG, "DownloadFile Error:responseBody is null");
                        FileUtils.deleteQuietly(file);
                        FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo,
                                Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED);
                        return;
                    }
                    SmartLog.i(TAG, "Begin to DownloadFile to savePath");
                    final InputStream inputStream = response.getBody().getInputStream();
                    // Passed to saveFile2Disk together with the stream, which reads from both.
                    final long totalLength = response.getBody().getContentLength();
                    // A new single-thread executor per download moves the disk write off the
                    // callback thread; shutdown right after execute lets this one task finish and
                    // then ends the thread without accepting more work.
                    ExecutorService exec = Executors.newSingleThreadExecutor();
                    exec.execute(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.saveFile2Disk(taskFileInfo, inputStream, totalLength, file, downloadListener,
                                    downloadFileListener);
                        }
                    });
                    exec.shutdown();
                }
            });
        } else {
            SmartLog.i(TAG, "Download failed, begin to clear file.");
            FileUtils.deleteQuietly(file);
            FileUtils.downloadErrorCallBack(downloadListener, downloadFileListener, taskFileInfo,
                    Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION);
        }
    }

    /**
     * Runs the region and header checks through requestBaseCheck, then posts to END_URL with the
     * same URL loop as the other calls; a 200 is parsed by handleEndUploadResult.
     */
    public ReconstructUploadResponse endUpload(ReconstructUploadRequest endUploadRequest) {
        ReconstructUploadResponse baseCheckEndUploadResponse = requestBaseCheck();
        // A non-null code means one of the checks failed, and that error object is returned
        // untouched.
        if (baseCheckEndUploadResponse.getRetCode() != null) {
            return baseCheckEndUploadResponse;
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        ReconstructUploadResponse endUploadResponse = new ReconstructUploadResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(endUploadRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(
                            Modeling3dReconstructString.END_URL, headers, bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("endUpload Error:")
                        .append(e.getMessage()).toString(), true);
                // The error code is stored here as text, and the message is set as well, for the
                // case where no URL produced any response.
                endUploadResponse.setRetCode(String.valueOf(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
                endUploadResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("endUpload response code: ")
                        .append(response.getCode()).toString());
                // As in the other calls, a 200 from any URL ends the loop immediately.
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                endUploadResponse = handleEndUploadResult(response);
                break;
            }
        }
        return getReconstructUploadResponse(response, isSuccessful, endUploadResponse);
    }

    /**
     * Posts getTaskIdRequest to TASKID_URL after the usual checks, parsing a 200 with
     * handleGetTaskIdResult and mapping anything else with getGetTaskIdResponse.
     */
    public GetTaskIdResponse getTaskId(GetTaskIdRequest getTaskIdRequest) {
        if (isCountryNotSet()) {
            return new GetTaskIdResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new GetTaskIdResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        GetTaskIdResponse getTaskIdResponse = new GetTaskIdResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(getTaskIdRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(Modeling3dReconstructString.TASKID_URL,
                            headers, bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("getTaskId Error:")
                        .append(e.getMessage()).toString(), true);
                // Only the code is set on this path; retMsg keeps whatever the no-argument
                // constructor gave it.
                getTaskIdResponse.setRetCode(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("getTaskId response code: ")
                        .append(response.getCode()).toString());
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                getTaskIdResponse = handleGetTaskIdResult(response);
                break;
            }
        }
        return getGetTaskIdResponse(response, isSuccessful, getTaskIdResponse);
    }

    /**
     * Posts getUploadUrlRequest to UPLOAD_URL after the usual checks; the URL it returns is the
     * kind of address uploadFile accepts.
     */
    public GetUploadUrlResponse getUploadUrl(GetUploadUrlRequest getUploadUrlRequest) {
        if (isCountryNotSet()) {
            return new GetUploadUrlResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new GetUploadUrlResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        GetUploadUrlResponse getUploadUrlResponse = new GetUploadUrlResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(getUploadUrlRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(
                            Modeling3dReconstructString.UPLOAD_URL, headers, bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("getUploadUrl Error:")
                        .append(e.getMessage()).toString(), true);
                // Code stored as text with its message, used only if no URL produced a response.
                getUploadUrlResponse.setRetCode(String.valueOf(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
                getUploadUrlResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("getUploadUrl response code: ")
                        .append(response.getCode()).toString());
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                getUploadUrlResponse = handleGetUploadUrlResult(response);
                break;
            }
        }
        return getGetUploadUrlResponse(response, isSuccessful, getUploadUrlResponse);
    }

    /**
     * Posts previewRequest to PREVIEW_URL; the result comes from handlePreviewUrlResult after a
     * 200, otherwise from getPreviewUrlResponse.
     */
    public PreviewUrlResponse previewUrl(PreviewUrlRequest previewRequest) {
        if (isCountryNotSet()) {
            return new PreviewUrlResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new PreviewUrlResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        PreviewUrlResponse previewUrlResponse = new PreviewUrlResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(previewRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(Modeling3dReconstructString.PREVIEW_URL, headers,
                            bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("preview url Error:")
                        .append(e.getMessage()).toString(), true);
                previewUrlResponse.setRetCode(String.valueOf(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
                previewUrlResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("preview url response code: ")
                        .append(response.getCode()).toString());
                // Status codes other than 200 are logged and the next URL is tried.
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                previewUrlResponse = handlePreviewUrlResult(response);
                break;
            }
        }
        return getPreviewUrlResponse(response, isSuccessful, previewUrlResponse);
    }

    /**
     * Posts queryModelUrlRequest to QUERY_MODEL_URL and parses a 200 with
     * handleQueryModelUrlTaskResult; failures go through getQueryModelUrlResponse.
     */
    public QueryModelUrlResponse queryModelUrlTask(QueryModelUrlRequest queryModelUrlRequest) {
        if (isCountryNotSet()) {
            return new QueryModelUrlResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new QueryModelUrlResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        QueryModelUrlResponse queryModelUrlResponse = new QueryModelUrlResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(queryModelUrlRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit =
                            requestService.request(Modeling3dReconstructString.QUERY_MODEL_URL, headers, bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("Convert Task Error:")
                        .append(e.getMessage()).toString(), true);
                // Fallback code and message for when every URL attempt threw before any response
                // arrived.
                queryModelUrlResponse.setRetCode(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
                queryModelUrlResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("Get downloadUrl response code: ")
                        .append(response.getCode()).toString());
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                queryModelUrlResponse = handleQueryModelUrlTaskResult(response);
                break;
            }
        }
        return getQueryModelUrlResponse(response, isSuccessful, queryModelUrlResponse);
    }

    /**
     * Posts to QUERY_RESTRICTION_URL; a 200 goes to handleQueryRestrictTaskResult, whose null-body
     * fallback is a network error code rather than an internal one.
     */
    public QueryRestrictTaskResponse queryRestrictTask(QueryRestrictTaskRequest queryRestrictTaskRequest) {
        if (isCountryNotSet()) {
            return new QueryRestrictTaskResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new QueryRestrictTaskResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        QueryRestrictTaskResponse queryRestrictTaskResponse = new QueryRestrictTaskResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(queryRestrictTaskRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit =
                            requestService.request(Modeling3dReconstructString.QUERY_RESTRICTION_URL, headers, bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("Delete Task Error:")
                        .append(e.getMessage()).toString(), false);
                // Kept only if no URL ever answered; an answer from an earlier URL takes
                // precedence through getQueryRestrictTaskResponse.
                queryRestrictTaskResponse.setRetCode(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
                queryRestrictTaskResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("Query restrictTask response code: ")
                        .append(response.getCode()).toString());
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                queryRestrictTaskResponse = handleQueryRestrictTaskResult(response);
                break;
            }
        }
        return getQueryRestrictTaskResponse(response, isSuccessful, queryRestrictTaskResponse);
    }

    /**
     * Posts queryTaskReq to QUERY_URL after the usual checks; a 200 is parsed by
     * handleQueryTaskResult with the yyyy-MM-dd HH:mm:ss date pattern.
     */
    public ReconstructQueryResp queryTask(ReconstructQueryReq queryTaskReq) {
        if (isCountryNotSet()) {
            return new ReconstructQueryResp(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new ReconstructQueryResp(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        ReconstructQueryResp reconstructQueryResp = new ReconstructQueryResp();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(queryTaskReq);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    Submit<String> submit = requestService.request(Modeling3dReconstructString.QUERY_URL, headers,
                            bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("queryTask Error:")
                        .append(e.getMessage()).toString(), true);
                // Code stored as text with its message; it reaches the caller only when no URL
                // produced a response.
                reconstructQueryResp.setRetCode(String.valueOf(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
                reconstructQueryResp.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("queryTask response code: ")
                        .append(response.getCode()).toString());
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                reconstructQueryResp = handleQueryTaskResult(response);
                break;
            }
        }
        return getReconstructQueryResp(response, isSuccessful, reconstructQueryResp);
    }

    /**
     * Like baseTask, the path comes from the caller, but the reply is parsed by
     * handleRestrictTaskResult, which skips the success check and maps an empty body to a network
     * error code.
     */
    public RestrictTaskResponse restrictTask(RestrictTaskRequest restrictTaskRequest, String methodPath) {
        if (isCountryNotSet()) {
            return new RestrictTaskResponse(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET,
                    Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET));
        }
        if (isHeaderInvalidate(headers)) {
            return new RestrictTaskResponse(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        Response<String> response = null;
        boolean isSuccessful = false;
        RestrictTaskResponse restrictTaskResponse = new RestrictTaskResponse();
        Gson gson = new Gson();
        String bodyJson = gson.toJson(restrictTaskRequest);
        // set new RequestId
        setNewRequestId();

        for (String url : urlList) {
            try {
                restClient = RestClientManager.getInstance().getSimpleRestClient(url, true);
                if (restClient != null) {
                    requestService = restClient.create(RemoteRequestService.class);
                    // The same methodPath, headers and body are sent to every URL in the list.
                    Submit<String> submit = requestService.request(methodPath, headers, bodyJson);
                    response = submit.execute();
                }
            } catch (IOException e) {
                SmartLog.e(TAG, LogHelper.newBuilder("Set Restrict Task Error:")
                        .append(e.getMessage()).toString(), false);
                restrictTaskResponse.setRetCode(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED);
                restrictTaskResponse.setRetMsg(
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED));
            }
            if (response != null) {
                SmartLog.i(TAG, LogHelper.newBuilder("Restrict Task response code: ")
                        .append(response.getCode()).toString());
                isSuccessful = response.getCode() == 200;
            }
            if (isSuccessful) {
                restrictTaskResponse = handleRestrictTaskResult(response);
                break;
            }
        }
        return getRestrictTaskResponse(response, isSuccessful, restrictTaskResponse);
    }

    /**
     * Uploads filePath to url with PUT when isPut is set, otherwise with POST, and reports
     * progress through uploadCallback. The result mixes two kinds of code. Any answer returns its
     * HTTP status, including non-2xx ones. 100 means the upload was cancelled through
     * cancelUploadByTaskId, 1112 means url was empty, and 1110 covers any other failure. taskId
     * must not be null, because ConcurrentHashMap throws on null keys for put, get and remove.
     */
    public int uploadFile(boolean isPut, String url, Map<String, String> headerIn, String filePath,
                           ProgressRequestBody.UploadCallback uploadCallback, String taskId) {
        Response<String> response = null;
        File file = new File(filePath);
        // Built before the URL check, so it exists even on the early return; it sends the file as
        // application/octet-stream and reports progress to uploadCallback.
        ProgressRequestBody requestBody = new ProgressRequestBody(file, "application/octet-stream", uploadCallback);
        try {
            // The early return happens before anything is put into uploadCallMap, so there is
            // nothing to remove.
            if (TextUtils.isEmpty(url)) {
                return Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION;
            }
            // Same scheme-and-host split as downloadFile; a URL with no slash after the host
            // throws StringIndexOutOfBoundsException, which the IOException catch below does not
            // handle.
            String baseUrl = url.substring(0, url.indexOf("/", url.indexOf("//") + 2));
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            if (!TextUtils.isEmpty(baseUrl)) {
                // The service is built on the upload host, while the full url is still passed to
                // the upload method.
                UploadRequestService uploadService =
                        RestClientManager.getInstance().getSimpleRestClient(baseUrl, false)
                                .create(UploadRequestService.class);
                if (isPut) {
                    Submit<String> submit = uploadService.uploadByPut(url, headerIn, requestBody);
                    // Registered before execute blocks, so cancelUploadByTaskId can find the call
                    // while it is in flight; a second upload with the same task id replaces the
                    // earlier entry.
                    uploadCallMap.put(taskId, new CallCancelFlag(submit, false));
                    response = submit.execute();
                } else {
                    Submit<String> submit = uploadService.uploadByPost(url, headerIn, requestBody);
                    uploadCallMap.put(taskId, new CallCancelFlag(submit, false));
                    response = submit.execute();
                }
            }
        } catch (IOException e) {
            // Any IOException leaves response null and falls through to the cancel check below.
            LogHelper.logException(e, LogHelper.newBuilder("uploadFile Error:"), TAG, true);
        }
        // Any response counts here, whatever its status, and its HTTP code is returned as is for
        // the caller to interpret.
        if (response != null) {
            SmartLog.i(TAG, LogHelper.newBuilder("uploadFile response code: ")
                    .append(response.getCode()).toString());
            uploadCallMap.remove(taskId);
            return response.getCode();
        } else {
            // No response arrived: the entry tells a user cancel apart from an ordinary failure,
            // because cancelUploadByTaskId sets the flag before cancelling the call.
            final CallCancelFlag callCancelFlag = uploadCallMap.get(taskId);

            if (callCancelFlag != null && callCancelFlag.isCancelFlag()) {
                uploadCallMap.remove(taskId);
                return Modeling3dReconstructInnerConstants.CANCEL_FLAG;
            }
        }
        // Reached when no response arrived and the entry was missing or not flagged; removing an
        // absent key does nothing.
        uploadCallMap.remove(taskId);
        return Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED;
    }
}
