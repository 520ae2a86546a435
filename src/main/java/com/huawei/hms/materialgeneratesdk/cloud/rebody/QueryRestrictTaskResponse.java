/*
 * Response to a restrict-status query: the service return code and message, plus a
 * TaskRestrictInfo holding the task id and restrict flag. The task utility reads the flag only
 * when data is non-null. Otherwise it maps the return code to an error code.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 查询限制任务响应报文<br>
 * <br>
 */
public class QueryRestrictTaskResponse {

    /**
     * 返回码
     */
    private String retCode;

    /**
     * 返回消息
     */
    private String retMsg;

    /**
     * 响应data
     */
    private TaskRestrictInfo data;

    public TaskRestrictInfo getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(TaskRestrictInfo data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public QueryRestrictTaskResponse() {
    }

    /**
     * 构造方法
     *
     * @param retCode
     * @param retMsg
     */
    public QueryRestrictTaskResponse(int retCode, String retMsg) {
        this.retCode = String.valueOf(retCode);
        this.retMsg = retMsg;
    }

    /**
     * This overload stores a numeric code as its decimal text, matching the int constructor.
     */
    public void setRetCode(int retCode) {
        this.retCode = String.valueOf(retCode);
    }
}
