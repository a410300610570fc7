/*
 * Feeds OrderInfo.PayWay items to WayAdapter: the icon comes from the pay way's icon URL and the
 * label from its payment name.
 */
package com.meldarel.adapter;

import android.content.Context;

import com.meldarel.model.OrderInfo;

import java.util.ArrayList;

/**
 * Pay ways of a shop: icon and name.
 */
public class PayWayAdapter extends WayAdapter<OrderInfo.PayWay> {

	public PayWayAdapter(Context context, ArrayList<OrderInfo.PayWay> list) {
		super(context, list);
	}

	@Override
	protected String getIconurl(OrderInfo.PayWay item) {
		return item.getIconurl();
	}

	@Override
	protected String getName(OrderInfo.PayWay item) {
		return item.getPaymentname();
	}
}
