/*
 * Shows web content in a WebView whose page address is not built locally but fetched from the
 * server, chosen by the "type" extra of the launching Intent. onCreate runs initTitlebar, which
 * picks a Global request by type and sets the title and an optional right-hand button, and then
 * initview configures the WebView. The requests are asynchronous, so their results arrive after
 * the WebView is set up. Each request callback reads the response's "data" string as a URL and
 * loads it, while links with non-web schemes and downloads are passed to other apps through
 * ACTION_VIEW intents.
 */
package com.example.cloudcommunity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 *
 */
public class ActivityDetailsActivity extends BaseActivity {

	/**
	 * Page kind taken from the Intent; it selects which request runs and which title-bar button is
	 * shown.
	 */
	private String type;

	/**
	 * Server id of the activity, news item or notice; read only for those three types.
	 */
	private String camid;

	/**
	 * title comes from the Intent extra; url holds the last address returned by the server.
	 */
	private String title, url;

	private WebView wv;

	/**
	 * Created in initview; lets setTitle in getHtmlObject hand title changes to the main thread.
	 */
	private Handler handler;

	/**
	 * Pending file-chooser callback; onActivityResult answers it once and then clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;// 表单的数据信息

	private static final int FILECHOOSER_RESULTCODE = 1;// 表单的结果回调

	private ImageTextView itv_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_details);
		initTitlebar();
		initview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initview() {
		handler = new Handler();
		wv = (WebView) findViewById(R.id.webview);
		wv.getSettings();

		// MWebViewClient keeps http/https navigation inside this WebView and sends other schemes
		// out; the plain WebChromeClient gives default handling of browser UI events.
		wv.setWebViewClient(new MWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		// JavaScript, DOM storage and the app cache are enabled so server pages that rely on
		// scripts and local storage can run.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		wv.requestFocusFromTouch();
		// Downloads are not saved here; MDownLoadListener opens their URL in another app instead.
		wv.setDownloadListener(new MDownLoadListener());
	}

	private void initTitlebar() {
		itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		type = getIntent().getStringExtra("type");

		// Each branch stores the title and starts one request. "activity", "news" and "notice"
		// also read an "id", the page types reuse the type string as the page name, and the last
		// two pass extra Intent values. A type that matches no branch starts no request and leaves
		// title null.
		if (type.equals("activity")) {
			camid = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");
			activitydetail();
		}
		else if (type.equals("news")) {
			camid = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");
			newsdetail();
		}
		else if (type.equals("notice")) {
			camid = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");
			noticedetail();
		}
		else if (type.equals("guide")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
		}
		else if (type.equals("about")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
		}
		else if (type.equals("join")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
		}
		else if (type.equals("game")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
		}
		else if (type.equals("yaoqing")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
		}
		else if (type.equals("neighbor")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
			// For the neighbor page the right button loads the "neighboradd" page into this same
			// WebView rather than opening a new screen.
			itv_2.setText("发帖");
			itv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pagelogin("neighboradd");
				}
			});
		}
		else if (type.equals("cloudpoint")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
			itv_2.setImageResource(R.drawable.wenhao);
			itv_2.setText("帮助");
			itv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Help opens a second instance of this activity with type "cloudpointrule",
					// which the branch below handles.
					Intent i = new Intent();
					i.putExtra("type", "cloudpointrule");
					i.putExtra("title", "我的云积分-规则说明");
					goTo(ActivityDetailsActivity.class, i);
				}
			});
		}
		else if (type.equals("cloudpointrule")) {
			title = getIntent().getStringExtra("title");
			pagelogin(type);
		}
		else if (type.equals("agreement")) {
			title = getIntent().getStringExtra("title");
			// Only "agreement" goes through Global.pagecommon; the other plain page types use
			// Global.pagelogin.
			pagecommon(type);
		}
		else if (type.equals("shop")) {
			title = getIntent().getStringExtra("title");
			pagelogins(getIntent().getStringExtra("shopaddress"));
		}
		else if (type.equals("homeservicelimits")) {
			title = getIntent().getStringExtra("title");
			// Passes the "type" extra, which here is "homeservicelimits", as the page name, with
			// "homeid" as the service id.
			pageloginss(getIntent().getStringExtra("type"), getIntent().getStringExtra("homeid"));
		}
		// Set after the branches so the title chosen above is shown; the request callbacks never
		// change it.
		aq.find(R.id.titlebar_title).text(title);
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fetches the activity detail URL for camid; faults and errors are ignored, so on failure the
	 * WebView stays empty.
	 */
	private void activitydetail() {
		Global.activitydetail(aq, camid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {

				System.out.println("查询结果" + response);
				try {
					// The "data" field is the full URL to show; if it is missing, getString throws
					// JSONException, which is printed and nothing is loaded.
					url = response.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data" + url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same flow as activitydetail, but for a news item.
	 */
	private void newsdetail() {
		Global.newsdetail(aq, camid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {

				System.out.println("查询结果" + response);
				try {
					url = response.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data" + url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same flow as activitydetail, but for a notice.
	 */
	private void noticedetail() {
		Global.noticedetail(aq, camid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {

				try {
					url = response.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data" + url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests the URL of a named page; used for most page types and for "neighboradd".
	 */
	private void pagelogin(String page) {
		Global.pagelogin(aq, page, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {

				try {
					url = response.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data" + url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Variant with an extra id argument, used for the home-service page.
	 */
	private void pageloginss(String page, String homeserviceid) {
		Global.pageloginss(aq, page, homeserviceid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {

				try {
					url = response.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data" + url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Variant used for "shop", where the page argument is the shop address from the Intent.
	 */
	private void pagelogins(String page) {
		Global.pagelogins(aq, page, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {

				try {
					url = response.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data" + url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Variant used only for the "agreement" page.
	 */
	private void pagecommon(String page) {
		Global.pagecommon(aq, page, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {

				try {
					url = response.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data" + url);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds an object whose setTitle changes the title-bar text. The change is posted through
	 * handler because the caller may not be on the main thread, and the method returns "success"
	 * to that caller.
	 */
	private Object getHtmlObject() {
		return new Object() {
			public String setTitle(final String title) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the file-chooser request is handled. A cancelled pick or a missing Intent yields
		// null, which tells the waiting callback that no file was chosen; the callback is then
		// cleared so it is answered once.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	class MDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Hands the download URL to whatever app can view it; CATEGORY_BROWSABLE and a null
			// component let the system choose the handler.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			startActivity(intent);
		}
	}

	class MWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 非 http/https 链接交给系统处理
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				// If no app handles the scheme, the exception is swallowed; returning true still
				// keeps the WebView from trying to load it.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
			// Web links are loaded explicitly into this same WebView, so pages never open in an
			// external browser.
			view.loadUrl(url);
			return false;
		}
	}

}
