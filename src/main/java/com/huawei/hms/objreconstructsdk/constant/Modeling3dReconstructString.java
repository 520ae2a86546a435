/*
 * Holds the request paths of the remote reconstruction service and two success texts. Every path
 * starts with "/" and carries no host, so a base address must be prefixed before use. Task
 * creation, upload, query, format conversion, download, preview, deletion and restriction
 * management each have one path.
 */
package com.huawei.hms.objreconstructsdk.constant;

/**
 * Define the service function url and result messages.
 */
public class Modeling3dReconstructString {
    public static final String TASKID_URL = "/v1/3dmagic/createTask";
    public static final String UPLOAD_URL = "/v1/3dmagic/getUploadUrl";
    public static final String END_URL = "/v1/3dmagic/completeUploadFile";
    public static final String QUERY_URL = "/v1/3dmagic/queryTaskInfo";
    public static final String CONVERT_MODEL_URL = "/v1/3dmagic/transformFormat";
    public static final String CANCEL_TASK_URL = "/v1/3dmagic/deleteUploadFile";
    public static final String QUERY_MODEL_URL = "/v1/3dmagic/downloadResultFile";
    public static final String PREVIEW_URL = "/v1/3dmagic/preview";
    public static final String DELETE_TASK_URL = "/v1/3dmagic/deleteTask";
    public static final String QUERY_RESTRICTION_URL = "/v1/3dmagic/queryRestriction";
    public static final String ADD_RESTRICTION_URL = "/v1/3dmagic/addRestriction";
    public static final String CANCEL_RESTRICTION_URL = "/v1/3dmagic/cancelRestriction";
    /**
     * Plain status texts, not codes.
     */
    public static final String INIT_TASK_SUCCESS = "Init Task Success!";
    public static final String QUERY_TASK_SUCCESS = "Query Task Success!";
}
