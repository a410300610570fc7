/*
 * Shows the user's push-notification settings as three lists of switches and sends the keys of the
 * switches that are off to Global.noticesave. On create, the title bar is wired and noticelist
 * fetches the settings. Gson parses them into the main, normal and special lists, and one adapter
 * is attached to each list. Every adapter writes each row's on/off state into the shared select
 * map, keyed by jpushset, both when the row is drawn and when it is toggled. While mainOpen is
 * false, the normal and special rows are forced off and disabled.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Noticebean;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.StaticListView;
import com.meldarel.ui.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {

	private StaticListView lv1;
	private MainAdapter mainadapter;

	private NorAdapter noradapter;
	private SpeAdapter speadapter;
	/**
	 * All three lists are replaced wholesale in noticelist's onComplete. Until then they stay
	 * empty and the adapter fields are null.
	 */
	private ArrayList<Noticebean.Data.Mainarray> mainlist = new ArrayList<Noticebean.Data.Mainarray>();
	private ArrayList<Noticebean.Data.Normalarray> norlist = new ArrayList<Noticebean.Data.Normalarray>();
	private ArrayList<Noticebean.Data.Specialarray> spelist = new ArrayList<Noticebean.Data.Specialarray>();
	private StaticListView lv2;
	private StaticListView lv3;
	/**
	 * Shared by all three adapters: MainAdapter writes it, and NorAdapter and SpeAdapter read it
	 * each time a row is drawn.
	 */
	private boolean mainOpen=false;
	/**
	 * Maps jpushset to its current on/off state. Only rows that have been drawn get an entry, and
	 * a jpushset appearing in two lists keeps whichever value was written last.
	 */
	private HashMap<String, Boolean> select = new HashMap<String, Boolean>();
	/**
	 * Scratch list rebuilt on every save; it is cleared first so keys from an earlier save don't
	 * carry over.
	 */
	private List<String> booList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initTitlebar();
		initview();
	}

	private void initview() {
		lv1 = (StaticListView) findViewById(R.id.lv1);
		lv2 = (StaticListView) findViewById(R.id.lv2);
		lv3 = (StaticListView) findViewById(R.id.lv3);
		noticelist();

	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("新消息通知");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setText("保存");
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button is the only path in this class that closes the screen, since
				// onKeyDown swallows the hardware back key.
				NoticeActivity.this.finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存
				noticesave();

			}
		});

	}

	private class MainAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mainlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored and each call inflates a fresh row, so every switch gets
			// exactly one listener, bound to its own position.
			View itemView = LayoutInflater.from(NoticeActivity.this).inflate(
					R.layout.item_notices, null);
			TextView tv1 = (TextView) itemView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) itemView.findViewById(R.id.tv2);
			tv1.setText(mainlist.get(position).jpushsetname);
			tv2.setText(mainlist.get(position).jpushdesc);
			final SwitchButton switch1 = (SwitchButton) itemView
					.findViewById(R.id.switch1);
			// Any ifopen value other than "Y" counts as off. This also sets mainOpen, so the last
			// main row drawn decides whether the other two lists are enabled.
			if (mainlist.get(position).ifopen.equals("Y")) {
				// setChecked runs before the listener below is attached, so loading the initial
				// state does not refresh the other two adapters.
				switch1.setChecked(true);
				mainOpen =true;
				select.put(mainlist.get(position).jpushset, true);
			} else {
				switch1.setChecked(false);
				mainOpen =false;
				select.put(mainlist.get(position).jpushset, false);
			}
			// Toggling a main switch redraws the other two lists so they pick up the new mainOpen.
			switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						select.put(mainlist.get(position).jpushset, true);
						mainOpen =true;
						noradapter.notifyDataSetChanged();
						speadapter.notifyDataSetChanged();
					} else {
						select.put(mainlist.get(position).jpushset, false);
						mainOpen =false;
						noradapter.notifyDataSetChanged();
						speadapter.notifyDataSetChanged();
					}

				}
			});
			return itemView;
		}
	}

	private class NorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return norlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = LayoutInflater.from(NoticeActivity.this).inflate(
					R.layout.item_notices, null);
			TextView tv1 = (TextView) itemView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) itemView.findViewById(R.id.tv2);
			tv1.setText(norlist.get(position).jpushsetname);
			tv2.setText(norlist.get(position).jpushdesc);
			final SwitchButton switch1 = (SwitchButton) itemView
					.findViewById(R.id.switch1);
			if (norlist.get(position).ifopen.equals("Y")) {
				switch1.setChecked(true);
				select.put(norlist.get(position).jpushset, true);
			} else {
				switch1.setChecked(false);
				select.put(norlist.get(position).jpushset, false);
			}
			
			// With main off, the row is shown unchecked and disabled whatever ifopen says, and its
			// key is recorded as false. Saving in that state therefore reports every drawn normal
			// row as off.
			if(mainOpen){
				switch1.setEnabled(true);
			}else{
				// Overwrites the value just stored from ifopen, so the forced off state is what
				// noticesave sees.
				select.put(norlist.get(position).jpushset, false);
				switch1.setChecked(false);
				switch1.setEnabled(false);
			}
			
			// Attached after the forced setChecked(false), so that change does not fire this
			// listener. Only user toggles on an enabled switch reach it.
			switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						select.put(norlist.get(position).jpushset, true);
					} else {
						select.put(norlist.get(position).jpushset, false);
					}

				}
			});
			return itemView;
		}
	}

	private class SpeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return spelist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = LayoutInflater.from(NoticeActivity.this).inflate(
					R.layout.item_notices, null);
			TextView tv1 = (TextView) itemView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) itemView.findViewById(R.id.tv2);
			tv1.setText(spelist.get(position).jpushsetname);
			tv2.setText(spelist.get(position).jpushdesc);
			final SwitchButton switch1 = (SwitchButton) itemView
					.findViewById(R.id.switch1);
			if (spelist.get(position).ifopen.equals("Y")) {
				switch1.setChecked(true);
				select.put(spelist.get(position).jpushset, true);
			} else {
				switch1.setChecked(false);
				select.put(spelist.get(position).jpushset, false);
			}
			
			// Same gating as the normal list: while main is off, the special rows are disabled and
			// recorded as off.
			if(mainOpen){
				switch1.setEnabled(true);
			}else{
				select.put(spelist.get(position).jpushset, false);
				switch1.setChecked(false);
				switch1.setEnabled(false);
			}
			switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						select.put(spelist.get(position).jpushset, true);
					} else {
						select.put(spelist.get(position).jpushset, false);
					}

				}
			});
			return itemView;
		}
	}

	private void noticelist() {
		// Both failure callbacks are empty, so on a fault or error the lists stay empty and no
		// adapter is ever set.
		Global.noticelist(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException ex) {
			}

			@Override
			public void onComplete(JSONObject data) {
				Gson gson = new Gson();
				// Concatenating with "" turns the JSONObject into its JSON text, which Gson then
				// parses into Noticebean.
				Noticebean noticebean = gson.fromJson("" + data,
						Noticebean.class);
				// The casts hold because Gson builds an ArrayList for a List field by default.
				mainlist = (ArrayList<Noticebean.Data.Mainarray>) noticebean.data.mainarray;
				norlist = (ArrayList<Noticebean.Data.Normalarray>) noticebean.data.normalarray;
				spelist = (ArrayList<Noticebean.Data.Specialarray>) noticebean.data.specialarray;
				mainadapter = new MainAdapter();
				noradapter = new NorAdapter();
				speadapter = new SpeAdapter();
				// Attaching the adapters draws the rows, and drawing is what first fills select
				// and sets mainOpen.
				lv1.setAdapter(mainadapter);
				lv2.setAdapter(noradapter);
				lv3.setAdapter(speadapter);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press of back is consumed and only logged, so the hardware key never closes this
		// screen. Repeated presses and other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			System.out.println("返回键");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Collects every key mapped to false and sends them joined by "@". For example, select
	 * {a=true, b=false, c=false} gives booList [b, c] and the string "b@c". The order follows
	 * HashMap iteration, not screen order.
	 */
	private void noticesave() {
		booList.clear();
		Iterator<Map.Entry<String, Boolean>> iter = select.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Boolean> entry = iter.next();
			String key = entry.getKey();
			boolean val = entry.getValue();
			if (val == false) {
				booList.add(key);
			}
		}
		String list = "";
		// Guards listToString, which would throw on an empty list. With nothing switched off, an
		// empty string is sent instead.
		if (booList.size() > 0) {
			list = listToString(booList, "@");
		} else {
			list = "";
		}
		Global.noticesave(aq, list, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException ex) {
			}

			@Override
			public void onComplete(JSONObject data) {
				// The toast is shown only on success; faults and errors are silently ignored.
				showToast("保存成功");
			}
		});
	}
	/**
	 * Appends the separator after every element, then cuts off the last character. For ["b","c"]
	 * and "@" it builds "b@c@" and returns "b@c". Only one character is removed, so a
	 * multi-character separator would leave part of it behind. An empty list makes substring(0,
	 * -1) throw, so callers must pass a non-empty list.
	 */
	public String listToString(List list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)).append(separator);
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
}
