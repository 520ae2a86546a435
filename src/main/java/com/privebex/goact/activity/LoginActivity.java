/*
 * Login screen that sends four clickable views to one click handler and connects the app to the
 * WeChat SDK. onCreate creates the IWXAPI handle and registers a receiver that registers the app
 * id again whenever the WeChat refresh broadcast arrives; onDestroy unregisters it, so the two
 * calls must stay paired. Tapping the WeChat entry checks that the client is installed, sends an
 * auth request with a fresh random state, then reports RESULT_LOGIN to the caller and closes.
 */
package com.privebex.goact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privebex.goact.R;
import com.privebex.goact.fragment.EventStore;
import com.privebex.goact.modeling3d.ui.activity.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private IWXAPI iwxapi;// 第三方APP通过IWXAPI接口实现向微信终端发送消息
    public EventStore eventStore;
    private BroadcastReceiver register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //登录方法
        LinearLayout login_huawei = findViewById(R.id.login_huawei);
        LinearLayout login_wechat = findViewById(R.id.login_wechat);
        //隐私和条款
        TextView btn_privacy = findViewById(R.id.privacy);
        TextView btn_terms = findViewById(R.id.terms);
        //监听事件
        login_huawei.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        btn_privacy.setOnClickListener(this);
        btn_terms.setOnClickListener(this);

        //微信注册
        iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        register = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        // The receiver is registered for the whole life of the activity, so re-registration can
        // happen at any point while this screen exists.
        registerReceiver(register,new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        // Must match the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(register);
        super.onDestroy();
    }

    //设置监听
    @Override
    public void onClick(View v) {
        // One toast is built up front with empty text and each branch sets its own message; it is
        // shown after the switch for every id, including the WeChat branch, which sets no text.
        Toast toast=Toast.makeText(this,"",Toast.LENGTH_SHORT);
        switch (v.getId()){
            case R.id.login_huawei:
                toast.setText("huawei按钮被点击1");
                break;
            case R.id.login_wechat:
                //微信按钮
                loginWechat();
                break;
            case R.id.privacy:
                toast.setText("privacy按钮被点击3");
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                break;
            case R.id.terms:
                toast.setText("terms按钮被点击4");
                startActivity(new Intent(this,LoginActivity.class));
                break;
        }
        toast.show();
    }

    //微信登录
    private void loginWechat() {
        // When the client is missing only a toast appears and the activity stays open, so no
        // result is set.
        if (!iwxapi.isWXAppInstalled()){//判断微信客户端是否已安装
            Toast.makeText(LoginActivity.this,"您还未安装微信客户端!",Toast.LENGTH_SHORT).show();
        }else {
            SendAuth.Req req = new SendAuth.Req();//Req是等待微信回调的参数实体，所以要绑定此其广播
            req.scope = "snsapi_userinfo";//授权登录
            req.state = UUID.randomUUID().toString();//该字段用于保持请求和回调的状态，授权请求后原样带回给第三方。为了防止 csrf 攻击（跨站请求伪造攻击），建议第三方带上该参数，可设置为简单的随机数加 session 进行校验
            iwxapi.sendReq(req);
            // RESULT_LOGIN goes back to the caller right after the request is sent, without
            // waiting for WeChat's reply, and finish closes this screen.
            setResult(MainActivity.RESULT_LOGIN);
            finish();
        }
    }

}
