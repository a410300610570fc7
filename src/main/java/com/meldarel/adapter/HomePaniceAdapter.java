/*
 * Shows flash-sale products as grid cells, each with an image, a discount tag, the current price
 * and the original price struck through. Each getView call reads the Panicbuybean at its position
 * straight from the list given to the constructor.
 */
package com.meldarel.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.Panicbuybean;
import com.meldarel.ui.AdImageView;
import com.meldarel.ui.TextProgressBar;

import java.util.ArrayList;

//抢购专区
public class HomePaniceAdapter extends BaseAdapter{

	private ArrayList<Panicbuybean> list;
	private AQuery aq;

	public HomePaniceAdapter(AQuery aq, ArrayList<Panicbuybean> list) {
		super();
		// Stored without a null check, so the list must be non-null for getCount to work.
		this.list=list;
		this.aq=aq;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(aq.getContext()).inflate(R.layout.item_home, null);
			holder.image = (AdImageView) convertView.findViewById(R.id.image);//设置框架图片
			holder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);//折扣
			holder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);//现价
			holder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);//原价
			convertView.setTag(holder);//绑定ViewHolder对象
		}else {
			holder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
		}
		holder.image.setImageUrl(list.get(position).getIamgeurl());
		holder.txt_1.setVisibility(View.VISIBLE);//显示数字标签（折数字）
		// The discount is printed as stored with 折 appended, e.g. 8.5 gives 8.5折.
		holder.txt_1.setText(list.get(position).getDiscount()+"折");
		holder.txt_2.setText("￥"+list.get(position).getPrice());//显示现价
		holder.txt_3.setText("￥"+list.get(position).getOldprice());//显示原价
		// setFlags replaces the paint's flags with anti-aliasing plus strikethrough, which crosses
		// out the old price. It runs on every bind, whether the cell is new or recycled.
		holder.txt_3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			
		return convertView;
	}
	
	public static class ViewHolder {
		AdImageView image;
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextProgressBar txtbar;//销售进度条
		TextView txt_4;//月销售量
		
	}

}
