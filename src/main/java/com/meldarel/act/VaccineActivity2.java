/*
 * Same date-based vaccine list as VaccineActivity, but it inflates activity_mk and passes "Y"
 * instead of "N" as the last argument of Global.vaccine. Date building, parsing, adapter setup and
 * row clicks work the same way, and errors and faults are ignored.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.VaccineAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Vaccine;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VaccineActivity2 extends BaseActivity {
	/**
	 * Holds every parsed vaccine; the adapter and the click handler both read this same list.
	 */
	private ArrayList<Vaccine> list = new ArrayList<Vaccine>();
	private ListView lv;
	private VaccineAdapter vaccineAdapter;
	private String year, month, day;
	private Vaccine vaccine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk);

		initTitlebar();
		initViews();

		// The date parts must be set before requset runs, because it builds the request date from
		// them.
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		day = getIntent().getStringExtra("day");

		requset();
	}

	private void initViews() {
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes into list, which is the list the adapter shows.
				vaccine = list.get(position);
				// The whole Vaccine is passed along so the web page's reminder button can use its
				// date and name.
				goTo(WebViewActivity4YM.class,
						new Intent()
								.putExtra("title", vaccine.getVaccinename())
								.putExtra("url", vaccine.getActivitylink())
								.putExtra("vaccine", vaccine));
			}
		});
	}

	private void requset() {
		// The date string is joined without padding, so month 5 stays "5", and a missing extra
		// appears as "null". The empty argument and "Y" are sent unchanged.
		Global.vaccine(aq, year + "-" + month + "-" + day, "", "Y",
				new OnResultReturnListener() {
					@Override
					public void onError(MAppException e) {
					}

					@Override
					public void onFault(int resultcode) {
					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							String str = response.getString("data");
							Log.d("vvvvv", str);
							ArrayList<Vaccine> templist = JsonUtils
									.vaccine(str);

							// Results are added to the existing list rather than replacing it.
							list.addAll(templist);
							// The adapter is built and attached only on the first successful
							// response; later calls just append.
							if (vaccineAdapter == null) {
								vaccineAdapter = new VaccineAdapter(
										VaccineActivity2.this, list);
								lv.setAdapter(vaccineAdapter);
							}
						} catch (JSONException e) {
							// A malformed response is only printed, so the screen stays empty.
							e.printStackTrace();
						}
					}
				});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("疫苗查询");

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
