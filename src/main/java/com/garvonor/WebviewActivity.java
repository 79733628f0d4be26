/*
 * Opens a coupon web page inside the app. With a non-empty goodsId extra it first requests a
 * signed privilege link and loads the returned click URL; otherwise it loads the url extra
 * directly. A loading dialog shows until the page passes 40% progress or the link request fails.
 * Back moves through the WebView's history before it leaves the activity.
 */
package com.garvonor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvonor.api.ApiClient;
import com.garvonor.api.ApiService;
import com.garvonor.api.SignedQueryBuilder;
import com.garvonor.base.BaseActivity;
import com.garvonor.net.response.LinkerResponse;
import com.garvonor.widget.LoadingDialog;
import com.garvonor.widget.UWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebviewActivity extends BaseActivity {

    UWebView webView;

    private String url;

    private String goodsId;

    /**
     * Created in initWebView, and dismissed from the progress, failure and onDestroy paths.
     */
    LoadingDialog loadingDialog = null;

    private void initWebView() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = new LoadingDialog(this, getString(R.string.loading_message));
        loadingDialog.setCanceledOnTouchOutside(false);
        webView = findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This can fire many times as progress climbs past 40; each later dismiss finds
                // the dialog already hidden.
                if (newProgress > 40) {
                    loadingDialog.dismiss();
                }
            }
        });
        // isFinishing keeps the dialog from showing for an activity that is already closing.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.show();
        }
        // goodsId wins over url: when both extras are given, the url extra is ignored.
        if (!TextUtils.isEmpty(goodsId)) {
            ApiService service = ApiClient.create();
            String clientId = "YOUR_APP_KEY";
            String version = "v1.1.1";
            String params = goodsId;
            String sign = SignedQueryBuilder.buildPrivilegeLinkQuery(params);
            service.getPrivilegeLink(clientId, version, params, sign).enqueue(new Callback<LinkerResponse>() {
                @Override
                public void onResponse(Call<LinkerResponse> call, Response<LinkerResponse> response) {
                    if (response != null && response.body() != null && response.body().data != null) {
                        // The click URL from the response is loaded in place of the url extra.
                        String url = response.body().data.couponClickUrl;
                        webView.loadUrl(url);
                    }
                }

                @Override
                public void onFailure(Call<LinkerResponse> call, Throwable t) {
                    if (call != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Both extras are read before initWebView, which chooses between them.
        url = getIntent().getStringExtra("url");
        goodsId = getIntent().getStringExtra("goodsId");
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while any remains, and closes the activity only from
        // the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
