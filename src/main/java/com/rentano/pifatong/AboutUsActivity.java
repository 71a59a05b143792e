package com.rentano.pifatong;

public class AboutUsActivity extends BaseActivity {
}
