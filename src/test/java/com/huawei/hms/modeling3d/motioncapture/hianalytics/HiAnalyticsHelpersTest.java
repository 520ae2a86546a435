/*
 * Checks three analytics helpers on their own under Robolectric: the network-type label read from
 * the active connection, the compressor used for report bodies, and the JSON form of a request
 * header. Each test builds its input, calls the helper once or twice and compares the exact
 * output, so the expected strings and keys here are the contract those helpers must keep.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.DeflateUtil;
import com.huawei.hms.modeling3d.motioncapture.hianalytics.framework.RequestHeader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

@RunWith(RobolectricTestRunner.class)
public class HiAnalyticsHelpersTest {
    @Test
    public void networkTypeNeedsThePermissionAndNamesTheNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // Without ACCESS_NETWORK_STATE granted, getNetworkType gives an empty string rather than a
        // label, so this check has to run before the grant below.
        assertEquals("", HiAnalyticsUtils.getNetworkType(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network with subtype 0 is expected to be labelled "WIFI".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", HiAnalyticsUtils.getNetworkType(app));
        // The same connectivity shadow is reused; replacing the active network with a connected
        // mobile one of subtype 13 must change the label to "4G".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", HiAnalyticsUtils.getNetworkType(app));
    }

    @Test
    public void deflateGivesZlibDataThatInflatesBack() throws Exception {
        byte[] input = "event,event,event,event,event".getBytes(StandardCharsets.UTF_8);
        byte[] deflated = DeflateUtil.deflate(input);
        // A default Inflater expects the zlib header and trailing checksum, so this fails unless
        // deflate writes zlib format rather than raw deflate or gzip.
        Inflater inflater = new Inflater();
        inflater.setInput(deflated);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        while (!inflater.finished()) {
            // inflate returns how many bytes it wrote into the 64-byte buffer, so each round
            // copies exactly that chunk until the inflater reports the end of the stream.
            out.write(buffer, 0, inflater.inflate(buffer));
        }
        assertArrayEquals(input, out.toByteArray());
    }

    @Test
    public void requestHeaderJsonLeavesOutWhatIsUnset() throws Exception {
        // Only appId and cipher are set; the protocol and compression fields are expected to read
        // "1" without any setter being called.
        RequestHeader header = new RequestHeader();
        header.setAppId("app");
        header.setCipher("c1");
        JSONObject json = header.toJson();
        assertEquals("1", json.getString("protocol_version"));
        assertEquals("1", json.getString("compress_mode"));
        assertEquals("app", json.getString("appid"));
        // The key is spelled "chifer", so a lookup under "cipher" would find nothing.
        assertEquals("c1", json.getString("chifer"));
        // Fields left unset, such as the request id, are left out of the JSON altogether rather
        // than written as null or empty.
        assertFalse(json.has("requestid"));
    }
}
