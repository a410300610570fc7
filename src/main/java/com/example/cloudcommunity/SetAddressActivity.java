/*
 * Lets the user pick a building, unit and room in the community passed in the intent, then submits
 * the chosen room to the server together with autroomguid. The three pickers form a chain:
 * choosing a building fetches its units, choosing a unit fetches its rooms, and each earlier
 * choice clears the later ones. Each step requests a list through Global, fills the one shared
 * SelectlouDialog with display names and stores the chosen value. The OK button submits only when
 * all three selections are set.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Buildinglistbean;
import com.meldarel.model.RoomListbean;
import com.meldarel.model.UnitlistBean;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.OnChoosedListener;
import com.meldarel.ui.SelectlouDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAddressActivity extends BaseActivity{
	 /**
	  * One dialog reused by all three pickers; a newly fetched list is not shown while it is still
	  * open.
	  */
	 private SelectlouDialog dialog;
	 private String communityguid;
	 private String building,unit,room;
	 private String type,autroomguid;
	 /**
	  * Current selections: lou holds the building GUID, danyuan the unit name as displayed, and
	  * menpai the room GUID; null means not chosen yet.
	  */
	 private String lou,danyuan,menpai;
	 private Button btn_ok;
	 private String ifdefault,city,address,roomstate;
	 private TextView txt_0,txt_1,txt_2,txt_3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_address);
		initview();
		initTitlebar();
	}
	private void initview() {
		btn_ok=(Button) findViewById(R.id.btn_ok);
		type=getIntent().getStringExtra("type");
		if(type.equals("修改地址")){
		}
		building=getIntent().getStringExtra("building");
		unit=getIntent().getStringExtra("unit");
		room=getIntent().getStringExtra("room");
		aq.find(R.id.txt_1).text(building);
		aq.find(R.id.txt_2).text(unit);
		aq.find(R.id.txt_3).text(room);
		// communityguid is sent with the building list request and with roommod, and autroomguid
		// is passed unchanged to roommod.
		autroomguid=getIntent().getStringExtra("autroomguid");
		communityguid=getIntent().getStringExtra("communityguid");
		city=getIntent().getStringExtra("city");
		address=getIntent().getStringExtra("address");
		roomstate=getIntent().getStringExtra("roomstate");
		ifdefault=getIntent().getStringExtra("ifdefault");
		System.out.println("我的状态"+roomstate);
		txt_0=(TextView) findViewById(R.id.txt_0);
		txt_1=(TextView) findViewById(R.id.txt_1);
		txt_2=(TextView) findViewById(R.id.txt_2);
		txt_3=(TextView) findViewById(R.id.txt_3);
	    txt_0.setText(city+"  "+address);
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buildinglist();
			}
		});
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				unitlist(lou);
			}
		});
		aq.find(R.id.rel_3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				roomslist(lou, danyuan);
			}
		});
		aq.find(R.id.btn_ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three selections must be non-null; because the pickers reset later fields to
				// null when an earlier one changes, this also rejects a unit or room left over
				// from a different building.
				if(lou==null||danyuan==null||menpai==null){
					showToast("请选全您的信息");
				}else{
					roommod();
				}
			}
		});
	    
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(type);

		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void buildinglist(){
		Global.buildinglist(aq, communityguid, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str=response.getString("data");
					 // A null or empty list ends the callback without opening a dialog, so the tap
					 // shows nothing.
					 final ArrayList<Buildinglistbean>	list=JsonUtils.parse2LouList(str);
					  if(list==null||list.size()==0){
						  return;
					  }
					

					            final	ArrayList<String> templist=new ArrayList<String>();
				              for (int i = 0; i < list.size(); i++) {
				            	  templist.add(list.get(i).getBuilding());
							}
				             // If the shared dialog is already showing, the freshly fetched list
				             // is dropped instead of stacking a second picker.
				             if(dialog!=null&&dialog.isShowing()){
				            	 return;
				             }
					      dialog = new SelectlouDialog(SetAddressActivity.this,templist ,new OnChoosedListener() {
					        
					        @Override
					        public void onchoosed(int index, String text) {
					        	txt_1.setText(list.get(index).getBuilding());
					        	// The picker index maps straight back into list because templist
					        	// was built in the same order; e.g. choosing index 2 takes the
					        	// label and lou from list.get(2).
					        	lou=list.get(index).getBuildingguid();
					        	danyuan=null;
					        	menpai=null;
					        	// Chains straight into fetching the units of the newly chosen
					        	// building.
					        	unitlist(lou);
					        }
					      });
					      dialog.show();

					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			
		}
		});
}
	private void unitlist(String buildingguid){
   Global.unitlist(aq, buildingguid, new OnResultReturnListener() {
	
	@Override
	public void onFault(int resultcode) {
		
	}
	
	@Override
	public void onError(MAppException e) {
		
	}
	
	@Override
	public void onComplete(JSONObject response) {
		System.out.println("我的单元号"+response);
		try {
			String str=response.getString("data");
			final ArrayList<UnitlistBean> list= JsonUtils.parse2unitList(str);
			  if(list==null||list.size()==0){
				  return;
			  }
			  ArrayList<String> templist=new ArrayList<String>();
              for (int i = 0; i < list.size(); i++) {
            	  templist.add(list.get(i).getUnit());
			}
             if(dialog!=null&&dialog.isShowing()){
            	 return;
             }
	      dialog = new SelectlouDialog(SetAddressActivity.this,templist ,new OnChoosedListener() {
	        
	        @Override
	        public void onchoosed(int index, String text) {
	        	txt_2.setText(list.get(index).getUnit());
	        	// Unlike lou and menpai, the unit is kept by its display name, and that name is
	        	// what roomslist sends along with the building GUID.
	        	danyuan=list.get(index).getUnit();
	        	menpai=null;
	        	roomslist(lou,danyuan);
	        }
	      });
	      dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	
	
}
});
	}
			
	private void  roomslist(String buildingguid,String unit){
		Global.roomslist(aq, buildingguid, unit, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str=response.getString("data");
					final ArrayList<RoomListbean> list=JsonUtils.parse2roomList(str);
					  if(list==null||list.size()==0)
					  {
						  return;
					 }
					  ArrayList<String> templist=new ArrayList<String>();
		              for (int i = 0; i < list.size(); i++) {
		            	  templist.add(list.get(i).getRoom());
					}
		             if(dialog!=null&&dialog.isShowing()){
		            	 return;
		             }
				      dialog = new SelectlouDialog(SetAddressActivity.this,templist ,new OnChoosedListener() {
				        
				        @Override
				        public void onchoosed(int index, String text) {
				        	txt_3.setText(list.get(index).getRoom());
				        	menpai=list.get(index).getRoomguid();
				        	// The button background changes only for a non-empty room GUID, while
				        	// the OK handler checks menpai only for null.
				        	if(menpai!=null&&!menpai.equals("")){
				        		btn_ok.setBackgroundResource(R.drawable.btn_blue_brown);
				        	}
				        }
				      });
				      dialog.show();
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void  roommod() {
			
		// Sends the community, the chosen room GUID and autroomguid; only resultcode 1 shows the
		// success toast and closes the screen, and any other code or failure leaves the screen
		// open with no message.
		Global.roommod(aq, communityguid,menpai,autroomguid , new OnResultReturnListener() {
				
				@Override
				public void onFault(int resultcode) {
					
				}
				
				@Override
				public void onError(MAppException e) {
					
				}
				
				@Override
				public void onComplete(JSONObject response) {
					try {
						   int result=response.getInt("resultcode");
						if(result==1){
							showToast("修改成功");
							finish();
						}
						
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
			}
			});
	}
	
}
