/*
 * Stand-in for HMS Network Kit's RestClient: it implements a service interface whose methods carry
 * @GET, @POST or @PUT and whose parameters carry @Url, @HeaderMap and @Body, and sends each call
 * through OkHttp. A method returns Submit<String> for a text answer or Submit<ResponseBody> for a
 * streamed one.
 */
package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.PUT;
import com.huawei.hms.network.restclient.anno.Url;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okio.BufferedSink;

public class RestClient {
    private final HttpUrl baseUrl;
    private final HttpClient httpClient;

    private RestClient(Builder builder) {
        this.baseUrl = HttpUrl.get(builder.baseUrl);
        this.httpClient = builder.httpClient;
    }

    public <T> T create(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args)
                        : new OkSubmit<>(httpClient.getOkHttpClient().newCall(toRequest(method, args)),
                                isStreamed(method))));
    }

    private Request toRequest(Method method, Object[] args) {
        String url = null;
        Map<?, ?> headers = Collections.emptyMap();
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        // Only parameters carrying @Url, @HeaderMap or @Body shape the request in this stub, and
        // any other parameter annotation is ignored, unlike Network Kit's RestClient, which also
        // fills the request from annotations such as @Query and @Path.
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    url = (String) args[i];
                } else if (annotation instanceof HeaderMap) {
                    headers = (Map<?, ?>) args[i];
                } else if (annotation instanceof Body) {
                    body = args[i];
                }
            }
        }
        Request.Builder request = new Request.Builder().url(baseUrl.resolve(url));
        headers.forEach((name, value) -> {
            if (name != null && value != null) {
                request.header(name.toString(), value.toString());
            }
        });
        Object contentType = headers.get("Content-Type");
        okhttp3.RequestBody requestBody = body == null ? null : toOkBody(body, contentType == null ? null : contentType.toString());
        if (method.isAnnotationPresent(GET.class)) {
            return request.get().build();
        }
        if (method.isAnnotationPresent(PUT.class)) {
            return request.put(requestBody).build();
        }
        if (method.isAnnotationPresent(POST.class)) {
            return request.post(requestBody).build();
        }
        throw new IllegalArgumentException("no HTTP method on " + method);
    }

    private static okhttp3.RequestBody toOkBody(Object body, String contentType) {
        if (body instanceof String) {
            return okhttp3.RequestBody.create((String) body, contentType == null ? null : MediaType.parse(contentType));
        }
        final com.huawei.hms.network.httpclient.RequestBody streamed = (com.huawei.hms.network.httpclient.RequestBody) body;
        return new okhttp3.RequestBody() {
            @Override
            public MediaType contentType() {
                return streamed.contentType() == null ? null : MediaType.parse(streamed.contentType());
            }

            @Override
            public long contentLength() {
                return streamed.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                streamed.writeTo(sink.outputStream());
            }
        };
    }

    private static boolean isStreamed(Method method) {
        Type type = method.getGenericReturnType();
        return type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == ResponseBody.class;
    }

    private static final class OkSubmit<T> implements Submit<T> {
        private final Call call;
        private final boolean streamed;

        OkSubmit(Call call, boolean streamed) {
            this.call = call;
            this.streamed = streamed;
        }

        @Override
        public Response<T> execute() throws IOException {
            return toResponse(call.execute());
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    callback.onFailure(OkSubmit.this, e);
                }

                @Override
                public void onResponse(Call c, okhttp3.Response response) throws IOException {
                    callback.onResponse(OkSubmit.this, toResponse(response));
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @SuppressWarnings("unchecked")
        private Response<T> toResponse(okhttp3.Response response) throws IOException {
            okhttp3.ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                byte[] bytes = body.bytes();
                return new Response<>(response.code(), null, new ResponseBody(new ByteArrayInputStream(bytes), bytes.length));
            }
            if (streamed) {
                return new Response<>(response.code(), (T) new ResponseBody(body.byteStream(), body.contentLength()), null);
            }
            return new Response<>(response.code(), (T) body.string(), null);
        }
    }

    public static class Builder {
        private String baseUrl;
        private HttpClient httpClient;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
