package com.rentano.pifatong;

public class AddrListActivity extends BaseActivity {
}
