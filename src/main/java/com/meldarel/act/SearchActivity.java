/*
 * Search entry screen that keeps a history of keywords in shared preferences and starts
 * SearchActivity2 with the chosen keyword and the shop id from the "shop" extra. History is stored
 * as one comma-joined string, newest first. save() prepends to it and clear() empties it, and both
 * then call refresh(), which rebuilds the list adapter and the footer from that string. Searches
 * start from the search button or from a tap on a history row, and both paths go through
 * doSearch().
 */
package com.meldarel.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.MArrayAdapter2;
import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

public class SearchActivity extends BaseActivity implements Handler.Callback {

	private ListView lv;
	private EditText auto;
	private MArrayAdapter2 adapter_history;
	private View v;
	private TextView tv_name;
	/**
	 * One intent is reused for every search, so each search overwrites its keyword and shop
	 * extras; onNewIntent replaces it with the delivered intent.
	 */
	private Intent i;
	private String shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		i = new Intent();
		shop = getIntent().getStringExtra("shop");
		System.out.println("我的商家ID" + shop);
		initTitlebar();
		initAutoCompleteTextView();
	}

	private void initAutoCompleteTextView() {
		lv = (ListView) findViewById(R.id.lv);
		auto = (EditText) findViewById(R.id.auto);
		v = LayoutInflater.from(this).inflate(R.layout.list_item_array_footer, null);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		lv.addFooterView(v);
		refresh();

	}

	private void refresh() {
		// An empty or absent history leads to the else branch, where the footer shows the
		// no-records text and has no click action.
		String save_history = getSharedPreferences("com.tanly.thm", MODE_PRIVATE).getString("history", "");
		if (!"".equals(save_history)) {
			// Each save leaves a trailing comma, and split drops trailing empty strings, so "a,b,"
			// gives ["a","b"] with no blank row.
			final String[] hisArrays = save_history.split(",");
			adapter_history = new MArrayAdapter2(aq, hisArrays);
			lv.setAdapter(adapter_history);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The handler closes over this refresh's array, so positions match the adapter
					// built from it.
					doSearch(hisArrays[position]);
				}
			});
			tv_name.setText("清除全部搜索记录");
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clear();
				}
			});
		} else {
			adapter_history = new MArrayAdapter2(aq, new String[0]);
			lv.setAdapter(adapter_history);
			tv_name.setText("暂无搜索记录");
			v.setOnClickListener(null);
		}

	}

	private void save() {
		String text = auto.getText().toString();
		SharedPreferences sp = getSharedPreferences("com.tanly.thm", MODE_PRIVATE);
		String save_Str = sp.getString("history", "");
		// A repeated keyword returns early, keeping its old position.
		String[] hisArrays = save_Str.split(",");
		for (int i = 0; i < hisArrays.length; i++) {
			if (hisArrays[i].equals(text))
				return;
		}
		// Prepends the new keyword: with history "b," and text "a", the stored value becomes
		// "a,b,", so the newest keyword shows first.
		StringBuilder sb = new StringBuilder(text + ",");
		sb.append(save_Str);
		sp.edit().putString("history", sb.toString()).commit();
		refresh();
	}

	private void clear() {
		SharedPreferences sp = getSharedPreferences("com.tanly.thm", MODE_PRIVATE);
		sp.edit().putString("history", "").commit();
		refresh();
	}

	private void initTitlebar() {
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		Button btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Blank input is not saved, and doSearch rejects it.
				if (!"".equals(auto.getText().toString().trim()))
					save();
				// The untrimmed text is both saved and searched; trimming is used only for the
				// blank check.
				doSearch(auto.getText().toString());
			}
		});
	}

	private void doSearch(String text) {
		if ("".equals(text.trim())) {
			showToast("请输入关键字");
			return;
		} else {
			i.putExtra("keyword", text);
			i.putExtra("shop", shop);
			goTo(SearchActivity2.class, i);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		i = intent;
		super.onNewIntent(intent);
	}

}
