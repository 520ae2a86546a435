/*
 * Serializable holder for a task id with its result URL and HTML URL. It is filled only through
 * setters, so any field left unset stays null.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import java.io.Serializable;

public class PreviewUrlBean implements Serializable {

    /**
     * A fixed value keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 2390882252733690534L;

    private String taskId;

    private String resultUrl;

    private String htmlUrl;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
