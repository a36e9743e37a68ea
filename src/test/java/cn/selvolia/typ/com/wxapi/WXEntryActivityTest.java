package cn.selvolia.typ.com.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.activity.HomeManagerActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private ServerStandIn server;
    private WXEntryActivity entry;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static SendAuth.Resp resp(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "auth-code";
        return resp;
    }

    /** WeChat's OAuth is a sign-in service that is not rebuilt: its token request fails here, and the bind is followed from its reply on. */
    @Test
    public void authorisedCodeAsksForTheTokenAndABoundAccountOpensHome() throws Exception {
        entry.onResp(resp(BaseResp.ErrCode.ERR_OK));
        String loginError = RuntimeEnvironment.getApplication().getString(R.string.login_error);
        await(() -> loginError.equals(ShadowToast.getTextOfLatestToast()));

        Method tokenReply = WXEntryActivity.class.getDeclaredMethod("handleZxtResultString", String.class);
        tokenReply.setAccessible(true);
        tokenReply.invoke(entry, "{\"openid\":\"wx-open-1\",\"access_token\":\"t\"}");
        assertEquals("wx-open-1", SrTpyApplication.getInstance().getmLoginDomain().getOpendId());
        await(entry::isFinishing);
        assertEquals("和微信用户绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeManagerActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wx-open-1", server.data.getJSONObject("redPacket").getJSONArray("accounts").getJSONObject(0).getString("relationAccount"));
    }

    @Test
    public void cancelledAndDeniedAnswersToastAndFinish() {
        entry.onResp(resp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        entry.onResp(resp(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("发送被拒绝", ShadowToast.getTextOfLatestToast());
    }
}
