/*
 * Shows one shop's details: newInstance stores the shop ID in the arguments, the view creation
 * reads it and requests shopinfo through Global, and the response is parsed with Gson into
 * ShopInfobean and drawn by show. The address opens ActivityDetailsActivity with the shop's name
 * and address, and each phone number becomes a row that opens the dialer.
 */
package com.meldarel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.R;
import com.google.gson.Gson;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SystemUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.ShopInfobean;
import com.meldarel.ui.NetImageView;

import org.json.JSONObject;

/**
 * 店铺信息: 图片、名称、简介、地址和电话
 */
public class ShopFragment3 extends Fragment {
	private String shop;
	private AQuery aq;
	private LinearLayout lin;

	public static ShopFragment3 newInstance(String shop) {
		ShopFragment3 f = new ShopFragment3();
		Bundle bundle = new Bundle();
		bundle.putString("shop", shop);
		f.setArguments(bundle);
		return f;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shop_fragment3, null);
		initview(v);
		return v;
	}

	private void initview(View v) {
		aq = new AQuery(getActivity(), v);
		// Needs the arguments set by newInstance; the info is requested again every time the view
		// is created.
		shop = getArguments().getString("shop");
		lin = (LinearLayout) v.findViewById(R.id.lin);
		shopinfo();
	}

	private void shopinfo() {
		Global.shopinfo(aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException exception) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// The response is turned back into JSON text for Gson; without a data object
				// nothing is drawn, and a fault or error leaves the screen empty.
				ShopInfobean bean = new Gson().fromJson(response + "", ShopInfobean.class);
				if (bean.data != null) {
					show(bean.data);
				}
			}
		});
	}

	private void show(final ShopInfobean.Data data) {
		((NetImageView) aq.find(R.id.iv_icon).getView()).setImageUrl(data.imageurl);
		aq.find(R.id.txt_name).text(data.shopname);
		aq.find(R.id.tv_intro).text(data.shopdesc);
		aq.find(R.id.txt_address).text(data.shopaddress);
		// 点击地址打开店铺地址页面
		aq.find(R.id.txt_address).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityDetailsActivity.class);
				i.putExtra("type", "shop");
				i.putExtra("title", data.shopname);
				i.putExtra("shopaddress", data.shopaddress);
				startActivity(i);
			}
		});
		// 每个电话一行, 点击拨号
		lin.removeAllViews();
		if (data.telarray != null) {
			for (final ShopInfobean.Data.Telarray tel : data.telarray) {
				// Inflating against lin with attachToRoot false gives the row lin's layout params,
				// and addView then attaches it.
				View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopphone, lin, false);
				((TextView) row.findViewById(R.id.tv_1)).setText(tel.telphone);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SystemUtils.dialNumber(getActivity(), tel.telphone);
					}
				});
				lin.addView(row);
			}
		}
	}
}
