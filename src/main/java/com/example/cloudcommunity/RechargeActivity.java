/*
 * Shows the user's balance page in a WebView and lets them start a recharge. The page URL is
 * requested from the server under the key "mybalance" on create and on every resume, then loaded
 * into the WebView. The page's scripts can change the title bar through the "jsObj" bridge. The
 * title-bar "充值" button opens an amount dialog. A non-empty amount creates an order, whose docno
 * and money are passed to PayActivity. Downloads and non-HTTP links are handed to other apps
 * through ACTION_VIEW intents.
 */
package com.example.cloudcommunity;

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

import com.google.gson.Gson;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.ChargesInfobean;
import com.meldarel.ui.EdtAlertDialog;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值余额界面
 */
public class RechargeActivity extends BaseActivity {

	private WebView wv;
	private String url;
	/**
	 * Created on the main thread in initview; the JavaScript bridge posts title changes through
	 * it.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initTitlebar();
		initview();
	}

	private void initview() {
		// onCreate is followed by onResume, which calls pagelogin again, so the first launch sends
		// two requests.
		pagelogin();
		handler  = new Handler();
		wv = (WebView) findViewById(R.id.webview);

		wv.setWebViewClient(new MWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		// JavaScript must be on for the page's scripts to run and reach jsObj; DOM storage is
		// enabled alongside it for the page's own use.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setDomStorageEnabled(true);
		wv.setDownloadListener(new MDownLoadListener());
		// 参数一：android与js交互时的对象；参数二：别名
		wv.addJavascriptInterface(getHtmlObject(), "jsObj");
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("充值余额");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 =(ImageTextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setText("充值");
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RechargeActivity.this.finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog();
			}
		});
	}

	// 每次回到界面时重新获取余额页面地址
	@Override
	protected void onResume() {
		pagelogin();
		super.onResume();
	}

	// 获取“我的余额”页面地址并加载
	private void pagelogin() {

		// The response's "data" field is the URL to show; fault and error callbacks are empty, so
		// the old page stays on failure.
		Global.pagelogin(aq, "mybalance", new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject data) {
				try {
					url = data.getString("data");
					wv.loadUrl(url);
					System.out.println("我的data"+url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 供网页js调用的对象，用于设置标题栏标题
	private Object getHtmlObject() {
		// Only the method marked @JavascriptInterface is reachable from the page. WebView calls it
		// off the UI thread, so the title change is posted to the handler. "success" is returned
		// before the title actually changes.
		return new Object() {
			@JavascriptInterface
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

	// 调取生产订单接口
	private void makeorder(String money) {

		// The amount is sent exactly as typed; the response JSON is turned back into a string and
		// mapped by Gson onto ChargesInfobean.
		Global.makeorder(aq, money, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject data) {
				System.out.println("我的充值订单信息"+data);
				Gson gson = new Gson();
				ChargesInfobean bean = gson.fromJson(data+"", ChargesInfobean.class);
				// An order whose money is "0" only shows a toast; any other value opens
				// PayActivity.
				if (bean.data.money.equals("0")) {
					showToast("跳转到哪在说吧");
				}else{
				// PayActivity receives the order's docno and money, with ifonline "N" and type
				// "chongzhi" marking this as a balance recharge.
				Intent in= new Intent();
				in.putExtra("ifonline", "N");
				in.putExtra("type", "chongzhi");
				in.putExtra("docno", bean.data.docno);
				in.putExtra("money", bean.data.money);
				in.putExtra("title", "余额充值");
				goTo(PayActivity.class, in);
				}
			}
		});
		
	}
	private void Dialog(){
		EdtAlertDialog myDialog = new EdtAlertDialog(RechargeActivity.this, "取消",
				"确定", "请输入您充值的金额", new MDialogListener() {
					
					@Override
					public void onYes() {
					
					}
					
					@Override
					public void onNO() {//是
						
						// The entered text is read through the static EdtAlertDialog.EDT(); only
						// empty input is rejected here, and any other text goes to makeorder.
						if (EdtAlertDialog.EDT().equals("")) {
								showToast("请输入您充值的金额");
						} else {
							makeorder(EdtAlertDialog.EDT());
						}
					}
				});
		myDialog.show();
	}

	// 为webview添加下载的监听
	class MDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// 用Intent隐式开启系统的浏览器，进入下载页面
			Uri uri = Uri.parse(url);
			// The download URL is handed to whatever app handles ACTION_VIEW, usually the system
			// browser.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	// 为webview添加加载的监听
	class MWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links stay in this WebView. Any other scheme is sent out as an
			// ACTION_VIEW intent and silently dropped if no app can handle it. Returning true
			// stops the WebView from loading it itself.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		}
	}

}
