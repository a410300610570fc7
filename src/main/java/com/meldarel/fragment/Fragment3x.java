/*
 * Builds the "me" tab: initview looks up the header, avatar and scroll view, shows either the
 * logged-in user's avatar or a login prompt, and wires each menu row to the activity or request it
 * opens. Each onResume scrolls back to the top, then refills the phone number, community address
 * and address verification badge from Global and SharedPreferencesUtils. A RESULT_OK activity
 * result reloads the avatar from the global user's icon URL. The scroll view sits in a static
 * field so the static scrollview() can reset the most recently built screen from outside the
 * fragment.
 */
package com.meldarel.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.AddressActivity;
import com.example.cloudcommunity.EditProfileActivity;
import com.example.cloudcommunity.ErqweimaActivity;
import com.example.cloudcommunity.FeedbackActivity;
import com.example.cloudcommunity.FixListActivity3;
import com.example.cloudcommunity.InvitationActivity;
import com.example.cloudcommunity.MyOrderActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.RechargeActivity;
import com.example.cloudcommunity.SetActivity;
import com.example.cloudcommunity.SystemNoticeActivity;
import com.meldarel.act.FavListActivity;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.ui.CircleUserImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment3x extends BaseFragment {

	private CircleUserImageView image_head;
	private RelativeLayout rel_111;
	/**
	 * Static, so it holds the view of whichever instance last ran initview, and scrollview() needs
	 * it to be set.
	 */
	private static ScrollView scrollview;

	@Override
	protected int getContainerView() {
		return R.layout.frag3x;
	}

	@Override
	public String setParentTitle() {
		return getString(R.string.bottom_navi3);
	}

	@Override
	public String setParentLeftButtonText() {
		// The parent's left button shows the community name stored in preferences, read again each
		// time the parent asks.
		return SharedPreferencesUtils.readXiaoqu(context);
	}

	@Override
	protected void initViews(View containerView) {

		initview(containerView);
	}

	@Override
	public void refreshUI(Intent intent) {

	}

	@Override
	public String setParentRightButtonText() {
		return "设置";
	}

	@Override
	public int setParentRightButtonBackgroundRes() {
		return R.drawable.set;
	}

	@Override
	public Runnable bindParentRightRunnable() {
		return new Runnable() {

			@Override
			public void run() {
				goTo(SetActivity.class);
			}
		};
	}

	private void initview(View view) {

		rel_111 = (RelativeLayout) view.findViewById(R.id.rel_111);
		image_head = (CircleUserImageView) view.findViewById(R.id.image_head);
		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		// A null user means nobody is logged in, so the name line gets a login prompt and the
		// bundled default avatar is used.
		if (Global.getUserInstance() != null) {
			String iconimageurl = Global.getUserInstance().getIconimageurl();
			// Both null and empty URLs fall back to the bundled head drawable instead of loading a
			// remote image.
			if (iconimageurl == null || "".equals(iconimageurl)) {
				image_head.setImageResource(R.drawable.me_head);
			} else {
				image_head.setImageUrl2(iconimageurl);
			}

		} else {
			aq.find(R.id.tv_name).text("未登录,点击登录");
			image_head.setImageResource(R.drawable.me_head);
		}

		aq.find(R.id.image_head).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goTo(EditProfileActivity.class);
			}
		});

		aq.find(R.id.rel_me_1).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				// ActivityDetailsActivity is given its page kind in "type" and its heading in
				// "title"; Fragment4 opens the same activity with other type values.
				Intent i = new Intent();
				i.putExtra("type", "cloudpoint");
				i.putExtra("title", "我的云积分");
				goTo(ActivityDetailsActivity.class, i);
			}
		});
		aq.find(R.id.rel_me_8).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				goTo(FeedbackActivity.class);
			}
		});

		aq.find(R.id.rel_me_3).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				goTo(MyOrderActivity.class);
			}
		});
		aq.find(R.id.rel_me_4).clicked(new OnClickListener() {
			public void onClick(View arg0) {

				// The target URL is fetched again on every tap; the fault and error callbacks are
				// empty, so a failed request leaves the user on this screen with no message.
				Global.GetCommunityLinkWeb(aq, new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {
					}

					@Override
					public void onError(MAppException error) {
					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							String linkweb = response.getString("linkweb");
							// An empty linkweb shows a failure toast; a missing key throws
							// JSONException, which is only printed.
							if (linkweb.equals("")) {
								showToast("操作失败");
							} else {
								// The URL reaches FixListActivity3 through preferences rather than
								// the intent, so it must be stored before that activity is
								// started.
								SharedPreferencesUtils.keepURL(getActivity(),
										linkweb);
								goTo(FixListActivity3.class);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		
		aq.find(R.id.rel_me_6).clicked(new OnClickListener() {
			public void onClick(View arg0) {
			goTo(FavListActivity.class);
			}
		});
		aq.find(R.id.txt_111).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				
			}
		});
		aq.find(R.id.rel_address).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				goTo(AddressActivity.class);
			}
		});

		aq.find(R.id.rel_me_2).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				goTo(RechargeActivity.class);
			}
		});

		aq.find(R.id.rel_me_9).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				goTo(InvitationActivity.class);
			}
		});
		aq.find(R.id.image_set).clicked(new OnClickListener() {
			public void onClick(View arg0) {
				goTo(SetActivity.class);
			}
		});
		aq.find(R.id.rel_me_10).clicked(new OnClickListener() {
			public void onClick(View v) {
				goTo(SystemNoticeActivity.class);
			}
		});
		aq.find(R.id.rel_me_5).clicked(new OnClickListener() {
			public void onClick(View arg0) {

				// The launch intent is used only to test whether the companion package is
				// installed. When it is, an explicit component inside that package is opened; when
				// it is missing, Global.APPDialog is shown.
				PackageManager manager = getActivity().getPackageManager();
				Intent intent = manager
						.getLaunchIntentForPackage("com.tanly.thm");
				if (intent != null) {
					Intent intent1 = new Intent();
					ComponentName componentName = new ComponentName(
							"com.tanly.thm", "com.kangyin.acts.MyRegisterActivity");
					intent1.setComponent(componentName);
					startActivity(intent1);
				} else {
					Global.APPDialog(getActivity());
				}
			}
		});
		
		aq.find(R.id.rel_me_17).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same install check as the row above, but it opens a different screen inside that
				// package.
				PackageManager manager = getActivity().getPackageManager();
				Intent intent = manager
						.getLaunchIntentForPackage("com.tanly.thm");
				if (intent != null) {
					Intent intent1 = new Intent();
					ComponentName componentName = new ComponentName(
							"com.tanly.thm", "com.kangyin.acts.FileActivity");
					intent1.setComponent(componentName);
					startActivity(intent1);
				} else {
					Global.APPDialog(getActivity());
				}
				
			}
		});

		// Changes the header's background while the user drags: one colour at either end of the
		// content, the other colour anywhere between.
		scrollview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = v.getScrollY();
					int height = v.getHeight();
					int scrollViewMeasuredHeight = scrollview.getChildAt(0)
							.getMeasuredHeight();
					// Bottom test example: a 800 px viewport over 2000 px of content at scrollY
					// 1200 gives 1200 + 800 = 2000, so the end-of-content colour is used.
					if (scrollY == 0 || scrollY + height == scrollViewMeasuredHeight) {
						rel_111.setBackgroundResource(R.color.touming);
					} else
						rel_111.setBackgroundResource(R.color.bantou);

					break;
				}
				// Returning false leaves the touch unconsumed, so the ScrollView still performs
				// its own scrolling.
				return false;
			}
		});
		
		aq.find(R.id.image_er).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goTo(ErqweimaActivity.class);
			}
		});
	}
	
	/**
	 * Jumps the last-built scroll view to the top; calling it before any instance has run initview
	 * throws NullPointerException because the static field is still null.
	 */
	public static void scrollview() {
		scrollview.fullScroll(ScrollView.FOCUS_UP);
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so every return to this tab starts scrolled to the top.
		scrollview();
		if (Global.getUserInstance() != null) {
			aq.find(R.id.name).text(Global.getUserInstance().getMobilephone());
		}
		String address = SharedPreferencesUtils.readAddress(context);
		aq.find(R.id.txt_xiaoqu).text(address);
		String Address_status = SharedPreferencesUtils.readAddress_status(context);
		// Status "0", "1" and "2" set the label to unverified, pending and verified; only "2"
		// shows the vip badge, and any other value leaves the label and badge unchanged.
		if (Address_status.equals("0")) {
			aq.find(R.id.txt_111).text("认证地址");
			aq.find(R.id.vip).gone();
		}

		if (Address_status.equals("1")) {
			aq.find(R.id.txt_111).text("认证中");
			aq.find(R.id.vip).gone();
		}

		if (Address_status.equals("2")) {
			aq.find(R.id.txt_111).text("已认证");
			aq.find(R.id.vip).visible();
		}

		String icon = SharedPreferencesUtils.read_head(context);
		if (icon != null || "".equals(icon)) {
			image_head.setImageUrl2(icon);
		}

		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any request with RESULT_OK reloads the avatar, whatever its requestCode, using the
		// global user's current icon URL.
		if (resultCode == Activity.RESULT_OK) {
			String iconimageurl = Global.getUserInstance().getIconimageurl();
			if (iconimageurl != null || "".equals(iconimageurl)) {
				image_head.setImageUrl2(iconimageurl);
			}

		}
	}

}
