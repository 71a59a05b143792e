package com.rentano.pifatong;

public class CommodityListActivity extends BaseActivity {
}
