/*
 * Binds Panicbuybean items to rows with an image, name, price, discount, struck-through old price
 * and a progress bar of the sold percentage. The sold percentage also decides whether the txt_1
 * label shows and which background the ok button uses. A tap on the button reports the row
 * position and that percentage to the Onclick callback given at construction, so the caller
 * decides what happens next.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Panicbuybean;
import com.meldarel.ui.AdImageView;
import com.meldarel.ui.TextProgressBar;

import java.util.ArrayList;

public class PanicAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Panicbuybean> panlist;
    private Onclick linOnclick;
    public PanicAdapter(Context context,ArrayList<Panicbuybean> panlist,Onclick linOnclick){
    	this.context = context;
    	this.panlist = panlist;
    	this.linOnclick = linOnclick;
    }
	
	@Override
	public int getCount() {
		// panlist must not be null; it is read directly on every call.
		return panlist.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_panicbuying, null);
			holder.image = (AdImageView) convertView
					.findViewById(R.id.image);
			holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			holder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
			holder.txt_4 = (TextView) convertView.findViewById(R.id.txt_4);
			holder.txt_5 = (TextView) convertView.findViewById(R.id.txt_5);
			holder.ok = (Button) convertView.findViewById(R.id.ok);
			holder.txtbar = (TextProgressBar) convertView
					.findViewById(R.id.txtbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageUrl(panlist.get(position).getIamgeurl());
		holder.txt_2.setText(panlist.get(position).getParentname());
		holder.txt_3.setText(panlist.get(position).getPrice());
		// The discount is shown as given, with 折 appended.
		holder.txt_4.setText(panlist.get(position).getDiscount()+"折");
		// With the maximum fixed at 100, qtyscale reads as a percentage.
		holder.txtbar.setMax(100);
		// qtyscale must be an integer string, or parseInt throws NumberFormatException; "45.5"
		// fails.
		final int qtyscale = Integer.parseInt(panlist.get(position).getQtyscale());
		// At 100 or more the label is fixed at 100% and txt_1 shows with the grey button; 45
		// instead shows "已售:45%", hides txt_1 and uses the blue button.
		if (qtyscale >= 100) {
			holder.txtbar.setProgress(qtyscale, "已售:100%");
			holder.txt_1.setVisibility(View.VISIBLE);
			holder.ok.setBackgroundResource(R.drawable.btn_grey_brown);
		} else {
			holder.txtbar.setProgress(qtyscale, "已售:" + qtyscale + "%");
			holder.txt_1.setVisibility(View.GONE);
			holder.ok.setBackgroundResource(R.drawable.btn_blue_brown);
		}
		// The parsed value is captured, so the callback gets the same number the row displays.
		holder.ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				linOnclick.onClick(position, qtyscale);
			}
		});
		holder.txt_5.setText("￥"+panlist.get(position).getOldprice());
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, and because
		// every bind sets them, reused rows keep the same look.
		holder.txt_5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}
	public static class ViewHolder {
		AdImageView image;
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
		TextView txt_5;
		TextProgressBar txtbar;
		Button ok;
	}
	
	/**
	 * Receives the tapped row's position and its sold percentage.
	 */
	public interface Onclick{
		public void onClick(int poston,int qtyscale);
	}
}
