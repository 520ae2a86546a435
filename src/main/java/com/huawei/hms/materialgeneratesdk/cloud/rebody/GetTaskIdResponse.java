/*
 * Response to a task-id request: the service return code and message, plus a GetTaskIdResult
 * carrying the task id and block size. The code is stored as a String. The int constructor,
 * setIntRetCode and the int overload of setRetCode convert it with String.valueOf, so 0 becomes
 * "0".
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 获取taskid响应<br/>
 * <br/>
 */
public class GetTaskIdResponse {
    /**
     * 服务响应码
     */
    private String retCode;

    /**
     * 服务响应消息
     */
    private String retMsg;

    /**
     * 服务响应消息data
     */
    private GetTaskIdResult data;

    public GetTaskIdResult getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(GetTaskIdResult data) {
        this.data = data;
    }

    public void setIntRetCode(int intRetCode) {
        this.retCode = String.valueOf(intRetCode);
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * The no-arg constructor leaves code, message and data null, to be filled through the setters.
     */
    public GetTaskIdResponse() {
    }

    /**
     * 构造方法
     * 
     * @param retCode
     * @param retMsg
     */
    public GetTaskIdResponse(int retCode, String retMsg) {
        this.retCode = String.valueOf(retCode);
        this.retMsg = retMsg;
    }

    public void setRetCode(int retCode) {
        this.retCode = String.valueOf(retCode);
    }
}
