package com.rentano.pifatong;

public class AddrAddActivity extends BaseActivity {
}
