package com.rentano.pifatong;

public class FindBackPswActivity extends BaseActivity {
}
