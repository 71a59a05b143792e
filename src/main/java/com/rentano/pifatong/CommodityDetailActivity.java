/*
 * Shows one product and lets the user add a chosen SKU of it to the cart. onCreate reads "pid"
 * from the intent and requests the product detail; the handler's succ parses the attribute list,
 * the SKU list and "productInfo", fills the name, price, banner and intro, then builds one
 * title-and-grid row per attribute. Each grid's selected position is recorded, and the selected
 * values' compose ids are joined into an attribute code that is matched against each SKU's
 * attribute code to set the shown price, skuId and store_count. add2car checks buyCount against
 * store_count, needs a matched skuId, then posts amount, skuId and rid, or opens login when rid is
 * empty. The title bar and back button fade with the scroll percent that ScrollViewDetail reports.
 */
package com.rentano.pifatong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentano.pifatong.adapter.PerprotyValueGridItem;
import com.rentano.pifatong.model.AttributeListBean;
import com.rentano.pifatong.model.CommodityBean;
import com.rentano.pifatong.model.SkuBean;
import com.rentano.pifatong.model.ValueList;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.ListViewUtil;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.view.ScrollViewDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 商品详情
 */
@SuppressLint("NewApi")
public class CommodityDetailActivity extends  BaseActivity implements View.OnClickListener{

    /**
     * otherBis compares msg.what with this value before refreshing perproAdp.
     */
    public static final int PAGE_THREAD_ID_PAY_FINISH = 3001;
    public static final int REQ_CODE_NOTIFIY_ITEM_CHILDREN_CHANGED = 3001;

    private static final String TAG = "CommodityDetailActivity";
    private static final String URL_PRODUCT_DETAIL = Constants.API_URL + "/product/detail";
    private static final String URL_ADD_SHOPCAR = Constants.API_URL + "/order/add/cart";
    /**
     * Sent as the cart amount; the minus button and the text watcher's fallbacks keep it at 1 or
     * more.
     */
    private int buyCount = 1;
    private float price = 0;
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Stays 0 when the intent has no "pid" extra, and then no detail request is made.
     */
    private int pid = 0;
    /**
     * Read from gapp in onCreate; null or empty makes add2ShopCar open login instead of posting.
     */
    private String rid = null;
    private List<SkuBean> skuList = null;
    private List<AttributeListBean> attributeList = null;
    private CommodityBean goodsBean = null;
    private CommonAdapter<AttributeListBean>  perproAdp = null;

    private EditText buyCountET;
    private Button add2ShoppingCarBtn,addBtn,reduceBtn;
    private RelativeLayout backgroundView;
    private ScrollViewDetail infoSV;
    private TextView introTv;
    private ImageLoader imageLoader;
    private ImageView bannerImageView;
    private float totalFee;
    private TextView tv_commodity_name;
    private TextView tv_price;
    private Button btn_back;
    private RelativeLayout RL_title;
    private LinearLayout perprotyLL;

    private List<TextView> perprotyTitleList = null;
    private List<GridView> valuesGridList = null;
    private List<CommonAdapter<ValueList>> adapterList = null;
    /**
     * Selected position of each grid, read and written at the index equal to the grid's tag.
     * setListener appends one 0 per grid on every call, so only the first valuesGridList.size()
     * entries are used.
     */
    private List<Integer> gridViewListClickList = new ArrayList<Integer>();
    private String attributeCodes = "";
    /**
     * Set only by updatePriceTextView, to the matched SKU's id or to null when no SKU matches.
     */
    private String skuId = null;
    /**
     * Upper limit add2car checks buyCount against; 9999 when no SKU matched or the matched SKU's
     * amount is 0.
     */
    private int store_count = 9999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // findView must run before initHandler, because the handler is built with
        // loadingIncludeView, which findView assigns.
        findView();
        initView();
        rid = gapp.getRid();
        // Must run before getProductInfo, since the request thread is created with mHandler and
        // reports to it.
        initHandler();
        imageLoader = ImageLoader.getInstance();
        pid = getIntent().getIntExtra("pid", 0);

        if(pid > 0){
            getProductInfo(pid);
        }
    }

    private void getProductInfo(int pid){
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid+"");

        // A failed result arriving in otherBis with msg.what 1 shows the product-info failure
        // toast.
        SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL_PRODUCT_DETAIL, TAG, mHandler, params, 1);
        mThread.showLoadingAnimPage(loadingIncludeView);
        mThread.start();
    }

    /**
     * 加入购物车
     */
    private void add2ShopCar(int count,String skuId){
        // Adding to the cart needs a logged-in rid; without one nothing is posted.
        if(rid != null && ! rid.equals("") ){
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("amount", ""+count));
            params.add(new BasicNameValuePair("skuId", skuId));
            params.add(new BasicNameValuePair("rid", rid));
            SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_ADD_SHOPCAR, TAG, mHandler, params, 2);
            // The dialog is shown before the thread starts, so it is already up when the result
            // reaches mHandler, which was built with dig.
            dig.show();
            mThread.start();
        }else{
            gotoLogin();
        }
    }

    private void initHandler() {
        mHandler = new UplusHandler(this,dig,loadingIncludeView) {

            @Override
            public void succ_pn(Message msg) {
            }

            @Override
            public void succ3(Message msg) {
            }

            @Override
            public void succ2(Message msg) {
                ToastUtil.showShort(CommodityDetailActivity.this, "加入购物车成功！");
            }

            @Override
            public void succ(Message msg) {
                if(msg.obj != null){

                    // Both lists are parsed from the same JSON text under their own keys; later
                    // code checks each for null before use.
                    attributeList = JsonResultUtils.json2List(msg.obj.toString(), AttributeListBean.class, "attributeList");
                    skuList = JsonResultUtils.json2List(msg.obj.toString(), SkuBean.class, "skuList");

                    // A parse failure of productInfo is only printed, so the attribute rows and
                    // SKU matching below still run.
                    try {
                        JSONObject json = JSONObject.parseObject(msg.obj.toString());
                        if(json.containsKey("productInfo")) {
                            goodsBean = JSONObject.parseObject(json.getJSONObject("productInfo").toJSONString(), CommodityBean.class);
                            initGoodsInfo();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Log.i(TAG, "解析succ");

                    // initPerprotyViews must run first: it fills perprotyTitleList and
                    // valuesGridList, which setData2Views reads by attribute index.
                    if(attributeList != null && attributeList.size() > 0){
                        initPerprotyViews(perprotyLL,attributeList.size());
                        setData2Views();
                    }
                }
            }

            @Override
            public void relogin(Message msg) {
            }

            @Override
            public void otherBis(Message msg) {

                if(msg.what == 1) {
                    ToastUtil.showShort(CommodityDetailActivity.this, "商品信息请求失败");
                }else if(msg.what == PAGE_THREAD_ID_PAY_FINISH){
                    perproAdp.notifyDataSetChanged();
                }

            }

        };
    }

    private void initGoodsInfo(){

        // If productInfo was missing or failed to parse, the layout's existing texts are left as
        // they are.
        if(goodsBean != null){
            tv_commodity_name.setText(goodsBean.getName());
            tv_price.setText(goodsBean.getPrice());
            if (!StringUtil.isEmpty(goodsBean.getImg())) {
                imageLoader.displayImage(goodsBean.getImg(), bannerImageView);
            }
            introTv.setText(goodsBean.getInfo());
        }
    }

    private void findView(){
        RL_title = (RelativeLayout) findViewById(R.id.top_layout);
        infoSV =(ScrollViewDetail) findViewById(R.id.detailSV0);
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        backgroundView=(RelativeLayout) findViewById(R.id.photoRL);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        buyCountET=(EditText) findViewById(R.id.buyCountET);
        addBtn=(Button) findViewById(R.id.addBtn);
        reduceBtn=(Button) findViewById(R.id.reduceBtn);
        add2ShoppingCarBtn=(Button) findViewById(R.id.addCarBtn);
        add2ShoppingCarBtn.setOnClickListener(this);
        bannerImageView=(ImageView) findViewById(R.id.banner);
        loadingIncludeView = (RelativeLayout) findViewById(R.id.loadingIn);
        introTv=(TextView) findViewById(R.id.introTv);
        perprotyLL = (LinearLayout) findViewById(R.id.propertyLL);

    }

    /**
     * Inflates one row per attribute and records its title and grid in new lists, in the same
     * order they are added to parent. Index i in both lists therefore matches attributeList index
     * i, which setData2Views and the grid tags rely on.
     */
    private void initPerprotyViews(ViewGroup parent, int childSize){
        if(childSize == 0){
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(this);

        perprotyTitleList = new ArrayList<TextView>();
        valuesGridList = new ArrayList<GridView>();

        for(int i=0;i<childSize;i++){

            View child = mInflater.inflate(R.layout.list_item_goods_property, null);
            TextView text = (TextView) child.findViewById(R.id.groupTextView);
            GridView gridView = (GridView) child.findViewById(R.id.gridView);

            perprotyTitleList.add(text);
            valuesGridList.add(gridView);

            parent.addView(child);
        }
    }

    /**
     * For each attribute with values: sets its title, tags each value with a compose id, checks
     * the first value, and binds a grid adapter. adapterList gets exactly one entry per attribute,
     * so it stays indexed like attributeList.
     */
    private void setData2Views(){
        if(attributeList == null || attributeList.size() <= 0){
            return;
        }

        adapterList = new ArrayList<CommonAdapter<ValueList>>();
        for(int i=0;i<attributeList.size();i++){

            final AttributeListBean attrBean = attributeList.get(i);

            if(attrBean.getValueList() != null && attrBean.getValueList().size() != 0) {// 可能没有属性
                perprotyTitleList.get(i).setText(attrBean.getName());

                final List<ValueList> datas = attrBean.getValueList();
                for (int j = 0; j < datas.size(); j++) {
                    if (datas.get(j) != null) {
                        // Compose id is the attribute's paid and the value's pavid joined by a
                        // comma; for example paid 5 and pavid 12 give "5,12".
                        datas.get(j).setComposeId(attrBean.getPaid() + "," + datas.get(j).getPavid());
                        // The first value starts checked, matching the 0 that setListener stores
                        // for each grid's selected position.
                        if (j == 0) {
                            datas.get(j).setChecked(true);
                        }
                    }
                }

                final CommonAdapter<ValueList> adapter = new CommonAdapter<ValueList>(attrBean.getValueList()) {
                    @Override
                    public AdapterItem<ValueList> getItemView() {
                        return new PerprotyValueGridItem(CommodityDetailActivity.this);
                    }
                };

                valuesGridList.get(i).setAdapter(adapter);
                ListViewUtil.setGridViewHeightBasedOnChildren(valuesGridList.get(i),4);
                adapterList.add(adapter);

                // Runs once per attribute that has values. Earlier runs see only the adapters
                // added so far; the last run covers every valued attribute, since attributes after
                // it have null adapters and add nothing to the codes.
                setListener();
            }else{
                // An attribute with no values keeps its row but hides it. Its adapter slot is null,
                // so adapterList stays indexed like valuesGridList.
                adapterList.add(null);
                perprotyTitleList.get(i).setVisibility(View.GONE);
                valuesGridList.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tags each grid with its index and installs a click listener that moves the checked mark and
     * recomputes the price. It ends by computing the codes for the current selections.
     */
    private void setListener(){

        if(valuesGridList == null || valuesGridList.size() <= 0){
            return;
        }

        int i=0;
        for(GridView gv:valuesGridList){
            gridViewListClickList.add(0);
            // The listener reads this tag back to find which attribute's grid was clicked.
            gv.setTag(i);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int tag = Integer.valueOf(parent.getTag().toString());
                    Log.i(TAG, " grid view Order id="+tag);

                    // Clicking the already selected value does nothing, so the price lookup runs
                    // only on a real change.
                    if(gridViewListClickList.get(tag) != position ){

                        //原来锁定的的恢复为transparent
                        attributeList.get(tag).getValueList().get(gridViewListClickList.get(tag)).setChecked(false);
                        //当前这个为锁定
                        attributeList.get(tag).getValueList().get(position).setChecked(true);

                        // The adapter is refreshed after both flags change so the old and new
                        // cells redraw together.
                        adapterList.get(tag).notifyDataSetChanged();

                        // The old position must be read above before it is overwritten here, or
                        // the previous value would stay checked.
                        gridViewListClickList.set(tag,position);

                        attributeCodes = getAttributeCodes();
                        Log.i(TAG, "attributeCodes=" + attributeCodes);

                        updatePriceTextView(attributeCodes);
                    }
                }
            });
            i ++;
        }

        // Computes the codes from the default first-value selections so the price reflects them
        // before any click.
        attributeCodes = getAttributeCodes();
        Log.i(TAG, "attributeCodes=" + attributeCodes);

        updatePriceTextView(attributeCodes);
    }

    /**
     * Joins the compose ids of each attribute's selected value with ";" in attribute order. With
     * selections "5,12" and "7,30" the result is "5,12;7,30", which must equal a SKU's attribute
     * code exactly to match.
     */
    private String getAttributeCodes(){

        if(gridViewListClickList == null || gridViewListClickList.size() <= 0){
            // updatePriceTextView treats a null result as nothing to look up.
            return null;
        }

        String s = "";
        for(int i=0;i<adapterList.size();i++){

            CommonAdapter<ValueList> adapter = adapterList.get(i);
            // A null adapter marks an attribute with no values, which contributes nothing to the
            // string.
            ValueList selectedBean = adapter == null ? null : adapter.getItem(gridViewListClickList.get(i));
            if(selectedBean != null) {

                if(s.equals("")) {
                    s = s + selectedBean.getComposeId();
                }else{
                    s = s + ";" + selectedBean.getComposeId();
                }
            }
        }

        return s;
    }

    /**
     * Looks for the SKU whose attribute code equals the given codes and shows its price, storing
     * its id and stock.
     */
    private void updatePriceTextView(String _attrCodes){

        if(_attrCodes == null || _attrCodes.equals("") || skuList == null || skuList.size() == 0){
            // Returning here leaves skuId and store_count at their previous values.
            return;
        }

        // With no matching SKU, the goods' own price and the default cap are shown again.
        skuId = null;
        store_count = 9999;
        if(goodsBean != null){
            tv_price.setText(goodsBean.getPrice());
        }
        // The loop does not stop at a match, so with duplicate attribute codes the last matching
        // SKU wins.
        for(SkuBean sb: skuList){

            if(sb.getAttributeCode() != null && _attrCodes.equals(sb.getAttributeCode())){

                tv_price.setText(sb.getPrice() + "");
                skuId = sb.getSkuId();
                // An amount of 0 is treated as the default cap 9999.
                store_count = sb.getAmount() == 0 ? 9999 : sb.getAmount();
                Log.i(TAG, "skuId=" + skuId+"查找成功");
            }
        }
    }

    private void initInfoSV(){
        infoSV.setVerticalScrollBarEnabled(false);
        infoSV.setVerticalFadingEdgeEnabled(false);
        infoSV.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The scroll view gets backgroundView, the banner photo layout, as its parallax view.
        infoSV.setParallaxView(backgroundView);
        infoSV.requestChildFocus(null,null);

    }

    private void initView() {
        initInfoSV();
        setAddDelBtn();
        infoSV.setOnTranslateListener(new ScrollViewDetail.OnTranslateListener() {

            @Override
            public void onTranslate(int percent) {
                // The percent is clamped to 0..100 before any alpha is derived from it.
                if ( percent < 0) {
                    percent = 0;
                }

                try {
                    if(percent>100){
                        percent = 100;
                    }

                    if (percent < 100) {
                        // Title bar alpha grows with the percent; at 40 it is (int)(255 * 0.4) =
                        // 102.
                        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.main_bg));
                        drawable.setAlpha((int) (255.0f * (percent / 100.0f)));
                        // NoSuchMethodError is an Error, not an Exception, so these inner catches
                        // do not handle it; it reaches the outer catch.
                        try {
                            RL_title.setBackground(null);
                        }catch (Exception e){
                            RL_title.setBackgroundColor(Color.TRANSPARENT);
                        }

                        try {
                            RL_title.setBackground(drawable);
                        } catch (Exception e) {
                            RL_title.setBackgroundResource(R.color.main_bg);
                        }

                        // The back button cross-fades: below 50 the first icon fades out (at 20,
                        // alpha 153); from 50 the second fades in (at 75, alpha 127).
                        if(percent<50){
                            Drawable drawable_btn_back = getResources().getDrawable(R.drawable.btn_teacher_back);
                            drawable_btn_back.setAlpha((int) (255.0f * (1.0f - (percent / 50.0f))));
                            try {
                                btn_back.setBackground(drawable_btn_back);
                            } catch (Exception e) {
                                btn_back.setBackgroundResource(R.drawable.btn_teacher_back);
                            }
                        }else{
                            Drawable drawable_btn_back = getResources().getDrawable(R.drawable.btn_teacher_back2);
                            drawable_btn_back.setAlpha((int) (255.0f * ( (percent-50) / 50.0f)));
                            try {
                                btn_back.setBackground(drawable_btn_back);
                            } catch (Exception e) {
                                btn_back.setBackgroundResource(R.drawable.btn_teacher_back2);
                            }
                        }


                    } else {
                        // At 100 the title uses the bg_title drawable and the second back icon at
                        // full alpha.
                        Drawable drawable = getResources().getDrawable(R.drawable.bg_title);
                        try{
                            RL_title.setBackground(drawable);
                        }catch(Exception e){
                            RL_title.setBackgroundResource(R.drawable.bg_title);
                        }
                        Drawable drawable_btn_back = getResources().getDrawable(R.drawable.btn_teacher_back2);
                        try {
                            btn_back.setBackground(drawable_btn_back);
                        } catch (Exception e) {
                            btn_back.setBackgroundResource(R.drawable.btn_teacher_back2);
                        }
                    }
                }catch (NoSuchMethodError e){
                    e.printStackTrace();
                    // Reached when setBackground is missing at runtime; the title falls back to
                    // the bg_title resource.
                    RL_title.setBackgroundResource(R.drawable.bg_title);
                }
            }
        });
    }

    private void setAddDelBtn() {

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit here; add2car checks the count against store_count.
                buyCount=buyCount+1;
                // setText fires afterTextChanged, which parses this same value back into buyCount.
                buyCountET.setText(buyCount+"");
                totalFee=price*buyCount;

            }
        });
        reduceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCount=buyCount-1;
                // The count never drops below 1. Pressing minus at 1 or below resets it to 1 and
                // shows a toast.
                if(buyCount<1){
                    buyCount=1;
                    ToastUtil.showLong(CommodityDetailActivity.this,"最少购买1件");
                }
                buyCountET.setText(buyCount+"");
                totalFee=price*buyCount;
            }
        });
        buyCountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Empty or unparsable text resets buyCount to 1 without rewriting the field,
                    // so the field and buyCount can differ. The plus and minus buttons and
                    // add-to-cart count from buyCount.
                    if(buyCountET.getText().toString().equals("")){
                        buyCount=1;
                        totalFee=price*buyCount;
                    }else{
                        // Integer.valueOf throws on non-numeric text, and the catch below handles
                        // it; a typed "0" is kept and later rejected by add2car.
                        buyCount=Integer.valueOf(buyCountET.getText().toString());
                        totalFee=price*buyCount;
                    }

                }catch(Exception e){
                    buyCount=1;
                    totalFee=price*buyCount;
                }

            }
        });

    }
    @Override
    public void onClick(View v) {
        // Only the cart and back buttons are routed here; plus and minus have their own listeners.
        switch (v.getId()){
            case R.id.addCarBtn:
                add2car();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void add2car(){
        // With store_count 5, a buyCount of 6 is refused and the toast shows the limit 5.
        if (buyCount == 0 || buyCount > store_count) {
            ToastUtil.showShort(this, "购买数量为0或超过最大购买数" + store_count);
            return;
        }
        // A null or empty skuId means the current selection matched no SKU, so the stock-out toast
        // is shown instead of posting.
        if(skuId!=null&&!skuId.equals("")){
            add2ShopCar(buyCount, skuId);
        }else{
            ToastUtil.showShort(this,"亲，库存不足啦,换别的呗");
        }

    }
}
