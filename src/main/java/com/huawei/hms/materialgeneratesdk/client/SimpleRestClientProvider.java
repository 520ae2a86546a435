/*
 * Concrete provider that uses all of the base class's client-building behavior; its static Builder
 * only returns a new instance.
 */
package com.huawei.hms.materialgeneratesdk.client;

public class SimpleRestClientProvider extends AbstractRestClientProvider {

    public static class Builder {

        public static SimpleRestClientProvider build() {
            return new SimpleRestClientProvider();
        }

    }

}
