/*
 * Verification-code screen for three flows, chosen by the "index" extra: "regist",
 * "forgetpassword" and "Phone". A background thread counts seconds down from 60 and posts each
 * value to the UI; when it ends, the resend link appears, and tapping it starts another countdown.
 * For registration, regist() is called, and on resultcode 1 it calls login(), which stores the
 * user, the push alias and the profile fields before opening city selection. Password reset passes
 * the mobile and code on to SetnewpsdActivity. Owner authentication calls authenbyowner() and, on
 * success, clears Global's activity list, which includes this screen.
 */
package com.meldarel.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.User;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.ImageTextView;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeActivity extends BaseActivity {

	private TextView time;

	/**
	 * Shared between the countdown thread, which writes it, and the UI runnables, which read it;
	 * the thread resets it to 60 when it finishes.
	 */
	private int seconds = 60;// 时间
	private String mobile;
	private String psd;
	private String index;
	private EditText edt_code;

	/**
	 * Created while the activity object is built on the main thread, so the runnables posted from
	 * ClassCut run there.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code);
		// Registers this screen in Global's list, which authenbyowner empties on success.
		Global.getInstances().addActivity2List(this);
		initTitlebar();
		initview();
		new Thread(new ClassCut()).start();
	}

	private void initview() {
		edt_code = (EditText) findViewById(R.id.edt_code);
		final Timer timer = new Timer();
		// Shows the keyboard after 500 ms, from the Timer's thread, which then ends.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_code, 0);
				timer.cancel();
			}
		}, 500);

		index = getIntent().getStringExtra("index");
		mobile = getIntent().getStringExtra("mobile");
		System.out.println("我的index" + index);
		time = (TextView) findViewById(R.id.time);
		aq.find(R.id.txt_1).text(mobile);

		aq.find(R.id.txt_new).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a fresh countdown, shows the timer row and hides the resend link, the
				// reverse of what ClassCut does when it ends.
				new Thread(new ClassCut()).start();
				aq.find(R.id.lin_1).visibility(View.VISIBLE);
				aq.find(R.id.txt_new).visibility(View.GONE);
			}
		});

		aq.find(R.id.btn_1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code must be exactly 4 characters after trimming; the length test alone
				// already rejects empty input.
				if (edt_code.getText().toString().trim().equals("") || edt_code.getText().toString().trim().length() != 4) {
					showToast("请输入正确验证码");
				} else if (index.equals("regist")) {
					//注册
					mobile = getIntent().getStringExtra("mobile");
					// The password is read only from the starting intent's "psd" extra; login
					// later reuses the same mobile and password.
					psd = getIntent().getStringExtra("psd");
					regist();
				} else if (index.equals("forgetpassword")) {
					//忘记密码返回验证码
					Intent i;
					
					i = new Intent();
					i.putExtra("mobile", mobile);
					i.putExtra("code", edt_code.getText().toString().trim());
					goTo(SetnewpsdActivity.class, i);
					// Finished after forwarding, so going back from the new-password screen skips
					// this one.
					finish();
				} else if (index.equals("Phone")) {
					//认证
					
					String communityguid = getIntent().getStringExtra("communityguid");
					String autroomguid = getIntent().getStringExtra("autroomguid");

					authenbyowner(communityguid, autroomguid, edt_code.getText().toString().trim());
				}
			}
		});

	}

	/**
	 * 初始化顶部标题栏
	 */
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("填写验证码");
		final ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The yes callback does nothing, so the screen stays and keeps waiting; the no
				// callback closes it.
				AlertDialog dialog = new AlertDialog(CodeActivity.this, "接受验证码短信可能有延迟,确定返回并重新开始?", "等待", "返回", new MDialogListener() {


					@Override
					public void onYes() {
						
					}

					@Override
					public void onNO() {
						finish();
					}
				});
				dialog.show();
			}
		});
	}

	class ClassCut implements Runnable {

		@Override
		public void run() {
			// Each pass decrements first, so the first value shown is 59. The posted runnable
			// reads the field when it runs, and the one-second sleep makes a run last about 60
			// seconds.
			while (seconds > 0) {
				seconds--;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						time.setText(seconds + "");
					}
				});

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// After the loop, the timer text is set to "10", the countdown row is hidden and the
			// resend link is shown.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					time.setText("10");
					aq.find(R.id.lin_1).visibility(View.GONE);
					aq.find(R.id.txt_new).visibility(View.VISIBLE);

				}
			});
			// Reset so that the next ClassCut started by the resend link counts a full 60 again.
			seconds = 60;
		}

	}

	/**
	 * 注册
	 */
	private void regist() {
		String code = edt_code.getText().toString().trim();
		Global.regist(aq, psd, mobile, code, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					// Only resultcode 1 leads to login; other codes, faults and errors give the
					// user no message.
					if (response.getInt("resultcode") == 1) {
						login();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 登录
	 */
	private void login() {
		Global.login(aq, psd, mobile, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				System.out.println("我的登录返回编码" + resultcode);
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			@SuppressLint("InlinedApi")
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");

					// Everything below reads the user back through Global.getUserInstance(), so
					// this must succeed first.
					Global.setUserInstance(JsonUtils.parse2Obj(str, User.class));
					try {
						// A failure here is only printed, so the push alias is still set.
						if (JPushInterface.isPushStopped(getApplicationContext()))
							JPushInterface.resumePush(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The push alias is the member id; the callback ignores the result.
					JPushInterface.setAlias(CodeActivity.this, Global.getUserInstance().getMemid(), new TagAliasCallback() {
						@Override
						public void gotResult(int responseCode, String alias, Set<String> sets) {
						}
					});
					// Caches the user object, the login credentials, and the community name,
					// community id, avatar URL and building id for later screens.
					Global.writeCachedUserInfo(Global.getUserInstance().getMemid(), Global.getUserInstance());
					Global.keepLoginInfo(mobile, psd, Global.getUserInstance().getMemid());
					SharedPreferencesUtils.keepXiaoqu(CodeActivity.this,
							Global.getUserInstance().getCommunityname());
					SharedPreferencesUtils.keepXiaoquID(CodeActivity.this, Global.getUserInstance().getCommunityguid());
					SharedPreferencesUtils.keep_head(CodeActivity.this, Global.getUserInstance().getIconimageurl());
					SharedPreferencesUtils.keep_buildingguid(CodeActivity.this, Global.getUserInstance().getBuildingguid());

					// The address is the area, two spaces, the community, a newline, then
					// building, unit and room joined directly; for example, area A, community B,
					// building C, unit D and room E give "A  B\nCDE".
					String addresss = Global.getUserInstance().getAreaname() + "  " + Global.getUserInstance().getCommunityname() + "\n" + Global.getUserInstance().getBuilding() + Global.getUserInstance().getUnit()
							+ Global.getUserInstance().getRoom();
					SharedPreferencesUtils.keepAddress(CodeActivity.this, addresss);
					SharedPreferencesUtils.keepAddress_status(CodeActivity.this, Global.getUserInstance().getAuthenstate());
					// The "regist" type tells the city screen which flow it was opened from; this
					// activity is not finished here.
					goTo(SelectCityActivity.class, new Intent().putExtra("type", "regist"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 业主认证
	 */
	private void authenbyowner(String communityguid, String autroomguid, String mobilecode) {

		Global.authenbyowner(aq, communityguid, autroomguid, mobilecode, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					// On resultcode 1, a toast is shown and every activity registered with Global
					// is cleared, this one included.
					if (response.getInt("resultcode") == 1) {
						showToast("验证成功");
						Global.getInstances().delAllActivityFromList();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
