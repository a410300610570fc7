/*
 * Lists possible diseases for the sex, body part and comma-joined symptoms passed in the intent,
 * and opens a detail screen for a tapped disease. initViews creates the Handler and then requests
 * the list. The response callback stores diseaseList and posts 0 or 1, and handleMessage toggles
 * the empty-text view and rebuilds the adapter.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.GuideLIst2Adapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Disease;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideListActivity2 extends BaseActivity implements Handler.Callback {

    private Handler handler;
    private String bodypart;
    private String symptom;
    // 性别
    private String sex;
    // 疾病
    private ListView diseaseListView;
    private GuideLIst2Adapter diseaseAdapter;
    private ArrayList<Disease> diseaseList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dotline);
        Intent intent = getIntent();
        bodypart = intent.getStringExtra("bodypart");
        sex = intent.getStringExtra("sex");
        // "params" holds the symptom string built by GuideListActivity, for example "a, b", and it
        // is passed unchanged to the request.
        symptom = intent.getStringExtra("params");
        initViews();
        initTitlebar();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 0 shows the empty hint and code 1 hides it. After either one, the adapter is
        // rebuilt from whatever diseaseList holds at that moment.
        switch (msg.what) {
            case 0:
                aq.find(R.id.tv_empty).visible();
                break;
            case 1:
                aq.find(R.id.tv_empty).gone();
                break;
            default:
                break;
        }

        diseaseAdapter = new GuideLIst2Adapter(this, diseaseList);
        diseaseListView.setAdapter(diseaseAdapter);
        return false;
    }

    /**
     * Requests diseases for sex together with the bodypart and symptom fields. An empty parsed
     * list or a JSON error posts 0, and a non-empty list posts 1. onFault and onError post
     * nothing, so the screen then gets no adapter at all.
     */
    private void requestBodyList(String sex) {
        Global.getDisease(aq, sex, bodypart, symptom, new OnResultReturnListener() {

            @Override
            public void onFault(int resultcode) {

            }

            @Override
            public void onError(MAppException e) {
            }

            @Override
            public void onComplete(JSONObject response) {
                try {
                    String str = response.getString("data");
                    diseaseList = JsonUtils.parse2DiseaseList(str);
                    if (diseaseList.size() == 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("可能疾病");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back_l);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // Must exist before requestBodyList runs at the end of this method, because the callback
        // posts to it.
        handler = new Handler(this);
        // listView
        diseaseListView = (ListView) findViewById(R.id.lv);
        diseaseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        diseaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Disease disease = diseaseList.get(position);
                // Only the disease name is forwarded, in a fresh Intent, so sex and the other
                // extras do not reach the detail screen.
                goTo(GuideDiseaseDetailActivity.class, new Intent().putExtra("disease", disease.getDisease()));
            }
        });

        requestBodyList(sex);

    }
}
