package app.tabs.fragment;

import II11lI1l1lI.IlI1l111IIl1I_2;
import II11lI1l1lI.IlIIIlIIIll1l_2;
import II11lI1l1lI.lllII1l1l1lI1I1IIl_2;

import java.io.IOException;

import app.glide.LogSubscriber;

public final class AuthInterceptor implements lllII1l1l1lI1I1IIl_2 {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final IlIIIlIIIll1l_2 intercept(lllII1l1l1lI1I1IIl_2.IIlI11llIll1_2 chain) throws IOException {
        String currentToken = ApiClient.token;
        IlI1l111IIl1I_2 request = chain.request();
        if (request.lII11IIlIll1I1IlI1.lII11IIlIll1I1IlI1(LogSubscriber.decodeText("")) == null) {
            if (ApiClient.token == null) {
                ApiClient.token = ApiClient.readStoredToken();
            }
            if (ApiClient.token != null) {
                IlI1l111IIl1I_2.IIlI11llIll1_2 newBuilder = new IlI1l111IIl1I_2.IIlI11llIll1_2(request);
                newBuilder.lII11IIlIll1I1IlI1.IIlI11llIll1(LogSubscriber.decodeText(""), ApiClient.token);
                request = newBuilder.IIlI11llIll1();
            }
        }

        return chain.proceed(request);
    }
}
