/*
 * Adds the saved token as a header on each request made through ApiClient's shared OkHttpClient,
 * loading the token from storage when the static field is still null.
 */
package app.tabs.fragment;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import app.glide.LogSubscriber;

public final class AuthInterceptor implements Interceptor {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Requests that already carry this header pass through untouched, so a caller can supply
        // its own value.
        if (request.header(LogSubscriber.decodeText("")) == null) {
            if (ApiClient.token == null) {
                // This read is retried on every request while no token is stored. If it still
                // gives null, the request goes out without the header.
                ApiClient.token = ApiClient.readStoredToken();
            }
            if (ApiClient.token != null) {
                Request.Builder newBuilder = request.newBuilder();
                newBuilder.addHeader(LogSubscriber.decodeText(""), ApiClient.token);
                request = newBuilder.build();
            }
        }

        return chain.proceed(request);
    }
}
