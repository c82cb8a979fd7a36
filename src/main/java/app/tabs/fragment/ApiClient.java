/*
 * Builds two Retrofit instances when the class loads and keeps the session token in a static field
 * whose first value comes from an encrypted entry in SharedPreferences. authRetrofit sends its
 * calls through the shared OkHttpClient from getClient, and that client's AuthInterceptor reads
 * the token field and puts it on each outgoing request. apiRetrofit sets no client and parses with
 * lenient Gson. readStoredToken turns the stored ciphertext into the plain token, both for the
 * field's first value and for reloads by the interceptor.
 */
package app.tabs.fragment;

import okhttp3.OkHttpClient;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.files.AesUtil;
import app.glide.LogSubscriber;

import com.yu.wrcloud.WrApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.internal.Util;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Token
     */
    public static String token = readStoredToken();
    public static final Retrofit apiRetrofit;
    public static volatile OkHttpClient instance;
    public static final Retrofit authRetrofit;

    static {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(LogSubscriber.decodeText(""));
        // No client is set on this builder, so Retrofit creates its own OkHttpClient and these
        // calls do not pass through AuthInterceptor. Lenient Gson accepts loosely formed JSON.
        apiRetrofit = builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        authRetrofit = new Retrofit.Builder().baseUrl(LogSubscriber.decodeText(""))
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
    }

    public static OkHttpClient getClient() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second null check inside keeps two threads from each building a client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Redirects are not followed, so a 3xx response reaches the caller unchanged.
                    builder.followRedirects(false);
                    builder.followSslRedirects(false);
                    TimeUnit unit = TimeUnit.MINUTES;
                    // All four limits are 30 minutes. callTimeout bounds the whole call, while the
                    // other three bound single phases of it.
                    builder.callTimeout(30L, unit);
                    builder.connectTimeout(30L, unit);
                    builder.readTimeout(30L, unit);
                    builder.writeTimeout(30L, unit);
                    builder.addInterceptor(AuthInterceptor.INSTANCE);
                    instance = builder.build();
                    return instance;
                }
            }
        }
        return instance;
    }

    public static String readStoredToken() {
        SharedPreferences preferences = WrApplication.appContext.getSharedPreferences(
                LogSubscriber.decodeText(""),
                Context.MODE_PRIVATE
        );
        String tokenKey = LogSubscriber.decodeText("");
        byte[] decrypted = null;
        String result = null;
        // A null result here means no token was saved, and the method returns null without
        // touching the cipher.
        String encryptedToken = preferences.getString(tokenKey, null);
        if (encryptedToken != null) {
            String key = AesUtil.KEY;
            String iv = AesUtil.IV;
            // The Base64 decode sits outside the try, so a malformed stored value throws
            // IllegalArgumentException to the caller instead of yielding null.
            byte[] encrypted = Base64.decode(encryptedToken, Base64.DEFAULT);
            try {
                SecretKeySpec keySpec = AesUtil.buildKey(key);
                Cipher cipher = Cipher.getInstance(AesUtil.TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, keySpec, AesUtil.buildIv(iv));
                decrypted = cipher.doFinal(encrypted);
            } catch (Exception e) {
                // Any cipher failure, such as a wrong key or bad padding, leaves decrypted null,
                // so the method returns null.
                e.printStackTrace();
            }
            if (decrypted != null) {
                result = new String(decrypted);
            }
        }
        return result;
    }

}
