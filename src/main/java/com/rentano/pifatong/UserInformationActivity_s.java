/*
 * Loads the signed-in user's full profile into seven editable fields and posts the edited values
 * back. Every onResume calls getUserInfo, which sends the uid to the profile endpoint; the
 * handler's succ then reads the reply's "user" object and fills the fields. saveChange posts the
 * session rid and all seven values to the modification endpoint, and succ2 only toasts. Both
 * requests show the shared dialog first, and the base handler dismisses it on any reply.
 */
package com.rentano.pifatong;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class UserInformationActivity_s extends BaseActivity implements View.OnClickListener {

    /**
     * URL reads the profile and URL_PROFILE_MOD writes it; the write path is the same one
     * UserInformationActivity posts to.
     */
    private static final String URL = Constants.API_URL + "/me/profile";
    private static final String URL_PROFILE_MOD = Constants.API_URL + "/me/profile/mod";

    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText shopNameEditText;
    private EditText addrEditText;
    private EditText areaEditText;
    private EditText descEditText;
    private EditText goodsEditText;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information_s);
        gapp = (GlobalApplication) this.getApplication();
        initActivityTitle("账户信息");
        initView();
        initHandler();
    }

    private void initHandler() {
        // One handler serves both the load and the save, so which hook runs depends only on the
        // message code each reply carries.
        mHandler = new UplusHandler(this, dig) {

            @Override
            public void succ_pn(Message msg) {
            }

            @Override
            public void succ3(Message msg) {
            }

            @Override
            public void succ2(Message msg) {
                ToastUtil.showShort(UserInformationActivity_s.this, "修改成功");
            }

            @Override
            public void succ(Message msg) {
                // Expects the reply body to be a JSON object holding "user"; every field is
                // overwritten with its value, so unsaved edits are replaced each time a load
                // completes.
                JSONObject user = JSONObject.parseObject(msg.obj.toString()).getJSONObject("user");
                nameEditText.setText(user.getString("name"));
                phoneEditText.setText(user.getString("phone"));
                shopNameEditText.setText(user.getString("shopName"));
                addrEditText.setText(user.getString("addr"));
                areaEditText.setText(user.getString("area"));
                descEditText.setText(user.getString("desc"));
                goodsEditText.setText(user.getString("goods"));
            }

            @Override
            public void relogin(Message msg) {
                gotoLogin();
            }

            @Override
            public void otherBis(Message msg) {
            }
        };
    }

    private void initView() {

        nameEditText = (EditText) findViewById(R.id.nameEditText);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        shopNameEditText = (EditText) findViewById(R.id.shopNameEditText);
        addrEditText = (EditText) findViewById(R.id.addrEditText);
        areaEditText = (EditText) findViewById(R.id.areaEditText);
        descEditText = (EditText) findViewById(R.id.descEditText);
        goodsEditText = (EditText) findViewById(R.id.goodsEditText);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Fetching here rather than in onCreate means every return to this screen reloads the
        // profile and resets the fields to the server's values.
        super.onResume();
        getUserInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_confirm:// 修改
            saveChange();
            break;

        default:
            break;
        }

    }

    /**
     * All seven fields are sent every time, untrimmed, so the server receives the whole profile
     * rather than only the changed values.
     */
    private void saveChange() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("rid", gapp.getRid()));
        params.add(new BasicNameValuePair("name", nameEditText.getEditableText().toString()));
        params.add(new BasicNameValuePair("phone", phoneEditText.getEditableText().toString()));
        params.add(new BasicNameValuePair("shopName", shopNameEditText.getEditableText().toString()));
        params.add(new BasicNameValuePair("addr", addrEditText.getEditableText().toString()));
        params.add(new BasicNameValuePair("area", areaEditText.getEditableText().toString()));
        params.add(new BasicNameValuePair("desc", descEditText.getEditableText().toString()));
        params.add(new BasicNameValuePair("goods", goodsEditText.getEditableText().toString()));
        dig.show();
        SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_PROFILE_MOD, TAG, mHandler, params, 2);
        mThread.start();
    }

    private void getUserInfo(){
    	
        // The uid is turned into a string by concatenation, and this request passes a Map to the
        // thread where saveChange passes a list of pairs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", gapp.getUid() + "");
        dig.show();
        SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL, TAG, mHandler, params, 1);
        mThread.start();
    }

}
