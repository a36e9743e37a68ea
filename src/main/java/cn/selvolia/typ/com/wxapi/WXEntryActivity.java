/*
 * Finishes an in-app WeChat login: the SDK delivers the authorization result to onResp, which on
 * success exchanges the returned code for an openid over HTTP and then posts a request binding
 * that openid to the logged-in user's phone number. Control runs from onCreate or onNewIntent
 * through handleIntent to onResp, then sendLoginRequestZXT, handleZxtResultString,
 * sendBindWXRequestZXT and handleResultBindString, with each network step resuming in its async
 * callback. The loading dialog is the state shared across the bind step. A cancelled, denied or
 * otherwise failed authorization shows a toast and closes the activity.
 */
package cn.selvolia.typ.com.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.activity.HomeManagerActivity;
import cn.selvolia.typ.com.domain.HbResponseDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.JsonHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Created once in onCreate and used by the bind step: it is shown as the bind starts and
     * cancelled on a bind failure, on an empty openid, or once the bind response is parsed.
     */
    private Dialog mLoadingDialog;//创建一个dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = CommonUtils.createLoadingDialog(this, "请稍等.....");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // The SDK reads the launching intent and calls back onReq or onResp on this activity;
        // without this call no result is ever delivered.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be reused for a later result, so the new intent replaces the old one
        // for getIntent and goes through the same dispatch as onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        String result;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only login (SendAuth) responses are expected here; the cast relies on that, and
                // the code it carries is passed on to be exchanged.
                String code = ((SendAuth.Resp) resp).code;
                sendLoginRequestZXT(code);

                // There is no finish() on success: the activity stays open until the bind response
                // decides whether to move to the home screen.
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
            // Every other error code lands here with a generic message, and the activity then
            // closes, as in the cancel and denied cases.
            default:
                result = "发送返回";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }


    private void sendLoginRequestZXT(String code) {
        RequestParams params = new RequestParams();
        // The authorization code is appended to the query string exactly as received, and params
        // stays empty, so every input of the exchange travels in the URL.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                "&secret=YOUR_WECHAT_APP_SECRET" +
                "&code=" + code + "&grant_type=authorization_code";
        TPYHttpClient.postUrl(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String result = null;
                try {
                    // The body is decoded as GB2312 before JSON parsing; if that charset were
                    // unsupported, only a stack trace is printed and the flow stops here.
                    result = new String(responseBody, "GB2312");
                    handleZxtResultString(result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(getApplicationContext(), R.string.login_error,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求成功 解析成 JSonObject
     *
     * @param resultString
     */
    private void handleZxtResultString(String resultString) {
        // 响应中含有 access_token，不写入日志
        JSONObject json = (JSONObject) JSON.parse(resultString);
        // fastjson's getString returns null for a missing key, so a reply without openid reaches
        // the bind step's empty-id branch, which shows a toast instead of posting.
        String opendId = json.getString("openid");
        String access_token = json.getString("access_token");
        sendBindWXRequestZXT(opendId);
        // The openid is stored on the application's login domain after the bind request has been
        // started; the bind itself uses the argument, not this stored value.
        SrTpyApplication.getInstance().getmLoginDomain().setOpendId(opendId);
    }

    private void sendUnionIDRequest(String access_token, String opendIds) {
        RequestParams params = new RequestParams();
        String url = "https://api.weixin.qq.com/cgi-bin/user/info?access_token=" + access_token +
                "&openid=" + opendIds;
        TPYHttpClient.postUrl(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String result = null;
                try {
                    result = new String(responseBody, "GB2312");
                    handleUnionIDResultString(result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Toast.makeText(getApplicationContext(), R.string.login_error,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handleUnionIDResultString(String resultString) {

        DLog.e(resultString);
    }

    /**
     * 账户绑定
     * @param opendId
     */
    private void sendBindWXRequestZXT(String opendId){
        // Shown before the id check; the empty-id branch cancels it at once, and otherwise the
        // failure callback or handleResultBindString cancels it.
        mLoadingDialog.show();
        String customerID = SrTpyApplication.getInstance().getmLoginDomain().getPhone();

        if (opendId != null  && !opendId.isEmpty()) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            org.json.JSONObject jsonHeader = new org.json.JSONObject();
            org.json.JSONObject jsonBody = new org.json.JSONObject();
            try {
                // This is the request envelope for the server: header.service names the operation,
                // and body carries isDelete, customerId and the openid under accounts, all as
                // strings.
                jsonHeader.put("service","relationAccount");
                jsonBody.put("isDelete","0");
                jsonBody.put("customerId",customerID);
                jsonBody.put("accounts",opendId);
                jsonObject.put("header", jsonHeader);
                jsonObject.put("body",jsonBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ByteArrayEntity entity = null;
            try {
                Log.e("hbjson------||| ",jsonObject.toString());
                entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
                entity.setContentType(new BasicHeader(
                        "Content-Type", "application/json"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // JsonHttpResponseHandler parses the reply into an org.json object before onSuccess,
            // so handleResultBindString receives an object rather than raw bytes.
            TPYHttpClient.post(this, "http://203.0.113.10:8090/redPacket/appRmiServlet", entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("rs", response.toString());

                    String sss = response.toString();
                    if(sss !=null && sss != "" ) {
                        handleResultBindString(response);

                    }else{
                        ToastUtil.show("服务器返回数据为空！");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    ToastUtil.show("获取失败");
                    // On failure the dialog is cancelled and the activity stays open showing the
                    // toast.
                    mLoadingDialog.cancel();

                }

            });

        }else{
            mLoadingDialog.cancel();
            ToastUtil.show("微信用户id为空，请重新获取");
        }

    }

    private void handleResultBindString(org.json.JSONObject resultString) {
        mLoadingDialog.cancel();
        DLog.e(resultString.toString());
        HbResponseDomain hbResponseDomain = new HbResponseDomain();

        Gson gson = new Gson();
        // Gson maps the reply text onto HbResponseDomain, replacing the empty instance created
        // above.
        hbResponseDomain = gson.fromJson(resultString.toString(), HbResponseDomain.class);
        // The header errorcode is compared as the string "1000"; on a match the home screen opens
        // and finish() removes this activity from the back stack, while any other code only shows
        // a toast.
        if (hbResponseDomain.getHeader().getErrorcode().equals("1000")){
            ToastUtil.show("和微信用户绑定成功！");
            Intent brandIntent = new Intent(this, HomeManagerActivity.class);
            startActivity(brandIntent);
            finish();
        }else{
            ToastUtil.show("红包服务器错误");
        }

    }

}
