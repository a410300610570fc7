/*
 * Shows the user's mobile number and lets them pick a new head picture, which is uploaded as soon
 * as it is chosen. The ChoosePhotoView starts the picker and gets the photo back through
 * onActivityResult. It then calls the listener set in initview with the picture's path. A
 * non-empty path goes to Global.uploadPic. If the reply parses, the new URL is stored on the user
 * object and in shared preferences, and RESULT_OK is set for the calling screen.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.OnResultReturnListener2;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.ui.ChoosePhotoView;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: 更换头像
 */
public class EditProfileActivity extends BaseActivity {

	/**
	 * The picker widget. initview must assign it before onActivityResult forwards results to it.
	 */
	private ChoosePhotoView image_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitlebar and initview, because both look up views in
		// it.
		setContentView(R.layout.activity_editprofile2);
		initTitlebar();
		initview();
	}

	private void initview() {
		aq.find(R.id.tv1).text(Global.getUserInstance().getMobilephone());
		image_1 = (ChoosePhotoView) findViewById(R.id.iamge_photo);
		image_1.setSuffix(10);
		image_1.setListener(new ChoosePhotoView.OnChoosePicListener() {
			@Override
			public void onChoosePic(final String picPath) {
				// 取消选择时也会回调, 没有图片就不上传
				if ("".equals(picPath)) {
					return;
				}
				// Uploads under the "head" category, using the name and file the picker holds for
				// the chosen photo. The callback receives the raw response text, or null.
				Global.uploadPic(aq, "head", image_1.getImageName(),
						image_1.getImageFile(), new OnResultReturnListener2() {

							@Override
							public void onComplete(String data) {
								// On a null reply nothing is stored and no result is set, so the
								// calling screen gets no RESULT_OK for this upload.
								if (data == null) {
									showToast("头像上传失败");
									return;
								}
								// 记下服务器上的新头像, "我的"页面收到RESULT_OK后重新加载
								try {
									// The reply must have the shape {"data":{"url":...}}. If
									// either key is missing, a JSONException skips the three steps
									// below, so nothing is saved and no result is set.
									String url = new JSONObject(data).getJSONObject("data").getString("url");
									Global.getUserInstance().setIconimageurl(url);
									SharedPreferencesUtils.keep_head(EditProfileActivity.this, url);
									setResult(RESULT_OK);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("个人资料");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding the picker would never see the chosen photo, and onChoosePic
		// would never be called.
		super.onActivityResult(requestCode, resultCode, data);
		// 交给ChoosePhotoView处理选好的照片
		image_1.onActivityResult(requestCode, resultCode, data);
	}
}
