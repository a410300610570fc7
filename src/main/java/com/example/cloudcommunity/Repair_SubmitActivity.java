/*
 * Collects a fault report: the user picks a fault type from a list fetched from the server, types
 * a description and may attach two photos, each uploaded as soon as it is chosen. Tapping the type
 * row fetches the types, fills the name list and posts message 1, and handleMessage then builds a
 * bottom-sheet picker whose confirm button maps the chosen name back to its bxtype. Submitting is
 * refused while either upload flag is false or no type has been confirmed. The photo names are
 * joined with "@" for the request. onResume redraws the address block from the global user, so an
 * address chosen in SelectAddressActivity shows on return.
 */
package com.example.cloudcommunity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.OnResultReturnListener2;
import com.meldarel.lm.Global;
import com.meldarel.model.Bxtypebean;
import com.meldarel.ui.ChoosePhotoView;
import com.meldarel.ui.Chooser;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Repair_SubmitActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Description field; its text is sent unchanged on submit.
	 */
	private EditText ed1;
	private ChoosePhotoView cpv1, cpv2;
	/**
	 * True means no upload is in flight for that photo view. Both start true, so a report can go
	 * out with no photos at all.
	 */
	private boolean isImgReady1 = true, isImgReady2 = true;

	private Chooser chooser;
	// 故障类型如,门,窗
	private String bxtype;
	/**
	 * Full beans from the last fetch, kept so the confirm button can turn the chosen name back
	 * into its bxtype.
	 */
	private ArrayList<Bxtypebean> list;

	/**
	 * Built with this activity as its callback, so the picker dialog is created in handleMessage
	 * and the network callback only posts message 1.
	 */
	private Handler handler;
	// 当前选中的故障类型名称
	private String title;
	/**
	 * Names only, fed to the picker. It is cleared and refilled on each fetch, so reopening the
	 * picker does not duplicate entries.
	 */
	private List<String> listbean = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair__submit);
		initTitlebar();
		initview();
	}

	private void initTitlebar() {
		handler = new Handler(this);

		aq.find(R.id.titlebar_title).text("故障报修");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initview() {
		ed1 = (EditText) findViewById(R.id.ed1); // 故障描述
		cpv1 = (ChoosePhotoView) findViewById(R.id.photo1); // 图片1
		cpv2 = (ChoosePhotoView) findViewById(R.id.photo2); // 图片2

		// The chosen address is not returned here; onResume reads it back from the global user.
		aq.find(R.id.rel_1111).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(SelectAddressActivity.class);
			}
		});

		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The types are fetched again on every tap. Faults and errors are ignored, so the
				// tap then does nothing.
				Global.bxtype(aq, new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							String str = response.getString("array");
							list = JsonUtils.parse2bxList(str);
							// An empty or missing list returns before any dialog, leaving bxtype
							// as it was.
							if (list == null || list.size() == 0) {
								return;
							}
							ArrayList<String> templist = new ArrayList<String>();
							listbean.clear();
							for (int i = 0; i < list.size(); i++) {
								templist.add(list.get(i).getBxtypename());
								listbean.add(list.get(i).getBxtypename());
							}
							// The picker opens on the first type. bxtype and tv1 change only when
							// it is confirmed, so cancelling it keeps the earlier choice.
							title = listbean.get(0);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
						}
					}
				});
			}
		});

		// The two photo views get different suffix values, 10 and 20, and both are handed every
		// activity result below.
		cpv1.setSuffix(10);
		cpv2.setSuffix(20);

		cpv1.setListener(new ChoosePhotoView.OnChoosePicListener() {

			@Override
			public void onChoosePic(String picPath) {
				System.out.println("上传1");
				// The flag is cleared before the upload starts and set again only in onComplete.
				// Until then submit shows the wait toast, and if onComplete never runs the flag
				// stays false.
				isImgReady1 = false;
				Global.uploadPics(aq, cpv1.getImageName(), cpv1.getImageFile(),
						new OnResultReturnListener2() {

							@Override
							public void onComplete(String response) {
								isImgReady1 = true;
							}
						});
			}
		});

		cpv2.setListener(new ChoosePhotoView.OnChoosePicListener() {

			@Override
			public void onChoosePic(String picPath) {
				System.out.println("上传2");
				isImgReady2 = false;
				Global.uploadPics(aq, cpv2.getImageName(), cpv2.getImageFile(),
						new OnResultReturnListener2() {

							@Override
							public void onComplete(String response) {
								isImgReady2 = true;
							}
						});
			}
		});

		aq.find(R.id.btn_submit).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bxstepone();
			}
		});

		ed1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length over 100, e.g. 37 characters gives "37/100". The length
				// itself is not limited here.
				aq.find(R.id.tv_num).text(s.length() + "/100");
			}
		});

	}

	private void bxstepone() {
		// The upload check runs first, so a pending upload is reported even when no type has been
		// chosen.
		if (!isImgReady1 || !isImgReady2) {
			showToast("图片未上传完毕,请稍等.");
		} else {
			if (bxtype == null) {
				showToast("请选择报修类型");
				return;
			}
			// Join rule: both names give "a@b", only one gives that name alone, and neither gives
			// an empty string.
			String img1 = cpv1.getImageName();
			String img2 = cpv2.getImageName();
			StringBuffer sb = new StringBuffer();

			if (!"".equals(img1)) {
				sb.append(img1);
				if (!"".equals(img2)) {
					sb.append("@");
					sb.append(img2);
				}
			} else { // img1为空,img2不为空
				if (!"".equals(img2)) {
					sb.append(img2);
				}
			}

			// On success the screen shows a toast and closes. Faults and errors are ignored, so
			// the form stays open with its input.
			Global.bxstepone(aq, bxtype, aq.find(R.id.ed1).getText().toString(),
					sb.toString(), new OnResultReturnListener() {

						@Override
						public void onFault(int resultcode) {

						}

						@Override
						public void onError(MAppException e) {

						}

						@Override
						public void onComplete(JSONObject response) {
							showToast("提交成功");
							finish();
						}
					});
		}
	}

	@Override
	protected void onResume() {
		// Area and community are separated by two spaces, while building, unit and room run
		// together, e.g. "1", "2", "301" become "12301".
		aq.find(R.id.txt_1).text(Global.getUserInstance()
				.getAreaname()+"  "+Global.getUserInstance()
				.getCommunityname());
		aq.find(R.id.txt_2).text(Global.getUserInstance()
				.getBuilding()+Global.getUserInstance().getUnit()+Global.getUserInstance()
				.getRoom());
		aq.find(R.id.txt_3).text("电话:"+Global.getUserInstance()
				.getMobilephone());

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both photo views.
		cpv1.onActivityResult(requestCode, resultCode, data);
		cpv2.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Runs on the handler's thread, the main thread here, because the handler was created
			// in onCreate.
			final Dialog dialog = new Dialog(this, R.style.ActionSheet);
			LinearLayout layout1 = (LinearLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pickview_home2, null);
			
			// A very large minimum width makes the sheet span the whole screen width.
			layout1.setMinimumWidth(10000);
			PickerView pic1 = (PickerView) layout1.findViewById(R.id.pick1);
			
			TextView dis1 = (TextView) layout1.findViewById(R.id.dis);
			TextView ok1 = (TextView) layout1.findViewById(R.id.ok);
			
			pic1.setData(listbean);
			pic1.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					// Tracks the picker's current text. It starts as the first name, so confirming
					// without scrolling picks the first type.
					title = text;
				}
			});
			// 取消按钮
			dis1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 销毁弹出框
					dialog.dismiss();
				}
			});
			// 确定按钮
			ok1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Linear search by name, where the first match wins if names repeat. bxtype
					// and the tv1 label change only on a match.
					for (int i = 0; i < list.size(); i++) {
						if (title.equals(list.get(i).getBxtypename())) {
							bxtype = list.get(i).getBxtype();
							aq.find(R.id.tv1).text(title);
							break;
						}
					}
					dialog.dismiss();
				}
			});
			// 设置参数
			Window window1 = dialog.getWindow();
			WindowManager.LayoutParams lp = window1.getAttributes();
			// 设置位置
			lp.x = 0;
			lp.y = -1000;
			// 设置显示位置
			lp.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(lp);
			// 点击外围不解散
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout1);
			dialog.show();
			break;
		}
		return false;
	}

}
