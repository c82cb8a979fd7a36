/*
 * Hosts an in-app browser: onCreate sets up the title bar, configures a JavaScript-enabled WebView
 * and loads the URL passed in the launching intent. LinkWebViewClient decides which links stay in
 * the WebView and which go to another app, and shows the progress bar while a page loads.
 * ProgressChromeClient feeds load progress and page titles to the progress bar and title bar.
 * Downloads open a confirmation dialog, the options menu drives reload, history, copy and
 * open-elsewhere actions, and Back walks page history before leaving the activity.
 */
package com.yu.wrcloud.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.yu.wrcloud.R;
import com.yu.wrcloud.view.AppTitleBar;

import java.util.List;

import common.BaseActivity;
import app.tabs.fragment.BottomActionDialog;
import app.glide.LogSubscriber;
import app.files.FileUtils;

public class WebActivity extends BaseActivity{

    public WebView webView;
    public AppTitleBar titleBar;
    public LinearProgressIndicator progressBar;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The title bar is assigned inside the call so the field is set before the navigation
        // listener and ProgressChromeClient use it.
        setSupportActionBar(titleBar=(AppTitleBar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView=(WebView)findViewById(R.id.webView);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置javascript支持
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);//设置支持文件访问
        settings.setAllowContentAccess(true);
        settings.setUserAgentString(LogSubscriber.decodeText(""));
        settings.setSupportZoom(true);//启用缩放
        settings.setSupportMultipleWindows(true);
        settings.setDisplayZoomControls(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setLoadWithOverviewMode(true);
        //加载网页
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The page address comes from a string extra of the launching intent, looked up under a
        // decoded key.
        webView.loadUrl(getIntent().getStringExtra(LogSubscriber.decodeText("")));
        // Both clients read this field only inside their callbacks, not when they are constructed,
        // so assigning it after they are installed is enough for them to see it.
        progressBar=(LinearProgressIndicator)findViewById(R.id.progressBar);
        final FrameLayout container = (FrameLayout) findViewById(R.id.web_container);
        // Keep the content above a visible navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(container, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                // Padding is added only for a bottom inset above 60 pixels: an inset of 40 leaves
                // the layout alone, while 130 pads the container by 130 and recolours the
                // navigation bar.
                if (bottom>60){
                    container.setPadding(0, 0, 0, bottom);
                    getWindow().setNavigationBarColor(ContextCompat.getColor(
                            WebActivity.this,R.color.selection_navigation_bar));
                }
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
               // The dialog shows the content disposition and the size formatted by FileUtils. The
               // first button has no listener, and the third hands the download URL to another
               // activity.
               new BottomActionDialog(WebActivity.this)
               .setTitleText(LogSubscriber.decodeText(""))
                .setContentText(LogSubscriber.decodeText("")+contentDisposition+LogSubscriber.decodeText("")+
                        FileUtils.formatFileSize(contentLength))
                .setFirstButtonText(LogSubscriber.decodeText(""), null)
                .setThirdButtonText(LogSubscriber.decodeText(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       Intent intent=new Intent(LogSubscriber.decodeText(""),
                               Uri.parse(url));
                       startActivity(intent);
                    }
                })
               .show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==R.id.refresh){
            webView.reload();
        }else if(id==R.id.reloadOriginal){
            // getOriginalUrl is the URL first requested for the current page, before any
            // redirects, so this reloads from that starting address.
            webView.loadUrl(webView.getOriginalUrl());
        }else if(id==R.id.goBack){
            webView.goBack();
        }else if(id==R.id.goForward){
            webView.goForward();
        }else if(id==R.id.copyURL){
            // The clipboard service is fetched by a decoded service name and cast to
            // ClipboardManager.
            ClipboardManager clip=(ClipboardManager) getSystemService(LogSubscriber.decodeText(""));
            //将字符串放入剪切板中
            clip.setPrimaryClip(ClipData.newPlainText(LogSubscriber.decodeText(""),
                    webView.getUrl()));
        }else if(id==R.id.openInBrowser){
            Intent intent=new Intent(LogSubscriber.decodeText(""),
                    Uri.parse(webView.getUrl()));
            startActivity(intent);
        }

        // Returns true for every item, matched or not, so no selection falls through to the
        // superclass.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除视图
        webView.removeAllViews();
        //销毁WebView
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first and only leaves the activity when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
    /**
     * Links with either of two decoded schemes stay in the WebView; any other scheme is handed to
     * an external activity.
     */
    public class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if(request.getUrl().getScheme().equals(LogSubscriber.decodeText(""))
                    ||request.getUrl().getScheme().equals(LogSubscriber.decodeText(""))) {
                Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                // Returning false lets the WebView load the link itself.
                return false;
            }else {
            try {
                Log.d(LogSubscriber.decodeText(""),request.getUrl().toString());
                Intent intent = new Intent(LogSubscriber.decodeText(""), request.getUrl());
                // The activity starts before the handler lookup. If no app can handle the link,
                // this throws, the catch shows the error, and false lets the WebView try the link
                // instead.
                startActivity(intent);
                // After a successful start, the label of the first activity that matches the
                // intent is shown as a toast.
                List<ResolveInfo> list=getPackageManager().queryIntentActivities(intent,0);
                if(list.size()!=0) {
                    ResolveInfo info = list.get(0);
                    Toast.makeText(WebActivity.this, info.loadLabel(getPackageManager()), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(LogSubscriber.decodeText(""),e.getMessage());
                Toast.makeText(WebActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                return false;
            }
            // True tells the WebView not to load the link, because another app took it.
            return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at each page start and hidden at its finish, so the bar is visible only while
            // a page loads.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which is the range setProgressCompat expects here.
            progressBar.setProgressCompat(newProgress,true);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The toolbar title follows the title of the current page.
            titleBar.setTitle(title);
        }
    }
}
