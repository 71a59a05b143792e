/*
 * Shows an order's detail page in a WebView, with a native bottom bar of actions whose buttons
 * depend on the order status passed in the launching intent. onCreate reads opdid, status and
 * phone from the extras, builds the page address from gapp's root and user ids, and loads it with
 * gapp's headers. The bar is built only when the page finishes loading. Cancel, rebuy and receive
 * each post form parameters on a SubmitRequestThread that reports back through mHandler, whose
 * callbacks show a toast, close the screen or rebuild the bar.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentano.pifatong.util.JavaScriptInterface;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WebViewActivity_OrderDetail extends BaseActivity{

    private WebView webView;
    private RelativeLayout bottomRL; // 底部操作按钮栏
    private Button action1Btn,action2Btn,action3Btn;

    /**
     * The defaults 0 and -1 remain when no extras arrive; opdid 0 turns every order action into a
     * no-op and status -1 hides the bar.
     */
    private int opdid = 0;
    private int status = -1;

    /**
     * The placeholders $rid, $uid and $opdid are replaced by plain string substitution in onCreate
     * before loading.
     */
    private String URL = "https://203.0.113.10/pifa-web/mobile/order/order_info.html?rid=$rid&uid=$uid&opdid=$opdid";
    private String URL_BETA = "https://www.shop.example/mobile/order/order_info.html?rid=$rid&uid=$uid&opdid=$opdid";


    // 制造商电话
    private String makerPhone = "";
    /**
     * 取消订单接口
     opdid=订单ID;rid=根ID
     */
    private final static String URL_ORDER_DEL = Constants.API_URL + "/me/order/cancel";
    /**
     * 再次购买
     opdid=订单ID;rid=根ID（加入购物车）
     */
    private final static String URL_ORDER_REBUY = Constants.API_URL + "/order/readd/cart";
    /**
     * 确认收货
     opdid=订单ID;rid=根ID；uid
     */
    private final static String URL_ORDER_RECEIVER = Constants.API_URL + "/me/order/receive";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_webview_order_detail);
        // Views must be bound before setWebView and initBottomViewByState use them.
        findeView();
        initActivityTitle("订单详情");
        setWebView();
        initHandler();

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // getInt returns 0 when the key is missing, and the action methods skip an opdid of 0.
            opdid = bd.getInt("opdid");
            status = bd.getInt("status",-1);
            makerPhone = bd.getString("tel");

            // Without a root id the page is not loaded and the user is sent to log in, but the
            // call button listener below is still attached.
            if(gapp.getRid()==null){
                gotoLogin(); // Go to login
            }else {
                URL = "beta".equals("beta") ? URL_BETA : URL;
                // For example, rid "r9", uid 12 and opdid 345 yield the query
                // rid=r9&uid=12&opdid=345.
                URL = URL.replace("$rid", gapp.getRid())
                        .replace("$uid",gapp.getUid()+"")
                        .replace("$opdid", opdid+"");
                LogUtil.i("WebViewActivity_OrderDetail","URL="+URL);
                webView.loadUrl(URL, gapp.getHeaderMap());
            }

            /**
             * 拨打电话
             */
            action3Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(makerPhone)) {
                        // use intent to make a phone call.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + makerPhone);
                        intent.setData(data);
                        startActivity(intent);
                    } else {
                        ToastUtil.showLong(WebViewActivity_OrderDetail.this, "暂无批发商电话！");
                    }
                }
            });

        }
    }

    /**
     * 根据订单状态 显示不同
     * @param _status
     */
    private void initBottomViewByState(int _status){
        // Status 0 offers cancel only, 1 offers cancel and receive, and 2 and 3 offer rebuy. Any
        // other value, such as the default -1, hides the bar, and the call button is shown for all
        // four known states.
        bottomRL.setVisibility(View.VISIBLE);
        if (_status==0) {
            // 取消订单
            action1Btn.setVisibility(View.GONE);
            action2Btn.setText("取消订单");
            action2Btn.setBackgroundResource(R.drawable.btn_order_del);
            action2Btn.setTextColor(getResources().getColor(R.color.gray_a0));
            // Listeners are replaced on each call, so running this again after a status change
            // does not stack duplicate handlers.
            action2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder(opdid);
                }
            });
            action3Btn.setVisibility(View.VISIBLE);
        }else if (_status==1) {
            // 取消订单、确认收货
            action1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder(opdid);
                }
            });
            action2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiverGoods(opdid);
                }
            });
            action3Btn.setVisibility(View.VISIBLE);
        }else if (_status==2) {
            // 再次购买
            action1Btn.setVisibility(View.GONE);
            action2Btn.setText("再次购买");
            action2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rebuy(opdid);
                }
            });
            action3Btn.setVisibility(View.VISIBLE);
        }else if (_status==3) {
            // 再次购买
            action1Btn.setVisibility(View.GONE);
            action2Btn.setText("再次购买");
            action2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rebuy(opdid);
                }
            });
            action3Btn.setVisibility(View.VISIBLE);
        }else{
            bottomRL.setVisibility(View.GONE);
        }
    }

    /**
     * InitHandler
     */
    private void initHandler(){
        // mHandler receives the results of the SubmitRequestThread requests below, and they share
        // the dig dialog. The toast texts line up with tag 1 as cancel (succ), tag 2 as adding
        // back to the cart (succ2) and tag 3 as confirming receipt (succ3).
        mHandler = new UplusHandler(this, dig) {

            /**
             * 执行succ2时调用该方法
             */
            @Override
            public void succ2(Message msg) {
                ToastUtil.showShort(WebViewActivity_OrderDetail.this, "商品已加入购物车");
            }

            /**
             * 执行succ3时调用该方法
             * @param msg
             */
            @Override
            public void succ3(Message msg) {
                ToastUtil.showShort(WebViewActivity_OrderDetail.this, "确认收货成功");
                // A confirmed receipt moves the order to status 2, so the bar is redrawn with only
                // the rebuy action.
                status = 2;
                // 重置底部按钮栏
                initBottomViewByState(status);
            }

            @Override
            public void succ_pn(Message msg) {

            }

            @Override
            public void otherBis(Message msg) {

            }

            @Override
            public void relogin(Message msg) {

            }

            /**
             * 用来执行succ成功的响应
             */
            @Override
            public void succ(Message msg) {
                ToastUtil.showShort(WebViewActivity_OrderDetail.this, "订单已取消");
                // A cancelled order has nothing left to act on, so the screen closes.
                finish();
            }
        };
    }

    /**
     * 取消订单
     * @param opdid - 订单ID
     */
    private void cancelOrder(int opdid) {
        // An order id of 0 means no id came in the intent, so nothing is sent and the progress
        // dialog is not shown.
        if (opdid != 0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("opdid", opdid + ""));
            params.add(new BasicNameValuePair("rid", gapp.getRid()));
            SubmitRequestThread mThread = new SubmitRequestThread(WebViewActivity_OrderDetail.this,
                    1, URL_ORDER_DEL, TAG,
                    mHandler, params, 1);
            // The dialog is shown before the thread starts, so it is already up before any result
            // can reach mHandler.
            dig.show();
            mThread.start();
        }
    }

    /**
     * 再次购买
     * @param opdid - 订单ID
     */
    private void rebuy(int opdid) {
        if (opdid != 0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("opdid", opdid + ""));
            params.add(new BasicNameValuePair("rid", gapp.getRid()));
            SubmitRequestThread mThread = new SubmitRequestThread(WebViewActivity_OrderDetail.this,
                    1, URL_ORDER_REBUY, TAG,
                    mHandler, params, 2);
            dig.show();
            mThread.start();
        }
    }

    /**
     * 确认收货
     * @param opdid - 订单ID
     */
    private void receiverGoods(int opdid) {
        if (opdid != 0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("opdid", opdid + ""));
            params.add(new BasicNameValuePair("rid", gapp.getRid()));
            // Unlike cancel and rebuy, the receipt request also sends the user id.
            params.add(new BasicNameValuePair("uid", gapp.getUid() + ""));
            SubmitRequestThread mThread = new SubmitRequestThread(WebViewActivity_OrderDetail.this,
                    1, URL_ORDER_RECEIVER, TAG,
                    mHandler, params, 3);
            dig.show();
            mThread.start();
        }
    }

    private void setWebView(){
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setProgress(newProgress * 1000);
                // Each load that reaches 100 rebuilds the bar from the current status, so the
                // action buttons appear only after the page has rendered.
                if (newProgress==100) {
                    initBottomViewByState(status);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebViewActivity_OrderDetail.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        // JavaScript is turned on so the page can call into the app through the interface object
        // registered under the name "chemake".
        webView.getSettings().setJavaScriptEnabled(true); // 打开JS支持
        webView.addJavascriptInterface(new JavaScriptInterface(WebViewActivity_OrderDetail.this), "chemake");
    }

    private void findeView(){
        webView = (WebView) findViewById(R.id.webView);
        bottomRL = (RelativeLayout) findViewById(R.id.bottomRL);
        // The bar stays hidden until the page finishes loading and a known status is applied.
        bottomRL.setVisibility(View.GONE);
        action1Btn = (Button) findViewById(R.id.action1Btn);
        action2Btn = (Button) findViewById(R.id.action2Btn);
        action3Btn = (Button) findViewById(R.id.action3Btn);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history and leaves the activity only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
