/*
 * Shows a vaccine's web page with a reminder button. onCreate reads the title, url and serialized
 * Vaccine from the intent before initTitlebar and initViews, because both use them. The WebView
 * runs JavaScript, loads http and https links itself, and hands other schemes and downloads to
 * outside apps through ACTION_VIEW. It also exposes jsObj, whose setTitle lets the page change the
 * title bar via handler. Back walks the WebView's history before it closes the screen.
 */
package com.meldarel.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Vaccine;
import com.meldarel.ui.ImageTextView;

import org.json.JSONObject;

public class WebViewActivity4YM extends BaseActivity {
	private WebView wv;
	private String title, url;
	private Handler handler;

	private Vaccine obj;

	protected void initViews() {
		// Created on the main thread, so runnables posted from the JavaScript bridge run there.
		handler = new Handler();

		wv = (WebView) findViewById(R.id.wv_c);
		wv.setWebViewClient(new MWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		wv.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
		wv.getSettings().setAppCacheEnabled(true);// 设置网页在加载的时候暂时缓存
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setDomStorageEnabled(true);
		wv.setDownloadListener(new MDownLoadListener());
		// The interface is added before loadUrl, so scripts on the first loaded page can already
		// call jsObj.setTitle.
		wv.addJavascriptInterface(getHtmlObject(), "jsObj");

		wv.loadUrl(url);//先加载网址
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(title);

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("提醒");
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reminder is requested only when the intent carried a vaccine; otherwise the
				// tap does nothing. Only success gives feedback, a toast, while errors and faults
				// stay silent.
				if (obj != null)
					Global.vaccineRemind(aq, obj.getVaccinedate(),
							obj.getVaccinename(), new OnResultReturnListener() {
								@Override
								public void onError(MAppException e) {
								}

								@Override
								public void onFault(int resultcode) {
								}

								@Override
								public void onComplete(JSONObject response) {
									showToast("设置成功");
								}
							});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		Intent i = getIntent();
		title = i.getStringExtra("title");
		url = i.getStringExtra("url");
		// obj stays null when no vaccine extra was sent, which disables the reminder button's
		// action.
		obj = (Vaccine) i.getSerializableExtra("vaccine");

		// title and url must already be read here, since initTitlebar shows title and initViews
		// loads url.
		initTitlebar();
		initViews();
	}

	@SuppressWarnings("unused")
	private Object getHtmlObject() {
		return new Object() {
			//关联JS调用，必须写@JavascriptInterface
			@JavascriptInterface
			public String setTitle(final String title) {
				//因为js调用不是主线程调用，所以需要用handler 或者runOnUiThread 来确保所有更新UI的操作都在主线程中进行  
				handler.post(new Runnable() {
					public void run() {
						aq.find(R.id.titlebar_title).text(title);
					}
				});
				// The string goes back to the calling script at once, before the posted title
				// change has run.
				return "success";
			}
		};
	}

	class MDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download URL is handed to whatever app handles ACTION_VIEW rather than
			// downloaded here.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	class MWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//如果打开的是http或https网址，则由当前WebView来显示
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			}

			//如果不是http或https网址，则交给系统处理
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				// If no app can open the scheme, the exception is swallowed and the tap does
				// nothing; returning true keeps the WebView from loading the URL itself.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages opened inside the WebView and finishes the activity only
		// when there is no history left.
		if (wv.canGoBack())
			wv.goBack();
		else
			finish();
	}
}
