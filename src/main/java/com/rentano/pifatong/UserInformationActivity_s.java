package com.rentano.pifatong;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInformationActivity_s extends BaseActivity implements View.OnClickListener {

    private static final String URL = Constants.API_URL + "/me/profile";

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
        mHandler = new UplusHandler(this, dig) {

            @Override
            public void succ_pn(Message msg) {
            }

            @Override
            public void succ3(Message msg) {
            }

            @Override
            public void succ2(Message msg) {
            }

            @Override
            public void succ(Message msg) {
                ToastUtil.showShort(UserInformationActivity_s.this, "修改成功");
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
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        default:
            break;
        }

    }

    
    private void getUserInfo(){
    	
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", gapp.getUid() + "");
        dig.show();
        SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL, TAG, mHandler, params, 1);
        mThread.start();
    }

}
