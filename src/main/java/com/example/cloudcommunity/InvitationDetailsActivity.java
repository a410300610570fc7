/*
 * Shows the friends the user invited. The list comes from the launching intent's serializable
 * "list" extra, not from a request. Each row shows the friend's phone number, their points
 * followed by "积分", and "已认证" or "未认证" depending on whether iffirstauthen is "Y" or "N".
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.model.InvitefriendBean;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

//邀请的朋友
public class InvitationDetailsActivity extends BaseActivity {

	private ListView lv;
	private ArrayList<InvitefriendBean.Array> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_details);
		initTitlebar();
	    initview();
	}

	private void initview() {
		lv=(ListView)findViewById(R.id.lv);
		// Unchecked cast of the extra; getCount calls size() on this list, so the caller has to
		// supply it.
		list=(ArrayList<InvitefriendBean.Array>) getIntent().getSerializableExtra("list");	
		MyAdapter adapter=new MyAdapter();
		lv.setAdapter(adapter);
	}

	private void initTitlebar(){
		aq.find(R.id.titlebar_title).text("邀请的朋友");
		ImageTextView itv_1=(ImageTextView)findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private class MyAdapter extends BaseAdapter{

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
		public View getView(int position, View arg1, ViewGroup arg2) {
			
			// A new row is inflated for every position; the recycled view is not reused.
			View view=LayoutInflater.from(InvitationDetailsActivity.this).inflate(R.layout.item_invitationdetaols,null);
			TextView tv1=(TextView)view.findViewById(R.id.tv1);
			TextView tv2=(TextView)view.findViewById(R.id.tv2);
			TextView tv3=(TextView)view.findViewById(R.id.tv3);
			
			tv1.setText(list.get(position).getMobilephone());
			tv3.setText(list.get(position).getPoint()+"积分");
			String result=list.get(position).getIffirstauthen();
			// Values other than "Y" and "N" leave tv2 with its layout text.
			if (result.equals("Y")) {
				tv2.setText("已认证");
			}else if(result.equals("N")){
				tv2.setText("未认证");
			}
			return view;
		}
		
		
	}
	
}
