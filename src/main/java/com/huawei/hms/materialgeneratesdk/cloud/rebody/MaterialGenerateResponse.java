/*
 * Response to a material-generation request: the service return code and message, plus a
 * MaterialGenerateResult with the returned images. The code is held as text, so the int
 * constructor and setRetCode(int) store 0 as "0".
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 2D物品材质化反馈<br/>
 * <br/>
 */
public class MaterialGenerateResponse {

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
    private MaterialGenerateResult data;

    public MaterialGenerateResult getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(MaterialGenerateResult data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * The no-arg constructor leaves all fields null for the setters to fill.
     */
    public MaterialGenerateResponse() {
    }

    /**
     * 构造方法
     *
     * @param retCode
     * @param retMsg
     */
    public MaterialGenerateResponse(int retCode, String retMsg) {
        this.retCode = String.valueOf(retCode);
        this.retMsg = retMsg;
    }

    public void setRetCode(int retCode) {
        this.retCode = String.valueOf(retCode);
    }
}
