/*
 * Response to an upload-URL request: the service return code and message, plus a GetUploadUrlMeta
 * with the task id and meta string. The code is kept as a String. The int constructor and
 * setRetCode(int) turn a numeric code into its decimal text, for example 0 into "0".
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 获取上传信息响应<br/>
 * <br/>
 */
public class GetUploadUrlResponse {

    /**
     * 服务响应码
     */
    private String retCode;

    /**
     * 服务响应
     */
    private String retMsg;

    /**
     * 响应data
     */
    private GetUploadUrlMeta data;

    public GetUploadUrlMeta getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(GetUploadUrlMeta data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * The no-arg constructor leaves code, message and data null until the setters fill them.
     */
    public GetUploadUrlResponse() {
    }

    /**
     * 构造方法
     *
     * @param retCode
     * @param retMsg
     */
    public GetUploadUrlResponse(int retCode, String retMsg) {
        this.retCode = String.valueOf(retCode);
        this.retMsg = retMsg;
    }

    public void setRetCode(int retCode) {
        this.retCode = String.valueOf(retCode);
    }
}
