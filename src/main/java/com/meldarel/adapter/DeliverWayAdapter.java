/*
 * Gives WayAdapter the icon URL and shipmetname of each OrderInfo.DeliverWay. WayAdapter builds
 * the rows themselves.
 */
package com.meldarel.adapter;

import android.content.Context;

import com.meldarel.model.OrderInfo;

import java.util.ArrayList;

/**
 * Delivery ways of a shop: icon and name.
 */
public class DeliverWayAdapter extends WayAdapter<OrderInfo.DeliverWay> {

	public DeliverWayAdapter(Context context, ArrayList<OrderInfo.DeliverWay> list) {
		super(context, list);
	}

	@Override
	protected String getIconurl(OrderInfo.DeliverWay item) {
		return item.getIconurl();
	}

	@Override
	protected String getName(OrderInfo.DeliverWay item) {
		return item.getShipmetname();
	}
}
