/*
 * Shows a splash image for two seconds, then opens either the login screen or the main screen. The
 * image is the disk-cached file for a URL saved on an earlier run by
 * SharedPreferencesUtils.keepSplash, or the bundled splash drawable when no URL is saved. After
 * the delay, a stored employee number leads to requestPics, and an empty one leads to
 * LoginActivity. requestPics fetches the community's ads, starts caching the first image for the
 * next launch, saves its URL and then opens MainActivity; every failure path opens MainActivity
 * too. Updata registers an update check, and declining its dialog follows the same routing.
 */
package com.example.cloudcommunity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.meldarel.act.LoginActivity;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.Ad;
import com.meldarel.ui.UpdateAlernDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装启动页
 */
public class SplashActivity2 extends BaseActivity {
	
	private Handler handler;
	private ImageView iv;
	/**
	 * These options cache images in memory and on disk. The disk cache is what the lookup in
	 * onCreate reads on a later start.
	 */
	private DisplayImageOptions config;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_activity2);
		iv=(ImageView) findViewById(R.id.iv_logo2);
		Global.getInstances().addActivity2List(this);
		handler =new Handler();
		config=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		
		String url;
		url=SharedPreferencesUtils.readSplash(this);
		if(url!=null&&!("").equals(url)){
			
			// Decodes the cached file for the saved URL straight from the disk cache, so nothing
			// is fetched over the network while the splash is showing.
			iv.setImageBitmap(BitmapFactory.decodeFile(ImageLoader.getInstance().getDiskCache().get(url).getPath()));
		}else{
			iv.setImageResource(R.drawable.splash);
		}
		// The routing decision runs only after the 2000 ms delay on the main thread's handler.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (!SharedPreferencesUtils.readEmplno(SplashActivity2.this).equals("")&&SharedPreferencesUtils.readEmplno(SplashActivity2.this)!=null) {
					requestPics();
				}else{
					goTo(LoginActivity.class);
					finish();
				}
			}
		}, 2000);
	
	}
	//更新
	private void Updata() {
		// When an update is reported, a dialog offers to download it. Choosing no continues with
		// the same check as the splash delay: requestPics if an employee number is stored,
		// otherwise LoginActivity.
		PgyUpdateManager.register(this,  new UpdateManagerListener() {
			
			@Override
			public void onUpdateAvailable(final String result) {
				
				// 将新版本信息封装到AppBean中 
				final AppBean appBean = getAppBeanFromString(result);
				new UpdateAlernDialog(SplashActivity2.this, new MDialogListener() {
					
					@Override
					public void onYes() {
						startDownloadTask(
								SplashActivity2.this,
								appBean.getDownloadURL());
					}
					
					@Override
					public void onNO() {
						if (!SharedPreferencesUtils.readEmplno(SplashActivity2.this).equals("")&&SharedPreferencesUtils.readEmplno(SplashActivity2.this)!=null) {
							requestPics();
						}else{
							goTo(LoginActivity.class);
							finish();
						}
					}
				}).show();
			}

			@Override
			public void onNoUpdateAvailable() {
				
			}
		});		
	}

	
	/**
	 * 请求图片
	 */
	private void requestPics() {
		// The community id is read once here and captured by the request callback below.
		String communityguid=SharedPreferencesUtils.readXiaoquID(g);
		   new Thread(new Runnable() {
			
				@Override
				public void run() {
					Global.searchactivity(aq, communityguid, "0", new OnResultReturnListener() {

						@Override
						public void onFault(int resultcode) {
							goTo(MainActivity.class);
							finish();
						}

						@Override
						public void onError(MAppException e) {
							goTo(MainActivity.class);
							finish();
						}

						@Override
						public void onComplete(JSONObject response) {
							System.out.println("我的飞屏"+response);
							try {
								String str =response.getString("data");
								// An empty data string, an empty or null parsed list, and a
								// JSONException all go straight to MainActivity, leaving the saved
								// splash URL unchanged.
								if (!"".equals(str)){
									ArrayList<Ad> templist =JsonUtils.parse2AdList(str);
									if(templist!=null&&templist.size()!=0){
										String url=templist.get(0).getImage();
										ImageSize is =new ImageSize(720, 1280);//定义压缩图片大小
										// The image is loaded in the background with a 720x1280
										// target size and no listener. This only fills the caches
										// configured in onCreate; its URL is then saved for the
										// next splash.
										ImageLoader.getInstance().loadImage(url,is, config, null);
										SharedPreferencesUtils.keepSplash(SplashActivity2.this, url);
										goTo(MainActivity.class);
										finish();
									}else {
										
										goTo(MainActivity.class);
										finish();
									}
								}else {
									goTo(MainActivity.class);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								goTo(MainActivity.class);
								finish();
							}
						}
					});
				}
			}).start();
	}
}
