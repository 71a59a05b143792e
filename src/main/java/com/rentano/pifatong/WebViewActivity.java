package com.rentano.pifatong;

import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.charset.Charset;

public class WebViewActivity extends BaseActivity {
	
	private WebView webView;
	private TextView titleTV;
	private GlobalApplication gApplication = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gApplication = (GlobalApplication)getApplication();
		
		// Must precede setContentView, which Android requires for window features; it turns on the
		// progress bar that onProgressChanged updates.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_webview);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				WebViewActivity.this.setProgress(progress * 1000);
			}
		});
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
		webView.getSettings().setJavaScriptEnabled(true);
		String urlString = getIntent().getStringExtra("url");
		if (urlString == null || urlString.startsWith("http://") || urlString.startsWith("https://")) {
			// A missing extra falls back to a fixed start page; addresses are requested with the
			// application's header map.
			webView.loadUrl(urlString == null ? "http://www.baidu.com" : urlString, gApplication.getHeaderMap());
		}
		else {
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			// base64, so that '%' and '#' in the HTML are not read as URL escapes or a fragment
			webView.loadData(Base64.encodeToString(urlString.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
		}
		
		// Defaults to "活动详情" when no title extra is given.
		titleTV.setText(getIntent().getStringExtra("title") == null ? "活动详情" : getIntent().getStringExtra("title"));
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history remains; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
