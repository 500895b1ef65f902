/*
 * Receives WeChat SDK callbacks and turns them into extras for other screens. The shared
 * WeChatShare.wxApi must already exist before this activity is created. Its handleIntent call, run
 * on both the first intent and any later ones, hands each response to onResp. For a login
 * response, onResp sends the code and a result text to LoginActivity. For a share response, it
 * sends a result text and a success flag to ShareListActivity. It then finishes, so the activity
 * never stays on screen.
 */
package com.elsanex.app.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.renveto.base.BaseActivity;
import com.renveto.media.image.WeChatShare;
import com.renveto.ui.find.share.ShareListActivity;
import com.renveto.ui.login.LoginActivity;

/**
 * 微信回调类 实现授权与分享回调
 *
 */
public class WXEntryActivity2 extends BaseActivity implements IWXAPIEventHandler
{
    private IWXAPI api;
    /**
     * Holds ERR_COMM until an authorization response overwrites it.
     */
    public int authErrCode = BaseResp.ErrCode.ERR_COMM;//授权错误码
    public String authResult = "", authCode = "";//授权结果、授权码
    public String shareResult = "";//分享结果

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        api = WeChatShare.wxApi;
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the newest callback rather than the
        // one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq)
    {

    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        Intent intent;
        if (baseResp instanceof SendAuth.Resp)
        {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            authErrCode = resp.errCode;
            switch (authErrCode)
            {
                case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                    authResult = "拒绝授权";
                    break;
                case BaseResp.ErrCode.ERR_OK://授权成功
                    // The authorization code is stored only on ERR_OK. Other outcomes leave
                    // authCode as it was, which is empty unless an earlier response in this
                    // instance succeeded.
                    authCode = resp.code;
                    authResult = "授权成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消授权
                    authResult = "取消授权";
                    break;
                default:
                    authResult = "未知错误";
                    break;
            }
            intent = new Intent(this, LoginActivity.class);//授权结果回调给LoginActivity
            intent.putExtra("authErrCode", authErrCode);
            intent.putExtra("authResult", authResult);
            intent.putExtra("authCode", authCode);
            startActivity(intent);
        }
        else if (baseResp instanceof SendMessageToWX.Resp)
        {
            // Stays 0 for every outcome except ERR_OK. User cancel and denial both produce the
            // same cancel text.
            int shareCode = 0;//成功标记
            switch (baseResp.errCode)
            {
                case BaseResp.ErrCode.ERR_OK://成功
                    shareResult = "分享成功";
                    shareCode = 1;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    shareResult = "取消分享";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                    shareResult = "取消分享";
                    break;
                default:
                    shareResult = "分享失败";
                    break;
            }
            intent = new Intent(this, ShareListActivity.class);//结果回调给ShareListActivity
            intent.putExtra("shareResult", shareResult);
            intent.putExtra("shareCode", shareCode);
            startActivity(intent);
        }
        // Runs after every response, including types that neither branch handles.
        finish();
    }
}
