/*
 * Shared constants for analytics reporting: the qualified public API names that events refer to,
 * the service tag under which the analytics instance is both created and looked up, an event id
 * and a default result-detail value.
 */
package com.huawei.hms.objreconstructsdk.common.ha;

/**
 * HA上报常量类
 *
 */
public class HianalyticsConstants {
    /**
     * Each APINAME value is the fully qualified public method an event is tagged with; the numeric
     * suffixes run in sequence from 10001 to 10010.
     */
    public static final String APINAME_EVENT_10001 = "Modeling3dReconstructEngine.createTask";

    public static final String APINAME_EVENT_10002 = "Modeling3dReconstructEngine.uploadFile";

    public static final String APINAME_EVENT_10003 = "Modeling3dReconstructEngine.downloadModel";

    public static final String APINAME_EVENT_10004 = "Modeling3dReconstructTaskUtils.queryTask";

    public static final String APINAME_EVENT_10005 = "Modeling3dReconstructTaskUtils.deleteTask";

    public static final String APINAME_EVENT_10006 = "Modeling3dReconstructEngine.cancelUpload";

    public static final String APINAME_EVENT_10007 = "Modeling3dReconstructEngine.cancelDownload";

    public static final String APINAME_EVENT_10008 = "Modeling3dReconstructEngine.previewModel";

    public static final String APINAME_EVENT_10009 = "Modeling3dReconstructTaskUtils.setTaskRestrictionStatus";

    public static final String APINAME_EVENT_10010 = "Modeling3dReconstructTaskUtils.queryTaskRestrictionStatus";

    /**
     * Used as the creation tag in HianalyticsLogExecutor.executeInitialize and as the lookup key
     * in its postEvent, so both change together.
     */
    public static final String KIT_SERVICE = "3DModelingKit";

    public static final String HASDK_EVENT_ID = "60000";

    public static final String RESULT_DETAIL_NONE = "0";

}
