/*
 * Builds the settings screen, where each row either opens another screen, asks for confirmation
 * before logging out or clearing the image cache, or checks for an app update. The image-cache
 * size shown in txt_1 is computed on a background thread and posted back through the shared
 * handler. Clearing the cache also deletes files off the main thread and signals completion with
 * message 12, which handleMessage turns into a reset label and a toast. initview creates the
 * handler before calling displayCaches, so the worker thread always has a handler to post to.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.meldarel.act.LoginActivity;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.SystemUtils;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.UpdateAlernDialog;

import java.io.File;
import java.text.DecimalFormat;

public class SetActivity extends BaseActivity implements Handler.Callback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initTitlebar();
		initview();
	}
    /**
     * Created in initview on the main thread, so both posted Runnables and sent messages run on
     * the main thread; this activity is its Callback.
     */
    private Handler handler;
	private void initview() {
		handler = new Handler(this);
		displayCaches();
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(ChangePsdActivity.class);
			}
		});
		aq.find(R.id.txtx)
				.text("当前版本号:" +SystemUtils.getAppVersion(this));
		aq.find(R.id.gengxin).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Updata();
			}
		});
		aq.find(R.id.btn_out).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog dialog=new AlertDialog(SetActivity.this, "您确定退出当前账号么?", "确定","取消", new MDialogListener() {
					
					@Override
					public void onYes() {
						Global.logout();
						// NEW_TASK together with CLEAR_TASK asks Android to drop every activity in
						// the current task, so after logging out Back cannot return to this screen
						// or any earlier signed-in one.
						goTo(LoginActivity.class,new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
						
					}
					
					@Override
					public void onNO() {
						
						
					}
				});
				dialog.show();
			}
		});
		aq.find(R.id.rel_5).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
             AlertDialog dialog=new AlertDialog(SetActivity.this, "您确定要清除您的缓存信息么?",
 					"确定", "取消", new MDialogListener() {
 						
 						@Override
 						public void onYes() {
 							clearCaches();
 							
 						}
 						
 						@Override
 						public void onNO() {
 						
 							
 						}
 					});
             dialog.show();
				
			}
		});
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(NoticeActivity.class);
			}
		});
		aq.find(R.id.rel_addr).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(AddressActivity.class);
			}
		});
		
	}
	
	
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("设置");

		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	 private void clearCaches(){
        	new Thread(new Runnable() {
        		
        		@Override
        		public void run() {
        			// Deletes only the direct entries of Glide's photo cache directory, and the
        			// result of each delete is not checked before the completion message is sent.
        			File[] files=Glide.getPhotoCacheDir(SetActivity.this).listFiles();
        			for (File file : files) {
        				file.delete();
        			}
        			// Message code 12 is the only one handleMessage reacts to; the label is
        			// updated there rather than here because views must be touched on the main
        			// thread.
        			Message msg=handler.obtainMessage(12);
        			handler.sendMessage(msg);
        		}
        	}).start();
	 };
		
		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets the Handler fall through to its own handleMessage, which is
			// empty because the handler is a plain Handler built with this callback.
			if(msg.what==12){
				aq.find(R.id.txt_1).text("0.00M");
				showToast("清除成功");
				
			}
			return false;
		}
		
		
		private void displayCaches(){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					float size=0;
					File[] files=Glide.getPhotoCacheDir(SetActivity.this).listFiles();
					for (File file : files) {
						// Each length is converted from bytes to megabytes before summing, and the
						// float cast before dividing keeps the fraction; e.g. a 524288-byte file
						// adds 0.5.
						float len=(float) file.length()/1024/1024;
						size+=len;
					}
                    // The 0.00 pattern always shows two decimals, so a total of 1.5 becomes
                    // "1.50M" and an empty cache becomes "0.00M".
                    DecimalFormat df=new DecimalFormat("0.00");
					final String text=df.format(size)+"M";
					// The label is set on the main thread.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							aq.find(R.id.txt_1).text(text);
						}
					});
				}
			}).start();
			
		}
		private void Updata() {
			// Registers an update check with the update library, and the listener decides the
			// outcome: a found update opens a dialog whose confirm starts a download from the URL
			// parsed out of the result string, while no update shows a toast.
			PgyUpdateManager.register(this,
		          new UpdateManagerListener() {
				
				@Override
				public void onUpdateAvailable(final String result) {
				      // 将新版本信息封装到AppBean中
				      final AppBean appBean = getAppBeanFromString(result);

				       new UpdateAlernDialog(SetActivity.this, new MDialogListener() {
                          
						@Override
						public void onYes() {
							  startDownloadTask(
									  SetActivity.this,
								appBean.getDownloadURL());
						
							
						}
						
						@Override
						public void onNO() {
							
							
						}
					}).show();

				  }

				  @Override
				  public void onNoUpdateAvailable() {
					  showToast("您已是最新版本");
				      
				  }
				});
		}
		
}
