/*
 * Shows a list of nearby shops loaded from the server. onCreate sets up the title bar, then
 * viewinit creates the Handler and ListView and starts the request through Global.aroundshop. When
 * the request completes, the "data" string is parsed into list and message 1 is sent.
 * handleMessage then builds the adapter and attaches it. Each row shows the shop image, name and
 * contact, and tapping the row's plain image dials that contact.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SystemUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Ambitusbean;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 周边小店
 */

public class AmbitusActivity extends BaseActivity implements Handler.Callback{

	private ListView lv;
	/**
	 * Stays null until onComplete assigns it, and AmbitusAdapter reads it directly, so the adapter
	 * is only created after that assignment.
	 */
	private ArrayList<Ambitusbean> list;
	private AmbitusAdapter adapter;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambitus);
		initTitlebar();
		viewinit();
	}

	private void viewinit() {
		// The Handler is created in onCreate with this activity as its callback, so handleMessage
		// runs on the thread that owns the ListView.
		handler=new Handler(this);
		lv=(ListView) findViewById(R.id.lv);
		aroundshop();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("周边小店");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void aroundshop() {
		Global.aroundshop(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject json) {
				try {
					// A response without "data" throws JSONException, which is caught here; no
					// message is sent and the list keeps no adapter.
					String str = json.getString("data");
					list=JsonUtils.parse2AmbitusList(str);
					 // Message 1 is the only what value handleMessage acts on, and it is sent only
					 // after list is assigned, so getCount never sees a null list.
					 handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter=new AmbitusAdapter();
			lv.setAdapter(adapter);
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage also run after this callback.
		return false;
	}
	
	private class AmbitusAdapter extends BaseAdapter{

		/**
		 * getItem and getItemId return null and 0 for every position, so nothing can look up rows
		 * through them; rows read list by position instead.
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: a fresh row is inflated once and its child views are cached
			// in the tag, and recycled rows fetch them back with getTag.
			if (convertView == null) {
				convertView = LayoutInflater.from(AmbitusActivity.this).inflate(R.layout.item_ambitus, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.image1 = (NetImageView) convertView
						.findViewById(R.id.image1);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image1.setImageUrl(list.get(position).getImageurl());
			holder.name.setText(list.get(position).getAroundshopname());
			holder.phone.setText(list.get(position).getContactway());
			// A new listener is set on every bind so a recycled row dials the number at its
			// current position, not the one it was first built for.
			holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String phone = list.get(position).getContactway();
					SystemUtils.dialNumber(AmbitusActivity.this, phone);
				}
			});
			return convertView;
		
	}
   }
	class ViewHolder {
		ImageView image;
		NetImageView image1;
		TextView name;
		TextView phone;
	}
}
