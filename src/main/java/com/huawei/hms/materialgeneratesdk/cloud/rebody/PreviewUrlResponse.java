/*
 * Response to a preview-URL request: the service return code and message, plus a PreviewUrlBean
 * with the task id and both links. The code is kept as a String. The int constructor and
 * setRetCode(int) convert a numeric code with String.valueOf.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 预览地址响应<br/>
 * <br/>
 */
public class PreviewUrlResponse {
    /**
     * 服务响应码
     */
    private String retCode;

    /**
     * 服务响应消息
     */
    private String retMsg;

    /**
     * 响应data
     */
    private PreviewUrlBean data;

    public PreviewUrlBean getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(PreviewUrlBean data) {
        this.data = data;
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
    public PreviewUrlResponse() {
    }

    /**
     * 构造方法
     * 
     * @param retCode
     * @param retMsg
     */
    public PreviewUrlResponse(int retCode, String retMsg) {
        this.retCode = String.valueOf(retCode);
        this.retMsg = retMsg;
    }

    public void setRetCode(int retCode) {
        this.retCode = String.valueOf(retCode);
    }
}
