/*
 * Shows a fixed menu of medical reference entries and routes each tap by row position. Five rows
 * ask Global.getWebURL for the page address of a query key and then open WebViewActivity with that
 * URL and the row's title. Two rows open BBActivity and ETActivity directly.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.MKAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Frag4Item;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医学科普
 *
 */
public class MKActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk);
        initViews();
        initTitlebar();
    }

    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("医学常识");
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
        // The order of these rows is what the position switch below relies on, so inserting or
        // moving an item shifts every later position.
        ArrayList<Frag4Item> gongNengList = new ArrayList<Frag4Item>();
        gongNengList.add(new Frag4Item(R.drawable.mine_icon1, "疾病库", "", 0));
        gongNengList.add(new Frag4Item(R.drawable.mine_icon2, "药物库", "", 0));
        gongNengList.add(new Frag4Item(R.drawable.mine_icon1, "化验单指标解读", "", 0));
        gongNengList.add(new Frag4Item(R.drawable.mine_icon1, "疫苗接种查询", "", 0));
        gongNengList.add(new Frag4Item(R.drawable.mine_icon1, "预产期自测", "", 0));
        gongNengList.add(new Frag4Item(R.drawable.mine_icon1, "急救知识", "", 0));
        gongNengList.add(new Frag4Item(R.drawable.mine_icon7, "亲子宝典", "", 0));
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(new MKAdapter(this, gongNengList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Positions follow the list built above. For example, tapping the fourth row,
                // position 3, opens BBActivity without a network call.
                switch (position) {
                    case 0: //疾病库
                        goWebView("疾病库", "disease");
                        break;
                    case 1: //药物库
                        goWebView("药物库", "medicine");
                        break;
                    case 2: //化验单
                        goWebView("化验单指标解读", "laboratory");
                        break;
                    case 3:
                        goTo(BBActivity.class);
                        break;
                    case 4:
                        goTo(ETActivity.class);
                        break;
                    case 5://急救知识
                        goWebView("急救知识", "firstaid");
                        break;
                    case 6://亲子宝典
                        goWebView("亲子宝典", "childbook");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 查询网页地址后打开网页
     *
     * @param title 标题
     * @param query 页面类型
     */
    private void goWebView(final String title, String query) {
        // The URL is looked up on every tap with no caching. onFault and onError do nothing, so a
        // failed lookup leaves the user on this screen with no message.
        Global.getWebURL(aq, query, new OnResultReturnListener() {

            @Override
            public void onFault(int resultcode) {

            }

            @Override
            public void onError(MAppException e) {

            }

            @Override
            public void onComplete(JSONObject response) {
                try {
                    // The response's "data" field is used as the whole URL. title is final so this
                    // callback can pass it on as the page title.
                    String url = response.getString("data");
                    goTo(WebViewActivity.class, new Intent().putExtra("url", url).putExtra("title", title));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
