/*
 * Holds request header values set one at a time and turns them into a JSON object with fixed key
 * names. It also adds constant protocol and compress mode entries.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeader {
    private String appId;
    private String cipher;
    private String requestId;
    private String serviceId;
    private String serviceTag;
    private String timestamp;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both of these entries are always "1", whatever the fields hold.
            jsonObject.put("protocol_version", "1");
            jsonObject.put("compress_mode", "1");
            // org.json's put removes the key when the value is null, so a field that was never set
            // is left out of the output.
            jsonObject.put("serviceid", this.serviceId);
            jsonObject.put("appid", this.appId);
            jsonObject.put("chifer", this.cipher);
            jsonObject.put("timestamp", this.timestamp);
            jsonObject.put("servicetag", this.serviceTag);
            jsonObject.put("requestid", this.requestId);
            return jsonObject;
        } catch (JSONException e) {
            // Callers must handle a null result if any put throws.
            return null;
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
