/*
 * Runs the login screen, where both text fields share one watcher that turns the login button on
 * only for long enough input. A click shows the progress bar and starts an Rx chain:
 * `fetchLoginPage` runs on the IO scheduler, its result is unwrapped, and `CloudTaskCallback`
 * turns it into a follow-up request using the typed account and password. The result is then
 * handled on the main thread. A successful result is turned into a combined header value, which is
 * saved to shared preferences and to `ApiClient.token`, and the activity then finishes with
 * `RESULT_OK`. Every failure branch goes through `onError`, which hides the progress bar and shows
 * the message.
 */
package com.yu.wrcloud.ui.activity;

import io.reactivex.rxjava3.core.Observer;

import app.cloud.task.ActionDispatcher;
import app.cloud.task.CloudTaskCallback;

import okhttp3.Request;

import app.filelist.DuplicateNavigationClickListener;
import app.filelist.NavigationClickListener;

import app.transfer.LanzouClient;

import app.glide.LogSubscriber;

import app.files.AesUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import app.tabs.fragment.ApiClient;
import common.BaseActivity;
import app.tabs.fragment.OnClickHandler;

import app.util.ToastUtil;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.login.LoginFromState;
import com.yu.wrcloud.view.AppTitleBar;

import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    //账号输入框
    public EditText accountInput;
    //密码输入框
    public EditText passwordInput;
    //登录按钮
    public Button loginButton;
    //登录进度条
    public LinearProgressIndicator progressIndicator;

    //输入监听器
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence s,
                int start,
                int count, int after) {
        }

        @Override
        public void onTextChanged(
                CharSequence s,
                int start, int before,
                int count) {
            // Both fields are read here rather than `s`, because this one watcher is attached to
            // both inputs and `s` is only whichever field changed.
            String account = accountInput.
                    getText().toString();
            String password = passwordInput.
                    getText().toString();
            // Account needs at least 2 characters and password at least 6: "ab" with "abcdef"
            // enables the button, while "a" with "abcdef" or "ab" with "abcde" disables it.
            loginButton.setEnabled(
                    account.length() > 1
                    && password.length() > 5
            );
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //初始设置
        AppTitleBar toolbar =
                findViewById(R.id.action_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(" ");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(
                new OnClickHandler(this, 8));
        ((MaterialButton) findViewById(R.id.feedback_button)).setOnClickListener(
                DuplicateNavigationClickListener.WEB_PAGE);
        ((MaterialButton) findViewById(R.id.open_web_button)).setOnClickListener(
                NavigationClickListener.WEB_PAGE);
        accountInput = findViewById(R.id.account_input);
        passwordInput = findViewById(R.id.password_input);
        loginButton = findViewById(R.id.login_button);
        progressIndicator =
                findViewById(R.id.linear_progress_indicator);
        //监听器
        accountInput.addTextChangedListener(inputWatcher);
        // The button's state comes from the layout until the first edit in either field, since the
        // watcher only runs on changes.
        passwordInput.addTextChangedListener(inputWatcher);
        //登录点击监听器
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar stays visible until `onError` or `onComplete` runs; on success the
                // activity finishes first.
                progressIndicator.setVisibility(View.VISIBLE);
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                //登录
                LanzouClient.getInstance().api.fetchLoginPage().subscribeOn(Schedulers.io())
                        .map(ActionDispatcher.UNWRAP_RESPONSE)
                        .flatMap(new CloudTaskCallback(account, password, 7))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object result) {
                                // The casts assume the `flatMap` step emits a Retrofit `Response`
                                // whose body is a `LoginFromState`; anything else throws here.
                                Response response = (Response) result;
                                LoginFromState state =
                                        (LoginFromState) response.body();
                                if (state != null){
                                    String info = state.getInfo();
                                    ToastUtil.show(info);
                                    // The header is read from the request OkHttp actually sent for
                                    // this response, which can differ from the request Retrofit
                                    // built.
                                    Request request = response.raw().request();
                                    String requestHeaderName = LogSubscriber.decodeText("");
                                    String requestHeader = request.header(requestHeaderName);
                                    okhttp3.Response rawResponse = response.raw();
                                    String responseHeaderName = LogSubscriber.decodeText("");
                                    List<String> list = rawResponse.headers(responseHeaderName);
                                    // No matching response headers counts as a failure. `onError`
                                    // is called directly, so the progress bar is hidden and the
                                    // message is toasted while the stream itself goes on.
                                    if (list.isEmpty()){
                                        onError(new Throwable(LogSubscriber.decodeText("")));
                                    }else {
                                        StringBuilder joinedValues = new StringBuilder();
                                        Iterator<String> it = list.iterator();
                                        while (it.hasNext()) {
                                            // Only the segment before the first separator of each
                                            // header value is kept. Each kept segment is prefixed
                                            // with the same decoded text, so values v1 and v2 with
                                            // leading parts p1 and p2 give prefix+p1+prefix+p2.
                                            String[] parts = it.next().split(LogSubscriber.decodeText(""));
                                            joinedValues.append(LogSubscriber.decodeText("")).append(parts[0]);
                                        }
                                        // The request header is the leading part of the combined
                                        // value; without it, nothing is saved and the error path
                                        // runs.
                                        if(requestHeader!=null){
                                            String combinedValue = requestHeader + joinedValues.toString();
                                            // Account, password and combined value each go through
                                            // `AesUtil.encrypt` before storage. `apply()` writes
                                            // asynchronously, so the in-memory token below is what
                                            // takes effect right away.
                                            getSharedPreferences(LogSubscriber.decodeText(""), MODE_PRIVATE).edit()
                                                    .putString(LogSubscriber.decodeText(""), AesUtil.encrypt(account))
                                                    .putString(LogSubscriber.decodeText(""), AesUtil.encrypt(password))
                                                    .putString(LogSubscriber.decodeText(""), AesUtil.encrypt(combinedValue))
                                                    .apply();
                                            // Setting the static token lets later API calls use it
                                            // in this process without reading preferences back.
                                            ApiClient.token = combinedValue;
                                            // The caller learns of success through the result
                                            // code; this activity puts no data in the result
                                            // intent.
                                            setResult(RESULT_OK);
                                            finish();
                                        }else {
                                            onError(new Throwable(LogSubscriber.decodeText("")));
                                        }
                                    }
                                }else {
                                    // A null body, such as an empty response, is treated as a
                                    // login failure.
                                    onError(new Throwable(LogSubscriber.decodeText("")));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reached both from the stream and from the manual calls in
                                // `onNext`, so it must only undo the UI.
                                progressIndicator.setVisibility(View.INVISIBLE);
                                ToastUtil.show(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                // Also runs after an `onNext` that already called `onError`, which
                                // is harmless because it only hides the bar again.
                                progressIndicator.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        });
    }
}
