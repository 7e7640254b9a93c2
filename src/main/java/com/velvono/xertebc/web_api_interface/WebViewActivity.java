/*
 * Shows a server page inside a WebView, with the title and path taken from the launching Intent.
 * onCreate reads the extras and asks XertAuthHelper for an access token. The token callback
 * switches to the UI thread and calls loadWebView. loadWebView builds the URL from the server
 * base, "oauth/redirect/activities/" and the path. It appends the token as a query parameter when
 * there is one, then configures the WebView and loads the page. The toolbar's up arrow closes the
 * activity.
 */
package com.velvono.xertebc.web_api_interface;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.pro.R;

public class WebViewActivity extends AppCompatActivity {
    public WebView wv;
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Kept in a field because loadWebView reads it later, after the token arrives.
        path = intent.getStringExtra("url");
        wv = (WebView) findViewById(R.id.webview);

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Load authentication token.
        XertAuthHelper auth = new XertAuthHelper();
        // The callback may arrive off the UI thread, and a WebView must only be touched on the UI
        // thread, hence runOnUiThread. The exception is not checked: a null result just loads the
        // URL without a token.
        auth.getAccessToken(new ICallback<String>() {
            @Override
            public void onResult(Exception e, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadWebView(result);
                    }
                });
            }
        });


    }

    public void loadWebView(String accessToken) {
        XertAuthHelper auth = new XertAuthHelper();
        // For example, with path "123" and token "abc", the URL ends in
        // "oauth/redirect/activities/123?access_token=abc".
        String url = auth.getServer() + "oauth/redirect/activities/" + path;

        if (accessToken != null) {
            url += "?access_token=" + accessToken;
        }

        wv.setWebChromeClient(new WebChromeClient());

        // Get the web view settings instance
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);

        // Enable AppCache
        settings.setAppCacheEnabled(true);
        // Enable DOM storage
        settings.setDomStorageEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setAllowFileAccess(true);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        wv.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // android.R.id.home is the up arrow turned on in onCreate; finishing returns to the
        // previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
