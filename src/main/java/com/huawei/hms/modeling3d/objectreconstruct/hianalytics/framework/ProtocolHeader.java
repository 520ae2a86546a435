/*
 * Holds the header fields of an upload request, filled through setters, and builds a JSON object
 * from them with fixed protocol version and compress mode values of "1".
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHeader {
	private String timestamp;
	private String serviceTag;
	private String serviceId;
	private String appId;
	private String cipher;
    private String requestId;

    public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setServiceTag(String serviceTag) {
		this.serviceTag = serviceTag;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setCipher(String cipher) {
		this.cipher = cipher;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Fields that were never set stay null, and put with a null value drops the key, so those
	 * fields are left out; on JSONException the method returns null instead of a partial object.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put( "protocol_version", "1");
			jsonObject.put("compress_mode", "1");
			jsonObject.put("serviceid", serviceId);
			jsonObject.put("appid", appId);
			jsonObject.put("chifer", cipher);
			jsonObject.put("timestamp", timestamp);
			jsonObject.put("servicetag", serviceTag);
			jsonObject.put("requestid", requestId);
		} catch (JSONException e) {
			return null;
		}
		return jsonObject;
	}
}
