package app.tabs.fragment;

import II11lI1l1lI.lI1Ill1lIl1lII1II_2;

import Il11II1l1l111I.l11llIlIl1I1_2;
import Il11II1l1l111I.llIl1l1IIIIlII_2;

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
    public static volatile lI1Ill1lIl1lII1II_2 instance;
    public static final Retrofit authRetrofit;

    static {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(LogSubscriber.decodeText(""));
        // 构建 JSON 转换器所需的配置
        llIlIllIII1I1l.I1Ill1I1llI11l11III_2 excluder = llIlIllIII1I1l.I1Ill1I1llI11l11III_2.l1Il1lI1llIl1l1l;
        llIl1l1IIIIlII_2 longPolicy = llIl1l1IIIIlII_2.DEFAULT;
        Il11II1l1l111I.llIl1IlI1Ill111_2 namingPolicy = Il11II1l1l111I.llIl1IlI1Ill111_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<l11llIlIl1I1_2> factories = new ArrayList<>();
        List hierarchyFactories = new ArrayList<>();
        int size = factories.size();
        int capacity = hierarchyFactories.size() + size + 3;
        ArrayList allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        apiRetrofit = builder.addConverterFactory(GsonConverterFactory.create(new Il11II1l1l111I.l1Il1lI1llIl1l1l_2(excluder,
                        namingPolicy, instanceCreators, false, false, false, true, false, true, false, longPolicy, null, 2, 2,
                        factories, hierarchyFactories, allFactories)))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        authRetrofit = new Retrofit.Builder().baseUrl(LogSubscriber.decodeText(""))
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
    }

    public static lI1Ill1lIl1lII1II_2 getClient() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    lI1Ill1lIl1lII1II_2.llIl1IlI1Ill111_2 builder = new lI1Ill1lIl1lII1II_2.llIl1IlI1Ill111_2();
                    builder.IIlIlII1ll11Il1 = false;
                    builder.llI1lIlII1llll11 = false;
                    TimeUnit unit = TimeUnit.MINUTES;
                    builder.lllll1lI1lIIll1ll = Util.checkDuration("timeout", 30L, unit);
                    builder.l11llIlIl1I1 = Util.checkDuration("timeout", 30L, unit);
                    builder.lllII1l1l1lI1I1IIl = Util.checkDuration("timeout", 30L, unit);
                    builder.llIl1l1IIIIlII = Util.checkDuration("timeout", 30L, unit);
                    builder.II11lllIIllI.add(AuthInterceptor.INSTANCE);
                    instance = new lI1Ill1lIl1lII1II_2(builder);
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
        String encryptedToken = preferences.getString(tokenKey, null);
        if (encryptedToken != null) {
            String key = AesUtil.KEY;
            String iv = AesUtil.IV;
            byte[] encrypted = Base64.decode(encryptedToken, Base64.DEFAULT);
            try {
                SecretKeySpec keySpec = AesUtil.createKeySpec(key);
                Cipher cipher = Cipher.getInstance(AesUtil.TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, keySpec, AesUtil.createIvSpec(iv));
                decrypted = cipher.doFinal(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (decrypted != null) {
                result = new String(decrypted);
            }
        }
        return result;
    }

}
