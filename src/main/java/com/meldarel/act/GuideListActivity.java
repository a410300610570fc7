/*
 * Shows a two-pane symptom picker: a single-choice list of body parts loaded for the given sex,
 * and a multi-choice list of symptoms for the selected body part. Both lists come from Global
 * network calls whose callbacks post message codes to a Handler, and handleMessage builds the
 * adapters on the thread that created that Handler. On start, the body-part request and a symptom
 * request keyed by the "type" extra run together. When the body list arrives, the entry whose
 * bodygra equals "type" is checked and its symptoms are requested again. "继续" gathers the checked
 * symptoms and opens GuideListActivity2 with them and the current bodypart.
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
import com.meldarel.adapter.BodyAdapter;
import com.meldarel.adapter.SymptomAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Body;
import com.meldarel.model.Symptom;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideListActivity extends BaseActivity implements Handler.Callback {

    /**
     * Created in initViews before any request starts, so callbacks always have a target. Code 1
     * means the body list is ready and 2 means the symptom list is ready. Code 0 is sent on a
     * failure or an empty body list, and handleMessage ignores it.
     */
    private Handler handler;
    // 体征
    private ListView bodyListView;
    // 症状
    private ListView symptomListView;
    private SymptomAdapter symptomAdapter;
    private BodyAdapter bodyAdapter;
    private ArrayList<Body> bodyList;
    /**
     * Starts empty so goWithCheckedItemsId can iterate before any symptoms arrive; each symptom
     * response replaces it wholesale.
     */
    private ArrayList<Symptom> symptomList = new ArrayList<Symptom>();
    // 性别
    private String sex;
    // 体征Id
    private String bodypart;
    /**
     * Body-part key from the intent. It is compared with each Body's bodygra to preselect a row,
     * and it is also sent as the body id of the first symptom request.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidelist);
        Intent intent = getIntent();
        // Both extras must be read before initViews, which starts the requests that use them.
        type = intent.getStringExtra("type");
        sex = intent.getStringExtra("sex");
        initViews();
        initTitlebar();
    }

    /**
     * Fetches body parts for sex and parses the response's "data" string into bodyList. A
     * non-empty list posts 1; an empty or null list, or a JSON error, posts 0. onFault and onError
     * post nothing, which leaves the body pane without an adapter.
     */
    private void requestBodyList(String sex) {
        Global.getBodyList(aq, sex, new OnResultReturnListener() {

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
                    bodyList = JsonUtils.parse2BodyList(str);

                    // 成功，更新界面
                    if (bodyList != null && bodyList.size() != 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void requestBodyList2(String sex, String bodyid) {
        Global.getBodyList2(aq, sex, bodyid,
                new OnResultReturnListener() {

                    @Override
                    public void onFault(int resultcode) {

                    }

                    @Override
                    public void onError(MAppException e) {
                    }

                    @Override
                    public void onComplete(JSONObject response) {
                        symptomList.clear();
                        try {
                            String str = response.getString("data");
                            // A null parse result is swapped for an empty list so the adapter and
                            // goWithCheckedItemsId always get a list. Both branches below post 2,
                            // so an empty result still rebuilds the symptom pane, as an empty one.
                            symptomList = JsonUtils.parse2SymptomList(str);
                            if (symptomList == null) {
                                symptomList = new ArrayList<Symptom>();
                            }

                            // 成功，更新界面
                            if (symptomList != null && symptomList.size() != 0) {
                                handler.sendEmptyMessage(2);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * The left button goes back, and the right button ("继续") runs goWithCheckedItemsId.
     */
    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("症状列表");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back_l);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
        itv2.setText("继续");
        itv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWithCheckedItemsId();
            }
        });
    }

    /**
     * 选择了症状，就提交进行下一步的查询。
     */
    private void goWithCheckedItemsId() {
        // Collects the symptom field of every checked row. The set drops duplicates, and its
        // iteration order, and so the order inside params, is not defined.
        HashSet<String> set = new HashSet<String>();
        for (Symptom s : symptomList) {
            if (s.isChecked()) {
                set.add(s.getSymptom());
            }
        }

        // With no body part selected, nothing happens, not even a toast.
        if (bodypart != null) {
            if (set.isEmpty()) {
                showToast("请选择症状继续");
            } else {
                // Turns the set's toString into a plain comma list: a set holding a and b prints
                // as "[a, b]" and becomes "a, b".
                String ids = set.toString().replace("[", "").replace("]", "");
                // Reuses this activity's own intent, so "sex" and "type" travel along with
                // "params" and "bodypart" to GuideListActivity2.
                goTo(GuideListActivity2.class, getIntent().putExtra("params", ids).putExtra("bodypart", bodypart));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the thread that built the Handler in initViews, which is the UI thread, so the
        // adapters are set there. Returning false also lets the Handler's own handleMessage run,
        // which does nothing for a plain Handler.
        switch (msg.what) {
            case 1:// 查询bodyList
                bodyAdapter = new BodyAdapter(this, bodyList, bodyListView);
                bodyListView.setAdapter(bodyAdapter);
                // Preselection runs after the adapter is set because it checks and scrolls to a
                // row of the freshly set list.
                markList0();
                break;
            case 2:// 查询sympList
                symptomAdapter = new SymptomAdapter(this, symptomList, symptomListView);
                symptomListView.setAdapter(symptomAdapter);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Finds the first body whose bodygra equals type, checks that row and scrolls to it, records
     * its bodypart for the continue button, and requests its symptoms. With no match, nothing is
     * selected and bodypart stays null, so continuing does nothing until a row is tapped.
     */
    private void markList0() {
        // 比对intent传入的type,默认选中
        for (int i = 0; i < bodyList.size(); i++) {
            String gra = bodyList.get(i).getBodygra();
            if (type.equals(gra)) {
                bodyListView.setItemChecked(i, true);
                setListViewPos(i);
                bodypart = bodyList.get(i).getBodypart();
                requestBodyList2(sex, bodyList.get(i).getBodypart());
                return;
            }
        }
    }

    /**
     * 体征列表定位在 pos
     */
    private void setListViewPos(final int pos) {
        // Scrolls so that row pos is at the top, as far as the list length allows.
        bodyListView.setSelection(pos);
    }

    private void initViews() {
        handler = new Handler(this);
        // listView
        bodyListView = (ListView) findViewById(R.id.lv0);
        // Only one body part can be checked at a time. The symptom list below allows several.
        bodyListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        bodyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Body body = bodyList.get(position);

                // A tap switches the target body part at once and reloads symptoms, so symptoms
                // checked under the previous part are replaced along with the old list.
                bodypart = body.getBodypart();
                requestBodyList2(sex, bodypart);
                bodyListView.setItemChecked(position, true);
                bodyAdapter.notifyDataSetChanged();

            }
        });
        symptomListView = (ListView) findViewById(R.id.lv1);
        symptomListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        symptomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only redraws the rows. goWithCheckedItemsId reads each Symptom's own isChecked
                // flag, not the ListView's checked positions.
                symptomAdapter.notifyDataSetChanged();
            }
        });

        // Both requests start together, and the second one uses type as the body id. markList0
        // requests symptoms again for the matched part once the body list arrives, and whichever
        // symptom response lands last fills the pane.
        requestBodyList(sex);
        requestBodyList2(sex, type);
    }
}
