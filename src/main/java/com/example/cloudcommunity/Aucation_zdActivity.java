/*
 * Verifies an address with a certificate photo. When the user picks a photo in ChoosePhotoView, it
 * is uploaded at once through Global.uploadPic under "authentication". When the upload completes,
 * isImgReady2 is set and btn_1 is restyled. Pressing btn_1 submits only if that flag is set,
 * sending the image name with the community and room guids through authenbypic. On resultcode 1 it
 * calls Global's delAllActivityFromList, the counterpart of the addActivity2List call in onCreate.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.OnResultReturnListener2;
import com.meldarel.lm.Global;
import com.meldarel.ui.ChoosePhotoView;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 证书认证
 */
public class Aucation_zdActivity extends BaseActivity {

	private ChoosePhotoView image_1;
	/**
	 * False at start and again whenever a new photo is picked, and true only after the upload
	 * callback, so a submit can never reference an image that has not finished uploading.
	 */
	private boolean isImgReady2 = false;
	private String autroomguid;
	private String communityguid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aucation_zd);
		Global.getInstances().addActivity2List(this);
		initTitlebar();
		initview();
	}

	private void initview() {
		final Button btn_1 = (Button)findViewById(R.id.btn_1);
		autroomguid=getIntent().getStringExtra("autroomguid");
		communityguid=getIntent().getStringExtra("communityguid");
		image_1 = (ChoosePhotoView) findViewById(R.id.iamge_photo);
		aq.find(R.id.tv1).text(getIntent().getStringExtra("1"));
		aq.find(R.id.tv2).text(getIntent().getStringExtra("2"));
		image_1.setSuffix(10);
		image_1.setListener(new ChoosePhotoView.OnChoosePicListener() {
			@Override
			public void onChoosePic(String picPath) {
				// Cleared before the upload starts, so pressing submit during a second upload is
				// refused as well.
				isImgReady2 = false;
				Global.uploadPic(aq, "authentication", image_1.getImageName(),
						image_1.getImageFile(), new OnResultReturnListener2() {

							@Override
							public void onComplete(String data) {
								isImgReady2 = true;
								btn_1.setBackgroundResource(R.drawable.btn_blue_brown);
							}
						});
			}
		});
		aq.find(R.id.btn_1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isImgReady2) {
					showToast("照片未完成上传");
					return;
				}
				authenbypic();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("认证住址");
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
		super.onActivityResult(requestCode, resultCode, data);
		// image_1 has its own onActivityResult; forwarding every result here is how it receives
		// results that Android delivers to the activity.
		image_1.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 证书认证提交
	 */
	private void authenbypic() {
		// Only the image name is submitted; the file itself was already sent by uploadPic when it
		// was picked.
		Global.authenbypic(aq, communityguid,autroomguid, image_1.getImageName(),
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {
						
					}

					@Override
					public void onComplete(JSONObject json) {
						try {
							// Any resultcode other than 1, as well as faults and errors, leaves
							// the screen as it is.
							if (json.getInt("resultcode")==1) {
								showToast("提交成功");
								Global.getInstances().delAllActivityFromList();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
