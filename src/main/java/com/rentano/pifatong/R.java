package com.rentano.pifatong;

public final class R {
	public static final class menu {
		public static final int main=0x7f0b0000;
		}
	
	public static final class layout {
		public static final int activity_aboutus=0x7f030000;
		public static final int activity_addr_add=0x7f030001;
		public static final int activity_addr_add_choose_city=0x7f030002;
		public static final int activity_addr_list=0x7f030003;
		public static final int activity_commodity_detail=0x7f030004;
		public static final int activity_commodity_list=0x7f030005;
		public static final int activity_find_psw=0x7f030006;
		public static final int activity_login=0x7f030007;
		public static final int activity_main=0x7f030008;
		public static final int activity_main_s=0x7f030009;
		public static final int activity_mod_pwd=0x7f03000a;
		public static final int activity_modify_psw=0x7f03000b;
		public static final int activity_order_detail=0x7f03000c;
		public static final int activity_order_list=0x7f03000d;
		public static final int activity_pay_finish=0x7f03000e;
		public static final int activity_pay_type=0x7f03000f;
		public static final int activity_product_choose_color_size=0x7f030010;
		public static final int activity_register_addr=0x7f030011;
		public static final int activity_regsiter=0x7f030012;
		public static final int activity_scan_capture=0x7f030013;
		public static final int activity_setting=0x7f030014;
		public static final int activity_shop_list=0x7f030015;
		public static final int activity_shoppingcar_list=0x7f030016;
		public static final int activity_suggest=0x7f030017;
		public static final int activity_user_guide=0x7f030018;
		public static final int activity_user_information=0x7f030019;
		public static final int activity_user_information_s=0x7f03001a;
		public static final int activity_webview_order_detail=0x7f03001c;
		public static final int activity_webview=0x7f03001b;
		public static final int activity_welcome=0x7f03001d;
		public static final int dialog_circle_loading=0x7f03001e;
		public static final int dialog_loading=0x7f03001f;
		public static final int dig_back_product=0x7f030020;
		public static final int dig_call_us=0x7f030021;
		public static final int fragment_index=0x7f030022;
		public static final int fragment_my=0x7f030023;
		public static final int fragment_my_s=0x7f030024;
		public static final int fragment_order_s=0x7f030025;
		public static final int fragment_orderlist=0x7f030026;
		public static final int grid_item_color_size=0x7f030027;
		public static final int include_addr_edittext=0x7f030028;
		public static final int include_addr_edittext_multiply_row=0x7f030029;
		public static final int include_addr_textview=0x7f03002a;
		public static final int include_header_2btns=0x7f03002b;
		public static final int include_header_back=0x7f03002c;
		public static final int include_header_btn=0x7f03002d;
		public static final int include_header_index=0x7f03002e;
		public static final int include_header_title=0x7f03002f;
		public static final int include_loading_view=0x7f030030;
		public static final int include_order_top_title_tab=0x7f030031;
		public static final int include_single_subject=0x7f030032;
		public static final int index_subject_tab_mid_primary_school=0x7f030033;
		public static final int item_commodity_list=0x7f030034;
		public static final int item_popview_catgloy=0x7f030035;
		public static final int item_popview_shop_detail_down=0x7f030036;
		public static final int item_popview_shop_detail_up=0x7f030037;
		public static final int list_item_addr=0x7f030038;
		public static final int list_item_catgory=0x7f030039;
		public static final int list_item_choose_addr=0x7f03003a;
		public static final int list_item_city=0x7f03003b;
		public static final int list_item_goods_property=0x7f03003c;
		public static final int list_item_order=0x7f03003d;
		public static final int list_item_order_s=0x7f03003e;
		public static final int list_item_saler=0x7f03003f;
		public static final int list_item_shopping_car=0x7f030040;
		public static final int list_pulldown_footer=0x7f030041;
		public static final int list_pulldown_head=0x7f030042;
		public static final int notification_version=0x7f030043;
		public static final int saler_list_item_customer=0x7f030044;
		public static final int saler_list_item_goods=0x7f030045;
		public static final int saler_list_item_order=0x7f030046;
		public static final int view_banner=0x7f030047;
		public static final int view_cycle_viewpager_content=0x7f030048;
		public static final int view_cycle_viewpager_indicator=0x7f030049;
	}

	public static final class id {
		public static final int pullDownView=0x7f0a001d;
		public static final int listView=0x7f0a001b;
		
		public static final int gridview=0x7f0a000c;
		public static final int webview=0x7f0a000d;
		public static final int walletIV=0x7f0a00cf;
		public static final int RL_myAddress=0x7f0a00d1;
		public static final int arrowIV=0x7f0a00a2;
		public static final int tv_accountDetail=0x7f0a00cd;
		public static final int rl_orderstat=0x7f0a00ce;
		public static final int img_logo=0x7f0a00cc;
		public static final int view_user_login=0x7f0a00ca;
		public static final int btn_setting=0x7f0a00c8;
		public static final int RL_detail=0x7f0a00cb;
		public static final int RL_user_suggest=0x7f0a00d6;
		
		public static final int RL_about_us=0x7f0a0099;
		public static final int versionInfoTV=0x7f0a009a;
		public static final int imageView1=0x7f0a0096;
		public static final int textView1=0x7f0a0097;
		public static final int cacheSizeTV=0x7f0a0098;
		
		public static final int updateRl=0x7f0a009b;
		
		public static final int logoutBtn=0x7f0a009c;
		public static final int quit=0x7f0a0007;
		public static final int restart_preview=0x7f0a0008;
		public static final int return_scan_result=0x7f0a0009;
		public static final int launch_product_query=0x7f0a0006;
		public static final int decode=0x7f0a0001;
		public static final int decode_failed=0x7f0a0002;
		public static final int decode_succeeded=0x7f0a0003;
		public static final int encode_succeeded=0x7f0a0005;
		public static final int encode_failed=0x7f0a0004;
		public static final int auto_focus=0x7f0a0000;
		
		
		
		public static final int phoneEditText=0x7f0a00ad;
		public static final int preview_view=0x7f0a0093;
		public static final int viewfinder_view=0x7f0a0094;
		public static final int tv_insureContent=0x7f0a0092;

public static final int itemLL=0x7f0a0060;
public static final int productInfoLL=0x7f0a0061;
public static final int shopNameTV=0x7f0a0064;
public static final int statusTV=0x7f0a0063;
public static final int teacherInfoRL=0x7f0a0062;
public static final int priceTV=0x7f0a0068;
public static final int buyCountTV=0x7f0a0069;
public static final int middleRl=0x7f0a0065;
public static final int colorSizeTV=0x7f0a006b;
public static final int line1=0x7f0a006a;
public static final int feeRL=0x7f0a006c;
public static final int totalFeeTV=0x7f0a006d;
public static final int line2=0x7f0a0074;
public static final int line3=0x7f0a0073;
public static final int line4=0x7f0a006e;
public static final int addrInfoRL=0x7f0a006f;
public static final int addrLabelTV=0x7f0a0070;
public static final int nameTelTV=0x7f0a0071;
public static final int line0=0x7f0a0083;
public static final int productColorLL=0x7f0a0086;
public static final int productSizeLL=0x7f0a0088;
public static final int sizeRootView=0x7f0a0089;
public static final int colorRootView=0x7f0a0087;
public static final int countLabel=0x7f0a008a;
public static final int bottomLinearLayout=0x7f0a0085;
public static final int tv_fee=0x7f0a007b;
public static final int addrTV=0x7f0a0072;
public static final int icon_alipay=0x7f0a007d;
public static final int icon_select_alipay=0x7f0a007e;
public static final int icon_weixinpay=0x7f0a0080;
public static final int icon_select_weixinpay=0x7f0a0081;
public static final int rl_pay_alipay=0x7f0a007c;
public static final int rl_pay_weixinpay=0x7f0a007f;
public static final int btn_pay_finish=0x7f0a007a;
public static final int teacherPDV=0x7f0a0079;
public static final int actionRL=0x7f0a0075;
public static final int actionLL=0x7f0a0076;
public static final int actionBtn2=0x7f0a0077;
public static final int actionBtn1=0x7f0a0078;
public static final int closeTV=0x7f0a0082;
public static final int messageET=0x7f0a00bb;
public static final int negativeBtn=0x7f0a00bc;
public static final int activeBtn=0x7f0a00bd;
public static final int view_user_unlogin=0x7f0a00d3;
public static final int btn_unlogin_register=0x7f0a00d4;
public static final int btn_unlogin_login=0x7f0a00d5;
public static final int scrollView=0x7f0a00bf;
public static final int messageTV=0x7f0a00be;
public static final int titleRelativeLayout=0x7f0a00c3;
public static final int categloyTextView=0x7f0a00c4;
public static final int moreTextView=0x7f0a00c5;
public static final int partnerListView=0x7f0a00c6;
public static final int loadMoreBtn=0x7f0a00c7;
public static final int partner_relativeLayout=0x7f0a00c2;

public static final int img_commodity=0x7f0a00f4;
public static final int tv_commodity_type=0x7f0a00f6;
public static final int tv_commodity_name=0x7f0a0024;
public static final int tv_commodity_price=0x7f0a00f7;
public static final int img_arrow=0x7f0a00f5;
public static final int saveBtn=0x7f0a00ec;

public static final int searchRelativeLayout=0x7f0a00e0;

public static final int code=0x7f0a0102;
public static final int row3LL=0x7f0a0114;
public static final int topLine=0x7f0a009e;
public static final int itemCheckIV=0x7f0a0111;
public static final int goodsNameTV=0x7f0a0112;
public static final int goodsPropertyTV=0x7f0a0113;
public static final int delBtn=0x7f0a0115;
public static final int delTV=0x7f0a0116;
public static final int allCheckIV=0x7f0a010f;
public static final int bottomLine=0x7f0a0101;
public static final int checkBox=0x7f0a00fe;
public static final int labelTV=0x7f0a0100;
public static final int telTV=0x7f0a00ff;
public static final int nameTV=0x7f0a00fd;
public static final int memoTV=0x7f0a0110;
public static final int shopTitleRL=0x7f0a010e;
public static final int buyCountET=0x7f0a002a;
public static final int introTv=0x7f0a002d;
public static final int introInfoLinearLayout=0x7f0a002c;
public static final int propertyLL=0x7f0a0028;
public static final int tv_price=0x7f0a0026;
public static final int porpertiyLinearLayout=0x7f0a0027;
public static final int icon_price=0x7f0a0025;
public static final int photoRL=0x7f0a0021;
public static final int detailBaseInfoLL=0x7f0a0020;
public static final int detailSV0=0x7f0a001f;

public static final int goodsInfoLL=0x7f0a0023;
public static final int RL_user_call=0x7f0a00d9;
public static final int bottomRL=0x7f0a009d;
public static final int et_name=0x7f0a00ab;

public static final int tv_username=0x7f0a00a9;
public static final int goBtn=0x7f0a00a8;
public static final int headerRL=0x7f0a00b3;
public static final int nameEditText=0x7f0a00ac;
public static final int icon=0x7f0a00b9;

public static final int headerIn=0x7f0a0014;
public static final int row1=0x7f0a0015;
public static final int row2=0x7f0a0016;
public static final int row3=0x7f0a0017;
public static final int row4=0x7f0a0018;
public static final int loadingIn=0x7f0a001e;
public static final int stateTextView=0x7f0a010b;
public static final int timeTextView=0x7f0a010a;
public static final int feeTextView=0x7f0a0109;
public static final int nameTextView=0x7f0a0108;


public static final int img_my=0x7f0a0054;
public static final int rightTV=0x7f0a00b8;
public static final int loadingTV=0x7f0a003e;
public static final int loadingRL=0x7f0a003c;
public static final int shopCarIv=0x7f0a0030;
public static final int tv_dialog_loading=0x7f0a00ba;
public static final int searchBtn=0x7f0a00e7;
public static final int itemTV=0x7f0a00e8;
public static final int img_goods=0x7f0a0057;
public static final int tv_goods=0x7f0a0058;




public static final int oldPwdEditText=0x7f0a0059;
public static final int newPwdEditText=0x7f0a005a;
public static final int new2PwdEditText=0x7f0a005b;
public static final int addrRL=0x7f0a009f;
public static final int areaEditText=0x7f0a00b0;
public static final int addrEditText=0x7f0a00af;
public static final int shopNameEditText=0x7f0a00ae;
public static final int conditionEditText1=0x7f0a00e2;
public static final int goodsEditText=0x7f0a00b2;
public static final int conditionEditText2=0x7f0a00e4;
public static final int descEditText=0x7f0a00b1;
public static final int conditionEditText3=0x7f0a00e6;
public static final int searchLabel1=0x7f0a00e1;
public static final int searchLabel2=0x7f0a00e3;
public static final int searchLabel3=0x7f0a00e5;
public static final int line=0x7f0a00ef;
public static final int totalLab=0x7f0a00a3;
 
public static final int loginBtn=0x7f0a0019;
public static final int subjIn0=0x7f0a00f1;
public static final int subjIn1=0x7f0a00f2;
public static final int subjIn2=0x7f0a00f3;
public static final int title=0x7f0a00f0;
public static final int text=0x7f0a00ee;
public static final int shoppingcarBtn=0x7f0a00ed;
public static final int cycleViewPager=0x7f0a00a7;
public static final int linkInfoTV=0x7f0a00a0;
public static final int addrTextView=0x7f0a0121;
public static final int callBtn=0x7f0a0122;

public static final int goods_class_row_include0=0x7f0a00c0;
public static final int goods_class_row_include1=0x7f0a00c1;

public static final int et_suggest_phone=0x7f0a00a6;

public static final int imgImageView=0x7f0a0123;
public static final int layout_viewager_content=0x7f0a0125;
public static final int layout_viewpager_indicator=0x7f0a0127;
public static final int priceTextView=0x7f0a0124;
public static final int viewPager=0x7f0a0126;
public static final int image_indicator=0x7f0a0128;

public static final int groupTextView=0x7f0a0103;
public static final int gridView=0x7f0a0104;
public static final int cargoryListView=0x7f0a00f8;
public static final int img_shop_detail=0x7f0a00f9;

public static final int tv_my=0x7f0a0055;
public static final int rl_my=0x7f0a0053;
public static final int img_orderlist=0x7f0a0051;
public static final int rl_orderlist=0x7f0a0050;
public static final int tv_orderlist=0x7f0a0052;


public static final int tv_homepage=0x7f0a004f;
public static final int img_homepage=0x7f0a004e;
public static final int rl_homepage=0x7f0a004d;
public static final int listView2=0x7f0a001c;
public static final int rl_goods=0x7f0a0056;

public static final int RL_clear_cache=0x7f0a0095;
public static final int aboutUsRelLay=0x7f0a00df;
public static final int about_version_code=0x7f0a000e;
public static final int aboutus2=0x7f0a0011;
public static final int aboutus3=0x7f0a0010;
public static final int action1Btn=0x7f0a00b5;
public static final int action2Btn=0x7f0a00b6;
public static final int action3Btn=0x7f0a00b7;
public static final int action_settings=0x7f0a0129;
public static final int addBtn=0x7f0a0029;
public static final int addCarBtn=0x7f0a0031;
public static final int addrTv=0x7f0a00a1;
public static final int backBtn=0x7f0a0032;
public static final int banner=0x7f0a0022;
public static final int btn_back=0x7f0a002f;
public static final int btn_back_top=0x7f0a003a;
public static final int btn_confirm=0x7f0a0045;
public static final int btn_get_verifycode=0x7f0a008f;
public static final int btn_register=0x7f0a008c;
public static final int btn_shoppingcar=0x7f0a00c9;
public static final int buyOnceTV=0x7f0a0107;
public static final int callUsRelLay=0x7f0a00dd;
public static final int clearCacheRelLay=0x7f0a00de;
public static final int countTextView=0x7f0a010d;
public static final int editText=0x7f0a00ea;
public static final int et_psw_new1=0x7f0a005e;
public static final int et_psw_new2=0x7f0a005f;
public static final int et_psw_old=0x7f0a005d;
public static final int et_shop_name=0x7f0a00aa;
public static final int et_suggest_content=0x7f0a00a5;
public static final int feeTV=0x7f0a0105;
public static final int findbackPsw_account_input=0x7f0a0040;
public static final int findbackPsw_get_verifycode=0x7f0a0042;
public static final int findbackPsw_psw_input=0x7f0a0043;
public static final int findbackPsw_verifycode=0x7f0a0041;
public static final int framelayout_main=0x7f0a004b;
public static final int goIV=0x7f0a00eb;
public static final int head_arrowImageView=0x7f0a011a;
public static final int head_contentLayout=0x7f0a0119;
public static final int head_lastUpdatedTextView=0x7f0a011d;
public static final int head_progressBar=0x7f0a011b;
public static final int head_tipsTextView=0x7f0a011c;
public static final int img_aboutus=0x7f0a0012;
public static final int img_call=0x7f0a00da;
public static final int img_call_arrow=0x7f0a00db;
public static final int img_favorites=0x7f0a0036;
public static final int img_suggest=0x7f0a00d7;
public static final int img_suggest_arrow=0x7f0a00d8;
public static final int img_title_arrow=0x7f0a0035;
public static final int labelTextView=0x7f0a00e9;
public static final int loadingIV=0x7f0a003d;
public static final int login_account_input=0x7f0a0046;
public static final int login_btn=0x7f0a0048;
public static final int login_findback_tv=0x7f0a0049;
public static final int login_psw_input=0x7f0a0047;
public static final int login_register_tv=0x7f0a004a;
public static final int lv_commodity=0x7f0a0037;
public static final int mainBusinessTextView=0x7f0a010c;
public static final int mainLL=0x7f0a001a;
public static final int modPwdRelLay=0x7f0a00dc;
public static final int n_progress=0x7f0a0120;
public static final int n_text=0x7f0a011f;
public static final int n_title=0x7f0a011e;
public static final int productIV=0x7f0a0084;
public static final int productInfoTV=0x7f0a0067;
public static final int pulldown_footer_loading=0x7f0a0118;
public static final int pulldown_footer_text=0x7f0a0117;
public static final int pwdModRelativeLayout=0x7f0a00d2;
public static final int reduceBtn=0x7f0a002b;
public static final int register_invitationcode=0x7f0a0091;
public static final int register_password=0x7f0a0090;
public static final int register_username=0x7f0a008d;
public static final int register_verifycode=0x7f0a008e;
public static final int reloadingTV=0x7f0a003f;
public static final int rl_back_top=0x7f0a0039;
public static final int rl_bottom_tab=0x7f0a004c;
public static final int rl_title_name=0x7f0a0033;
public static final int search_book_contents_failed=0x7f0a000a;
public static final int search_book_contents_succeeded=0x7f0a000b;
public static final int see_forbidden_img=0x7f0a0044;
public static final int shopIV=0x7f0a0066;
public static final int split=0x7f0a000f;
public static final int submitBtn=0x7f0a00a4;
public static final int submitButton=0x7f0a005c;
public static final int sureBtn=0x7f0a008b;
public static final int timeTV=0x7f0a0106;
public static final int titleTV=0x7f0a0034;
public static final int top_layout=0x7f0a002e;
public static final int tv_aboutus_version=0x7f0a0013;
public static final int tv_back_top=0x7f0a003b;
public static final int tv_no_more=0x7f0a0038;
public static final int tv_shop_introduction=0x7f0a00fc;
public static final int tv_shop_name=0x7f0a00fa;
public static final int tv_shop_phone=0x7f0a00fb;
public static final int walleArrowIV=0x7f0a00d0;
public static final int webView=0x7f0a00b4;

	};

	public static final class style {
		public static final int AppBaseTheme=0x7f080000;

		public static final int white_center_bold_row1_18=0x7f080003;
		public static final int white_center_normal_row1_20=0x7f080004;
		public static final int white_center_normal_row1_18=0x7f080005;
		public static final int white_center_normal_row1_16=0x7f080006;
		public static final int white_left_normal_row1_16=0x7f080007;
		public static final int white_center_normal_row1_14=0x7f080008;
		public static final int white_center_normal_rown_14=0x7f080009;
		public static final int white_center_normal_row1_12=0x7f08000a;
		public static final int black_center_normal_row1_14=0x7f08001d;
		public static final int black_center_normal_row1_12=0x7f08001f;
		public static final int black_center_italic_row1_14=0x7f080021;
		public static final int black_center_italic_row1_12=0x7f080020;
		public static final int black_center_normal_rown_14=0x7f08001e;
		public static final int black_left_normal_row1_18=0x7f08000e;
		public static final int black_center_normal_row1_16=0x7f08000b;
		public static final int black_center_normal_rown_16=0x7f08000d;
		public static final int black_center_normal_row1_18=0x7f08000f;
		public static final int black_center_normal_row1_20=0x7f080010;
		public static final int black_left_normal_rown_20=0x7f080011;
		public static final int black_center_normal_row1_10=0x7f08003c;
		
		public static final int AnimationActivity=0x7f080040;
		public static final int AnimationProductChooseColorSizeActivity=0x7f080041;
		public static final int AppBaseVideoTheme=0x7f080043;
		public static final int AppTheme=0x7f080001;
		public static final int ProgressBar_Mini3=0x7f08003d;
		public static final int TransparentWinActivityTheme=0x7f080042;
		public static final int black_center_bold_row1_16=0x7f08000c;
		public static final int black_center_bold_row1_18=0x7f080012;
		public static final int black_left_bold_row1_16=0x7f080014;
		public static final int black_left_normal_row1_10=0x7f08001b;
		public static final int black_left_normal_row1_12=0x7f08001c;
		public static final int black_left_normal_row1_14=0x7f08001a;
		public static final int black_left_normal_row1_15=0x7f080019;
		public static final int black_left_normal_row1_16=0x7f080013;
		public static final int black_left_normal_rown_12=0x7f080015;
		public static final int black_left_normal_rown_14=0x7f080016;
		public static final int black_left_normal_rown_14_2=0x7f080017;
		public static final int black_left_normal_rown_16=0x7f080018;
		public static final int cancel_dialog=0x7f08003e;
		public static final int dialog_submit=0x7f08003f;
		public static final int gray_center_normal_row1_10=0x7f08002e;
		public static final int gray_center_normal_row1_12=0x7f080029;
		public static final int gray_center_normal_row1_14=0x7f080025;
		public static final int gray_center_normal_row1_16=0x7f080022;
		public static final int gray_center_normal_rown_12=0x7f08002a;
		public static final int gray_center_normal_rown_16=0x7f080023;
		public static final int gray_left_normal_row1_12=0x7f080028;
		public static final int gray_left_normal_row1_14=0x7f080027;
		public static final int gray_left_normal_row1_16=0x7f080024;
		public static final int gray_left_normal_rown_12=0x7f08002b;
		public static final int gray_left_normal_rown_14=0x7f08002c;
		public static final int gray_left_normal_rown_16=0x7f08002d;
		public static final int gray_right_normal_rown_14=0x7f080026;
		public static final int orange_center_normal_row1_10=0x7f08002f;
		public static final int orange_center_normal_row1_12=0x7f080030;
		public static final int orange_center_normal_row1_14=0x7f080031;
		public static final int orange_center_normal_row1_16=0x7f080034;
		public static final int orange_center_normal_row1_18=0x7f080036;
		public static final int orange_center_normal_row1_20=0x7f080037;
		public static final int orange_center_normal_rown_14=0x7f080032;
		public static final int orange_center_normal_rown_18=0x7f080038;
		public static final int orange_left_normal_row1_12=0x7f08003b;
		public static final int orange_left_normal_row1_16=0x7f080035;
		public static final int orange_left_normal_row1_18=0x7f080039;
		public static final int orange_left_normal_row1_20=0x7f08003a;
		public static final int orange_left_normal_rown_14=0x7f080033;
		public static final int welcomeTheme=0x7f080002;

};


	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f060000;
		public static final int activity_vertical_margin=0x7f060001;
		public static final int view_padding=0x7f060003;
		public static final int view_small_padding=0x7f060002;
	};

	public static final class color {
		public static final int possible_result_points=0x7f090055;
		public static final int viewfinder_mask=0x7f090054;
		public static final int result_view=0x7f090053;
		public static final int white_alpha_51 =0x7f090058;
		public static final int main_bg=0x7f090000;
		public static final int header_color=0x7f090001;
		public static final int transparent=0x7f090004;
		public static final int white=0x7f090005;
		public static final int red=0x7f090006;
		public static final int yellow_btn=0x7f090007;
		public static final int lightyellow=0x7f090009;
		public static final int yellow=0x7f09000a;
		public static final int snow=0x7f09000b;
		public static final int ivory=0x7f090008;
		public static final int cornsilk=0x7f09000d;
		public static final int floralwhite=0x7f09000c;
		public static final int mistyrose=0x7f09000f;
		public static final int bisque=0x7f090010;
		public static final int blanchedalmond=0x7f09000e;
		public static final int peachpuff=0x7f090011;
		public static final int gold=0x7f090012;
		public static final int orange=0x7f090013;
		public static final int darkorange=0x7f090014;
		public static final int orangered=0x7f090015;
		public static final int register_orange=0x7f090016;
		public static final int login_green=0x7f090017;
		public static final int lightgoldenrodyellow=0x7f090018;
		public static final int salmon=0x7f090019;
		public static final int mintcream=0x7f09001a;
		public static final int beige=0x7f09001b;
		public static final int violet=0x7f09001c;
		public static final int darksalmon=0x7f09001d;
		public static final int lightgray=0x7f09001e;
		public static final int silver=0x7f09001f;
		public static final int lightskyblue=0x7f090020;
		public static final int skyblue=0x7f090021;
		public static final int gray=0x7f090022;
		public static final int gray_a0=0x7f090024;
		public static final int gray_da=0x7f090025;
		public static final int green=0x7f090026;
		public static final int blue=0x7f090027;
		public static final int darkblue=0x7f090028;
		public static final int grassgreen=0x7f09002a;
		public static final int gray_cc=0x7f09002b;
		public static final int gray_8f=0x7f09002c;
		public static final int black_3d=0x7f09002d;
		public static final int gray_77=0x7f09002e;
		public static final int black_33=0x7f09002f;
		public static final int btn_red_color=0x7f090030;
		public static final int gray_57=0x7f090023;
		public static final int index_subject_color_english=0x7f090033;
		public static final int index_subject_color_shuxue=0x7f090032;
		public static final int index_subject_color_yuwen=0x7f090031;
		public static final int index_subject_color_huaxue=0x7f090035;
		public static final int index_subject_color_wuli=0x7f090034;
		public static final int index_subject_color_shengwu=0x7f090036;
		public static final int index_subject_color_zhengzhi=0x7f090037;
		public static final int index_subject_color_lishi=0x7f090038;
		public static final int index_subject_color_dili=0x7f090039;
		public static final int index_subject_color_kexue=0x7f09003a;
		public static final int index_subject_color_shehui=0x7f09003b;
		public static final int index_pop_win_gray_bg=0x7f09003c;
		public static final int index_pop_win_school_name_color=0x7f09003d;
		public static final int index_pop_win_black_text=0x7f09003e;
		public static final int teacher_list_normal_text_color=0x7f09003f;
		public static final int teacher_list_normal_day_time_color=0x7f090040;
		public static final int weixin_item_pressed_gray_color=0x7f090041;
		public static final int line=0x7f090042;
		public static final int teacher_list_red_match=0x7f090043;
		public static final int teacher_list_red_price=0x7f090044;
		public static final int teacher_list_red_match_number=0x7f090045;
		public static final int dive_line_gray_color=0x7f090046;
		public static final int freetime_unuse_gray_color=0x7f090049;
		public static final int class_time_table_header_gray=0x7f09004a;
		public static final int class_time_table_header_red=0x7f09004b;
		public static final int remind_num_red_text=0x7f09004c;
		public static final int dis_ticket_orange_color=0x7f09004d;
		public static final int dis_ticket_gray_color=0x7f09004e;
		public static final int course_tab_gird_normal_color=0x7f090050;
		public static final int course_tab_gird_today_color=0x7f090051;
		public static final int course_tab_divide_line=0x7f090052;
		public static final int class_table_row_today_bg=0x7f09004f;
		
		public static final int color_size_nostore =0x7f090056;
		public static final int color_size_store =0x7f090057;
		
		public static final int black=0x7f090029;
		public static final int index_nav_menu_text_normal_color=0x7f090047;
		public static final int index_nav_menu_text_pressed_color=0x7f090048;
		public static final int main_orange_color=0x7f090002;
		public static final int orange_txt=0x7f090003;
		public static final int sacn_header_background_color=0x7f090059;

	}
	
	public static final class anim
	{
		public static final int anim_color_enter=0x7f040000;
		public static final int anim_color_exit=0x7f040001;
		public static final int anim_enter=0x7f040002;
		public static final int anim_exit=0x7f040003;
		public static final int back_color_enter=0x7f040004;
		public static final int back_color_exit=0x7f040005;
		public static final int back_enter=0x7f040006;
		public static final int back_exit=0x7f040007;
		public static final int loading_progress_bar_anim=0x7f040008;
	}	
	
	public static final class drawable
	{
		public static final int icon_stub=0x7f02008c;
        public static final int icon_error=0x7f020089;
        public static final int icon_empty=0x7f020088;
		public static final int ic_launcher=0x7f02005e;
		public static final int welcome=0x7f0200ab;
		public static final int user_bgimg=0x7f0200aa;

		public static final int btn_reduce_normal=0x7f020031;
		public static final int btn_add_normal=0x7f02001a;
		public static final int btn_reduce_pressed=0x7f020032;
		public static final int btn_reduce_style=0x7f020033;
		public static final int btn_add_pressed=0x7f02001b;
		public static final int btn_add_style=0x7f02001c;
		public static final int et_buycount_normal=0x7f02003f;

		public static final int ic_index_normal=0x7f020059;
		public static final int ic_order_normal=0x7f02006b;
		public static final int ic_index_pressed=0x7f02005a;
		public static final int ic_order_pressed=0x7f02006c;
		public static final int ic_my_pressed=0x7f020069;
		public static final int ic_my_normal=0x7f020068;
		public static final int ic_verifycode_normal=0x7f020081;
		public static final int ic_verifycode_pressed=0x7f020082;
		public static final int ic_username_normal=0x7f02007e;
		public static final int ic_psw_normal=0x7f02006e;
		public static final int ic_username_pressed=0x7f02007f;
		public static final int ic_psw_pressed=0x7f02006f;
		public static final int ic_psw_style=0x7f020070;
		public static final int et_auth=0x7f02003e;
		public static final int et_account=0x7f02003d;
		public static final int et_psw=0x7f020041;
		public static final int et_see=0x7f020042;
		public static final int et_invi=0x7f020040;
		public static final int et_see_forbidden=0x7f020043;
		public static final int btn_auth_unfocusable=0x7f02001e;
		public static final int btn_auth_focusable=0x7f02001d;
		public static final int btn_login=0x7f02002a;

		public static final int ic_verifycode_style=0x7f020083;
		public static final int ic_username_style=0x7f020080;
		public static final int line_coupon=0x7f0200a0;
		public static final int bg_comm_dig=0x7f020007;
		public static final int bg_dialog_submit=0x7f02000a;

		public static final int bg_listview_item_style=0x7f020012;
		public static final int bg_finish_btn_color_style=0x7f02000f;
		public static final int img_scan_style=0x7f02009e;
		public static final int ic_scan_pressed=0x7f020076;
		public static final int ic_scan_normal=0x7f020075;


		
		public static final int btn_grade_normal=0x7f020026;
		public static final int btn_grade_pressed=0x7f020027;
		public static final int checkbox_style=0x7f02003c;
		public static final int ic_modify=0x7f020062;

		public static final int bg_rellayout_my_course_style=0x7f020016;
		public static final int bg_pay_finish=0x7f020015;

		public static final int bg_search=0x7f020017;
		public static final int img_guide1=0x7f020090;
		public static final int bg_edittext_addr = 0x7f02000c;
		public static final int btn_shoppingcar_style = 0x7f020039;
		public static final int btn_more_bg = 0x7f02002c;
		public static final int bg_main_tab = 0x7f020013;
		public static final int product_detail = 0x7f0200a6;
		public static final int bg_edittext = 0x7f02000b;

		public static final int bg_listview_item_nocolor_style = 0x7f020011;
		public static final int bg_content_border = 0x7f020008;
		public static final int bg_title = 0x7f020018;

		public static final int btn_buy = 0x7f020024;
		
		public static final int bg_corner    = 0x7f020009;

		public static final int btn_index_setting_style    = 0x7f020029;
		public static final int btn_index_msg_style_2      = 0x7f020028;
		public static final int ic_index_setting_normal     = 0x7f02005b;
		public static final int ic_index_setting_pressed     = 0x7f02005c;
		public static final int ic_index_msg_normal_2     = 0x7f020057;
		public static final int ic_index_msg_pressed     = 0x7f020058;
		public static final int line_def_addr_top     = 0x7f0200a1;
		public static final int icon_aboutus     = 0x7f020085;
		public static final int btn_order_red     = 0x7f02002f;
		public static final int btn_order_gray     = 0x7f02002e;
		public static final int btn_order_sure     = 0x7f020030;
		public static final int btn_order_del     = 0x7f02002d;
		
		public static final int img_logo_def     = 0x7f020097;
		public static final int img_product_banner     = 0x7f02009d;
		public static final int img_listview_def     = 0x7f020091;
		
		public static final int p_off     = 0x7f0200a4;
		public static final int p_on     = 0x7f0200a5;
		public static final int ic_shopcar     = 0x7f02007a;
		public static final int ic_shopcar_memo  = 0x7f02007b;
		public static final int  btn_shopcar_submit_pressed  = 0x7f020038;
		public static final int  btn_shopcar_submit_normal  = 0x7f020037;
		public static final int  btn_shopcar_submit  = 0x7f020036;
		
		public static final int ic_radio_checked  = 0x7f020071;
		public static final int icon_weixinpay  = 0x7f02008e;
		public static final int ic_radio_pressed  = 0x7f020073;
		public static final int ic_radio_normal  = 0x7f020072;
		public static final int ic_radio_unchecked  = 0x7f020074;
		public static final int arrow_commodity_list  = 0x7f020000;
		
		public static final int icon_alipay  = 0x7f020087;
		public static final int icon_update  = 0x7f02008d;
		public static final int bg_user_unlogin  = 0x7f020019;
		public static final int bg_edittext_focused  = 0x7f02000d;
		public static final int bg_edittext_normal  = 0x7f02000e;
		public static final int ic_delete  = 0x7f020052;
		public static final int ic_buy_again  = 0x7f020049;


		public static final int loading_frame_anim  = 0x7f0200a3;
		
		public static final int grid_item_normal  = 0x7f020044;
		public static final int grid_item_pressed  = 0x7f020045;
		public static final int bg_btn_back_top_style  = 0x7f020006;
		public static final int btn_back_pressed  = 0x7f020020;
		public static final int btn_back_normal  = 0x7f02001f;
		public static final int btn_back_top_pressed  = 0x7f020023;
		public static final int btn_back_top_normal  = 0x7f020022;
		
		public static final int ic_del_normal  = 0x7f020050;
		public static final int ic_del_pressed  = 0x7f020051;
		
		public static final int bg_line_scanning = 0x7f020010;
		
		public static final int ic_loading_circle_white_1  = 0x7f020060;
		public static final int line_scan_runing  = 0x7f0200a2;
		
		public static final int ic_discount  = 0x7f020053;
		public static final int ic_alipay  = 0x7f020047;
		public static final int ic_wxpay  = 0x7f020084;
		public static final int img_order_back_pressed = 0x7f020098;
		public static final int img_order_finish_pressed  = 0x7f020099;
		public static final int img_order_ing_pressed  = 0x7f02009a;
		public static final int img_order_paying_pressed  = 0x7f02009b;
		
		public static final int ic_loading  = 0x7f02005f;
		public static final int progressbar_mini3  = 0x7f0200a7;
		
		

		public static final int shapeitem  = 0x7f0200a9;
		public static final int arrow_gray  = 0x7f020003;


		public static final int pull_down_arrow  = 0x7f0200a8;
		public static final int arrow_down  = 0x7f020001;
		public static final int arrow_up  = 0x7f020004;
		public static final int arrow_go_right  = 0x7f020002;

		public static final int ic_loading_faiiled  = 0x7f020061;
		public static final int img_loading_calculate_1  = 0x7f020092;
		public static final int img_ad_demo  = 0x7f02008f;
		
		public static final int arrow_white  = 0x7f020005;
		public static final int bg_new_msg  = 0x7f020014;
		public static final int btn_back_style  = 0x7f020021;
		public static final int btn_goto_index  = 0x7f020025;
		public static final int btn_long_orange  = 0x7f02002b;
		public static final int btn_refresh  = 0x7f020034;
		public static final int btn_register_index  = 0x7f020035;
		public static final int btn_teacher_back  = 0x7f02003a;
		public static final int btn_teacher_back2  = 0x7f02003b;
		public static final int ic_add_address  = 0x7f020046;
		public static final int ic_app_logo  = 0x7f020048;
		public static final int ic_class_01  = 0x7f02004a;
		public static final int ic_class_02  = 0x7f02004b;
		public static final int ic_class_03  = 0x7f02004c;
		public static final int ic_class_04  = 0x7f02004d;
		public static final int ic_class_05  = 0x7f02004e;
		public static final int ic_class_06  = 0x7f02004f;
		public static final int ic_favorites_normal  = 0x7f020054;
		public static final int ic_favorites_selected  = 0x7f020055;
		public static final int ic_index_msg_normal  = 0x7f020056;
		public static final int ic_index_subject_0  = 0x7f02005d;
		public static final int ic_my_center_0  = 0x7f020063;
		public static final int ic_my_center_1  = 0x7f020064;
		public static final int ic_my_center_2  = 0x7f020065;
		public static final int ic_my_center_3  = 0x7f020066;
		public static final int ic_my_lock  = 0x7f020067;
		public static final int ic_new_msg  = 0x7f02006a;
		public static final int ic_pay_finish  = 0x7f02006d;
		public static final int ic_search  = 0x7f020077;
		public static final int ic_shop  = 0x7f020078;
		public static final int ic_shop_detail  = 0x7f020079;
		public static final int ic_shoppingcar_normal  = 0x7f02007c;
		public static final int ic_shoppingcar_pressed  = 0x7f02007d;
		public static final int icon_address  = 0x7f020086;
		public static final int icon_point  = 0x7f02008a;
		public static final int icon_point_pre  = 0x7f02008b;
		public static final int img_loading_frame1  = 0x7f020093;
		public static final int img_loading_frame2  = 0x7f020094;
		public static final int img_loading_frame3  = 0x7f020095;
		public static final int img_loading_frame4  = 0x7f020096;
		public static final int img_pay_finish  = 0x7f02009c;
		public static final int line_aboutus  = 0x7f02009f;
		
	}

	public static final class attr {
		public static final int border_thickness=0x7f010000;
		public static final int border_inside_color=0x7f010001;
		public static final int border_outside_color=0x7f010002;
		public static final int parallaxView=0x7f010003;
		public static final int scrollFactor=0x7f010004;
	};

	public static final class raw {
		public static final int arrivehome=0x7f050000;
		public static final int beep=0x7f050001;
		public static final int ysms_beta=0x7f050002;
		public static final int ysms_test=0x7f050003;
	};

	public static final class string {
		public static final int app_name=0x7f070000;
		public static final int action_settings=0x7f070001;
		public static final int hello_world=0x7f070002;
		public static final int verifycode_hint=0x7f07000e;
		public static final int password_hint_login=0x7f070016;
		public static final int password_hint=0x7f07000f;
		public static final int username_hint=0x7f07000d;
		public static final int username_hint_login=0x7f070015;
		public static final int getverifycode=0x7f07000b;
		public static final int invitationcode_hint=0x7f070010;
		public static final int invitationcode=0x7f07000c;
		
		public static final int about_us=0x7f070055;
		public static final int aboutus1=0x7f070068;
		public static final int aboutus2=0x7f070067;
		public static final int aboutus3=0x7f070066;
		public static final int address=0x7f070030;
		public static final int backFeeReason1=0x7f070069;
		public static final int backFeeReason2=0x7f07006a;
		public static final int backFeeReason3=0x7f07006b;
		public static final int call_us=0x7f070027;
		public static final int checkbox_string=0x7f070012;
		public static final int className=0x7f07002f;
		public static final int classTitle1=0x7f07003c;
		public static final int classTitle2=0x7f07003d;
		public static final int classTitle3=0x7f07003e;
		public static final int classTitle4=0x7f07003f;
		public static final int classTitle5=0x7f070040;
		public static final int classTitle6=0x7f070041;
		public static final int classTitle7=0x7f070042;
		public static final int clear_cache=0x7f070054;
		public static final int confirm=0x7f070018;
		public static final int copyright=0x7f070003;
		public static final int courseTableRemind=0x7f070071;
		public static final int error_key=0x7f07005e;
		public static final int error_network=0x7f07005d;
		public static final int error_other=0x7f07005f;
		public static final int feeBackMemo=0x7f070070;
		public static final int findback_password_hint=0x7f070017;
		public static final int finish=0x7f07001a;
		public static final int free_content=0x7f07006e;
		public static final int gender=0x7f07002c;
		public static final int grade=0x7f07002e;
		public static final int index_tab0_name=0x7f070044;
		public static final int index_tab1_name=0x7f070045;
		public static final int index_tab2_name=0x7f070046;
		public static final int index_tab3_name=0x7f070047;
		public static final int loading=0x7f07006c;
		public static final int login=0x7f070006;
		public static final int logout=0x7f070058;
		public static final int method_value_1=0x7f07005a;
		public static final int method_value_2=0x7f07005b;
		public static final int modPwdHint1=0x7f070079;
		public static final int modPwdHint2=0x7f07007a;
		public static final int modPwdHint3=0x7f07007b;
		public static final int more=0x7f070059;
		public static final int my=0x7f070028;
		public static final int myIcon=0x7f070029;
		public static final int my_address=0x7f070076;
		public static final int my_detail=0x7f070025;
		public static final int my_modify_psw=0x7f070077;
		public static final int my_order=0x7f070024;
		public static final int my_orderstatics=0x7f070075;
		public static final int name=0x7f07002b;
		public static final int newPsw=0x7f070052;
		public static final int nickname=0x7f07002a;
		public static final int no_result=0x7f07005c;
		public static final int order=0x7f070019;
		public static final int order_2confirm=0x7f070022;
		public static final int order_2pay=0x7f070021;
		public static final int order_all=0x7f070020;
		public static final int order_back=0x7f070078;
		public static final int order_cancel=0x7f07001e;
		public static final int order_deliver_finish=0x7f07004e;
		public static final int order_delivering=0x7f07004c;
		public static final int order_finish=0x7f070023;
		public static final int order_my=0x7f07004b;
		public static final int order_pay=0x7f07001f;
		public static final int order_pay_num=0x7f07001c;
		public static final int order_pay_wait=0x7f07001b;
		public static final int order_paying=0x7f07004d;
		public static final int order_reduce=0x7f07001d;
		public static final int password=0x7f070007;
		public static final int password_findback=0x7f070008;
		public static final int password_modify=0x7f07004f;
		public static final int payType_alipay=0x7f070060;
		public static final int payType_alipay_content=0x7f070061;
		public static final int payType_weixinpay=0x7f070064;
		public static final int payType_weixinpay_content=0x7f070065;
		public static final int readme_tv1=0x7f070013;
		public static final int readme_tv2=0x7f070014;
		public static final int refresh=0x7f07006d;
		public static final int reg_princepl=0x7f070043;
		public static final int register=0x7f070005;
		public static final int remark_suggest=0x7f070053;
		public static final int scan_text=0x7f070074;
		public static final int school=0x7f07002d;
		public static final int see_order_all=0x7f07004a;
		public static final int serviceTel=0x7f070072;
		public static final int setting_city_change=0x7f070056;
		public static final int subject_name_0=0x7f070031;
		public static final int subject_name_1=0x7f070032;
		public static final int subject_name_10=0x7f07003b;
		public static final int subject_name_2=0x7f070033;
		public static final int subject_name_3=0x7f070034;
		public static final int subject_name_4=0x7f070035;
		public static final int subject_name_5=0x7f070036;
		public static final int subject_name_6=0x7f070037;
		public static final int subject_name_7=0x7f070038;
		public static final int subject_name_8=0x7f070039;
		public static final int subject_name_9=0x7f07003a;
		public static final int submit=0x7f070048;
		public static final int suggest=0x7f070026;
		public static final int suggest_hint=0x7f070050;
		public static final int suggest_hint_phone=0x7f070051;
		public static final int text_pay_finish=0x7f070063;
		public static final int tv_free_succ=0x7f07006f;
		public static final int tv_pay_show=0x7f070062;
		public static final int txt_getMsgCode_validate=0x7f070011;
		public static final int username=0x7f070004;
		public static final int username_none=0x7f070009;
		public static final int verifycode=0x7f07000a;
		public static final int version=0x7f070049;
		public static final int version2=0x7f070057;
		public static final int wallet=0x7f070073;

	};

	public static final class styleable {
		public static final int ParallaxScrollView_parallaxView=0;
		public static final int ParallaxScrollView_scrollFactor=1;
		public static final int roundedimageview_border_inside_color=1;
		public static final int roundedimageview_border_outside_color=2;
		public static final int roundedimageview_border_thickness=0;
		public static final int[] ParallaxScrollView={0x7f010003, 0x7f010004};
		public static final int[] roundedimageview={0x7f010000, 0x7f010001, 0x7f010002};
	};

}
