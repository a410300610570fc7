/*
 * Hosts a web page in a WebView under a title bar whose text the page's script can change.
 * JavaScript, DOM storage and the app cache are enabled. The object registered as jsObj exposes
 * setTitle, which posts the title change through handler so it runs on the main thread. Downloads
 * go to the system as ACTION_VIEW intents. MWebViewClient keeps http and https links inside the
 * WebView and sends other schemes to the system.
 */
package com.example.cloudcommunity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

/**
 * 福利
 */
public class WelfareActivity extends BaseActivity {
	private WebView web;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare);
		initTitlebar();
		initview();
	}
	
	private void initview() {
		// This handler is created in onCreate, so it runs on the main thread. setTitle posts
		// through it because script calls into jsObj do not arrive on the UI thread.
		handler =new Handler();
		web=(WebView) findViewById(R.id.web);
		web.setWebViewClient(new MWebViewClient());
		web.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings =web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDomStorageEnabled(true);
		web.setDownloadListener(new MDownLoadListener());
		// The interface is registered before loadUrl, so the first page loaded can already see
		// jsObj.
		web.addJavascriptInterface(getHtmlObject(), "jsObj");
		web.loadUrl("http://www.baidu.com");
	}
	
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("福利详情Web");
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2=(ImageTextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setImageResource(R.drawable.share);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//页面JS可调用的对象，setTitle在主线程更新标题
	private Object getHtmlObject(){
		return new Object(){
			// Returns "success" to the script at once; the title itself changes later, when the
			// posted runnable runs.
			public String setTitle(final String title){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						aq.find(R.id.titlebar_title).text(title);
					}
				});
				return "success";
			}
		};
	}
		
	
	class MDownLoadListener implements DownloadListener{

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Uri uri =Uri.parse(url);
			Intent intent =new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			
		}
		
	}
	
	 class MWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Web links stay in this view and load here.
			if(url.startsWith("http:")||url.startsWith("https:")){
				view.loadUrl(url);
				return false;
			}
			//非http链接交给系统处理
			Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			// When no installed app handles the scheme, the link is ignored. Returning true stops
			// the WebView from trying to load it.
			return true;
			
		}
	}
}
