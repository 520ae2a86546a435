/*
 * Concrete provider that uses the inherited timeout and URL handling unchanged; instances come
 * only from Builder.build.
 */
package com.huawei.hms.objreconstructsdk.client;

public class SimpleRestClientProvider extends AbstractRestClientProvider {
    private SimpleRestClientProvider() {
    }

    public static class Builder {
        public static SimpleRestClientProvider build() {
            return new SimpleRestClientProvider();
        }
    }
}
