/*
 * Shows the user's favourite goods. A single ArrayList is shared with FavAdapter, and the
 * favoritelist reply refills it in place. FavAdapter reports a removed favourite through
 * onGoodAdd. GoodDetailActivity is opened for a result with the row's position and reports back
 * whether the good is still a favourite, so that row can be dropped. showEmpty runs after every
 * change to toggle the empty hint.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.FavAdapter;
import com.meldarel.adapter.OngoodsListener;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏: 列表中可删除收藏, 点击进入商品明细
 */
public class FavListActivity extends BaseActivity {

	/**
	 * Tells results from the goods detail screen apart from any other result in onActivityResult.
	 */
	private static final int REQUEST_DETAIL = 1;

	private ListView lv;
	/**
	 * The same instance is held by the adapter. Change it in place and then notify; assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private ArrayList<Good> list = new ArrayList<Good>();
	private FavAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initTitlebar();
		initViews();
		request();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我的收藏");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		lv = (ListView) findViewById(R.id.lv);
		// 删除收藏后由适配器回调, 列表空了就显示提示
		adapter = new FavAdapter(this, list, aq, new OngoodsListener() {
			@Override
			public void onGoodAdd(Good good, View view) {
				showEmpty();
			}
		});
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 带上position, 商品明细返回时告知是否仍然收藏
				Intent i = new Intent();
				// The detail screen receives the good's getParent value as its "id".
				i.putExtra("id", list.get(position).getParent());
				i.putExtra("position", position);
				goToForResult(GoodDetailActivity.class, i, REQUEST_DETAIL);
			}
		});
	}

	private void request() {
		Global.favoritelist(aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				// On failure the list keeps its contents, which are empty on first load, and the
				// hint is updated to match.
				showEmpty();
			}

			@Override
			public void onError(MAppException e) {
				showEmpty();
			}

			@Override
			public void onComplete(JSONObject response) {
				// Clearing first stops a reload from duplicating rows. If parsing fails, the list
				// stays empty and the hint is shown.
				list.clear();
				try {
					list.addAll(JsonUtils.parse2GoodList(response.getString("data")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				showEmpty();
			}
		});
	}

	private void showEmpty() {
		if (list.size() == 0) {
			aq.find(R.id.tv_empty).visible();
		} else {
			aq.find(R.id.tv_empty).gone();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在商品明细里取消了收藏, 从列表中去掉
		if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK
				&& !data.getBooleanExtra("isfav", true)) {
			// The position made a round trip through the detail screen. getIntExtra returns an
			// int, so List.remove(int) removes by index. For example, 2 removes the third row and
			// later rows shift up.
			list.remove(data.getIntExtra("position", -1));
			adapter.notifyDataSetChanged();
			showEmpty();
		}
	}
}
