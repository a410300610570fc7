/*
 * Feeds Ad images into grid cells and plays a scale-up animation on each cell bound at or after
 * the previously bound position. currentPos carries that position from one getView call to the
 * next. Cells rebound at a lower position, for example while scrolling back toward the top, appear
 * without the animation.
 */
package com.meldarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.Ad;
import com.meldarel.ui.AdImageView;

import java.util.ArrayList;

public class Fragment1Adapter extends BaseAdapter{
	private AQuery aq;
	private ArrayList<Ad> adlist;
	private int currentPos;//用来标记动画位移
	public Fragment1Adapter(AQuery aq, ArrayList<Ad> adlist) {
		this.aq = aq;
		if (adlist == null) {
			// A null list becomes an empty one, so the grid shows no cells.
			this.adlist = new ArrayList<Ad>();
		}else {
			this.adlist = adlist;
		}
	}

	@Override
	public int getCount() {
		return adlist.size();
	}
	
	@Override
	public Object getItem(int position) {
		return adlist.get(position);
	}

	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View v, ViewGroup p) {
		ViewHolder holder;//辅助类，用来缓存控件
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(aq.getContext()).inflate(R.layout.item_fuli, null);
			holder.item_image = (AdImageView) v.findViewById(R.id.item_image);
			v.setTag(holder);//绑定ViewHolder对象
		}else {
			holder = (ViewHolder)v.getTag();//取出ViewHolder对象
		}
		//加载广告图片
		holder.item_image.setImageUrl(adlist.get(position).getImage());
		//加载动画
		if (position >= currentPos) {
			// The start scale shrinks by 0.01 per position: position 5 starts at 0.75 wide by 0.65
			// tall and grows to full size over 600 ms, pivoting at the horizontal centre and 20%
			// down the cell.
			ScaleAnimation scaleout = new ScaleAnimation(0.8f-position*0.01f, 1.0f, 0.7f-position*0.01f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
			scaleout.setDuration(600);
			scaleout.setInterpolator(aq.getContext(), android.R.anim.accelerate_decelerate_interpolator);
			holder.item_image.startAnimation(scaleout);
		}
		// Updated on every call, so the next comparison is made against the cell just bound.
		currentPos = position;
		return v;
	}
	
	//辅助类，用来提高FuliGridView效率
	public static class ViewHolder {
		AdImageView item_image;
	}

	
}
