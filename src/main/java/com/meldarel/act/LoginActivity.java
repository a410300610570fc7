/*
 * Login screen that takes an 11-character phone number and a password of 6 to 18 characters. Text
 * watchers and a focus listener keep the clear icon and the login button's background in step with
 * the fields, and a switch toggles password visibility. On submit, Global.login runs. On success,
 * the returned user becomes the global user, push is resumed and aliased to the member id, and the
 * credentials are stored. The screen then goes to city selection if the user has no community
 * name. Otherwise it stores community, avatar, building and address details in shared preferences
 * and opens MainActivity in a fresh task.
 */
package com.meldarel.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.cloudcommunity.R;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.User;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.SwitchButton;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity {

    /**
     * Phone number field; its trimmed length must be exactly 11 to log in.
     */
    private EditText ed_1;
    /**
     * Password field; the switch decides whether it is shown as dots or as plain text.
     */
    private EditText ed_2;
    private SwitchButton sl_button;
    private Button btn_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Global.getInstances().addActivity2List(this);//加入回收站
        initTitlebar();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 获取控件
        btn_1 = (Button) findViewById(R.id.btn_1);
        sl_button = (SwitchButton) findViewById(R.id.sl_button);
        ed_1 = (EditText) findViewById(R.id.ed_1);
        // A "phone" extra prefills the number before the clear-icon check below.
        if (getIntent().getStringExtra("phone") != null) {
            ed_1.setText(getIntent().getStringExtra("phone"));
        }

        ed_2 = (EditText) findViewById(R.id.ed_2);
        // This check runs before the "mobile" extra is applied and before any text watcher is
        // attached, so the icon's first state reflects only the "phone" extra.
        if (!ed_1.getText().toString().trim().equals("")) {
            aq.find(R.id.im_1).visibility(View.VISIBLE);
        } else {
            aq.find(R.id.im_1).visibility(View.GONE);
        }
        // When both extras are present, "mobile" wins because it is applied last.
        if (getIntent().getStringExtra("mobile") != null) {
            ed_1.setText(getIntent().getStringExtra("mobile"));
        }

        // 切换按钮
        sl_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    ed_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ed_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // 清除账号控件
        aq.find(R.id.im_1).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_1.setText("");
            }
        });
        // 点击忘记密码
        aq.find(R.id.text_psd).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the current trimmed number so the reset screen can start with it.
                intent.putExtra("phone", ed_1.getText().toString().trim());
                goTo(RetrievepsdActivity.class, intent);
            }
        });
        // 电话输入变化
        ed_1.addTextChangedListener(new TextWatcher() {
            // 判断等于0时，隐藏删除控件
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the raw length, so a field holding only spaces still shows the icon, unlike
                // the trimmed checks elsewhere.
                if (s.length() == 0) {
                    aq.find(R.id.im_1).visibility(View.GONE);
                } else {
                    aq.find(R.id.im_1).visibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 控制登录按钮的显示
        ed_2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the button's colour; taps are still validated separately. This
                // watcher reacts to password edits only, so fixing the phone number afterwards
                // leaves the colour as it was until the password changes again. The phone length
                // is trimmed here, but the password length is not.
                if (ed_1.getText().toString().trim().length() == 11) {
                    if (s.length() >= 6) {
                        btn_1.setBackgroundResource(R.drawable.btn_blue_brown);
                    } else {
                        btn_1.setBackgroundResource(R.drawable.btn_grey_brown);
                    }
                } else {
                    btn_1.setBackgroundResource(R.drawable.btn_grey_brown);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 登录
        aq.find(R.id.btn_1).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs phone first, then a trimmed password length from 6 to 18. For
                // example, a 5-character and a 19-character password both stop here with the same
                // toast.
                if (ed_1.getText().toString().trim().length() != 11) {
                    showToast("请填写正确的手机号");
                } else if (ed_2.getText().toString().trim().length() < 6 || ed_2.getText().toString().trim().length() > 18) {
                    showToast("请输入不少于6位密码");
                } else {
                    login();
                }
            }
        });
        // 输入焦点
        ed_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused, the icon shows only if the trimmed number is non-empty; losing
                // focus always hides it.
                if (hasFocus == true) {
                    if (ed_1.getText().toString().trim().length() > 0) {
                        aq.find(R.id.im_1).visibility(View.VISIBLE);
                    } else {
                        aq.find(R.id.im_1).visibility(View.GONE);
                    }
                } else {
                    aq.find(R.id.im_1).visibility(View.GONE);
                }
            }
        });

    }

    /**
     * 初始化标题
     */
    private void initTitlebar() {
        aq.find(R.id.titlebar_title).text("登录");
        ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
        ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
        itv_1.setImageResource(R.drawable.back_l);
        // The back button is wired but hidden, so this screen shows no back icon. The right-hand
        // button opens registration.
        itv_1.setVisibility(View.GONE);
        itv_2.setText("注册");
        itv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        itv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                goTo(RegistActivity.class);
            }
        });

    }

    /**
     * 登录方法
     */
    private void login() {
        // Captured as finals because the success callback stores them after login.
        final String mobile = ed_1.getText().toString().trim();
        final String psd = ed_2.getText().toString().trim();
        // Arguments go password first, then mobile.
        Global.login(aq, psd, mobile, new OnResultReturnListener() {
            @Override
            @SuppressLint("InlinedApi")
            public void onComplete(JSONObject response) {
                System.out.println("登录方法");
                try {
                    String str = response.getString("data");
                    // The parsed user becomes the global instance that every later step in this
                    // callback reads.
                    Global.setUserInstance(JsonUtils.parse2Obj(str, User.class));
                    try {
                        // Push is resumed only if it was stopped. Any failure here is logged and
                        // login continues.
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            JPushInterface.resumePush(getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sets the push alias to the member id; the result callback is left empty.
                    JPushInterface.setAlias(LoginActivity.this, Global.getUserInstance().getMemid(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int arg0, String arg1, Set<String> arg2) {
                        }

                    });
                    // 缓存存入内存中
                    Global.writeCachedUserInfo(Global.getUserInstance().getMemid(), Global.getUserInstance());
                    Global.keepLoginInfo(mobile, psd, Global.getUserInstance().getMemid());

                    // An empty community name sends the user to pick a city with type "login", and
                    // the preferences below are not written on that path.
                    if (Global.getUserInstance().getCommunityname().equals("")) {
                        goTo(SelectCityActivity.class, new Intent().putExtra("type", "login"));
                    } else {
                        SharedPreferencesUtils.keepXiaoqu(LoginActivity.this, Global.getUserInstance().getCommunityname());
                        SharedPreferencesUtils.keepXiaoquID(LoginActivity.this, Global.getUserInstance().getCommunityguid());
                        SharedPreferencesUtils.keep_head(LoginActivity.this, Global.getUserInstance().getIconimageurl());
                        SharedPreferencesUtils.keep_buildingguid(LoginActivity.this, Global.getUserInstance().getBuildingguid());
                        // Address format: area, two spaces, community, a line break, then
                        // building, unit and room joined with no separator. For example, "A", "B",
                        // "3", "2", "101" give "A  B\n32101".
                        String addresss = Global.getUserInstance().getAreaname() + "  " + Global.getUserInstance().getCommunityname() + "\n" + Global.getUserInstance().getBuilding() + Global.getUserInstance().getUnit() + Global.getUserInstance().getRoom();
                        SharedPreferencesUtils.keepAddress(LoginActivity.this, addresss);
                        SharedPreferencesUtils.keepAddress_status(LoginActivity.this, Global.getUserInstance().getAuthenstate());
                        // NEW_TASK together with CLEAR_TASK clears the existing task before
                        // MainActivity starts, so back does not return to this screen.
                        goTo(MainActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(MAppException e) {


            }

            @Override
            public void onFault(int resultcode) {
                // Result code 1 keeps both fields; any other fault code clears the password so it
                // must be typed again.
                if (resultcode == 1) {

                } else {
                    ed_2.setText("");
                }
            }
        });
    }


}
