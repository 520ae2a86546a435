/*
 * Preview data for one task: its id, a link to a preview page and a link to the result. All are
 * plain strings with getters and setters and no checks.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 预览结果信息bean<br/>
 * <br/>
 */
public class PreviewUrlBean {
    /**
     * 任务id
     */
    private String taskId;

    /**
     * 预览页面链接
     */
    private String htmlUrl;

    /**
     * 结果链接
     */
    private String resultUrl;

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
