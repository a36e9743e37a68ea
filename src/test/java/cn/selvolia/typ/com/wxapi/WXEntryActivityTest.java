package cn.selvolia.typ.com.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** WeChat's part: the user's answer to the app's SendAuth request, handed to the app's entry activity. */
    private static WXEntryActivity answer(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void myPagePromptAuthorisesWithWeChatThenBindsTheAccountAndOpensHome() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installs a package under WeChat's name so the test can expect the confirm to start an
        // intent into that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.findViewById(R.id.home_life_layout).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "需要关联微信账号!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm click before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        // Finishing marks the end of the exchange; the toast, the home intent and the stored
        // openid are checked after it.
        await(entry::isFinishing);
        assertEquals("和微信用户绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeManagerActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wx-open-1", SrTpyApplication.getInstance().getmLoginDomain().getOpendId());
        assertEquals("wx-open-1", server.data.getJSONObject("redPacket").getJSONArray("accounts").getJSONObject(0).getString("relationAccount"));
    }

    @Test
    public void unknownCodeGetsNoOpenidAndTheAppAsksAgain() {
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-0");
        await(() -> "微信用户id为空，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** WeChat hands a later answer to the entry activity that is still open: it stays for that answer's sign-in. */
    @Test
    public void aLaterAnswerKeepsTheEntryOpen() {
        // newIntent hands a second intent to the entry that is already running.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().newIntent(new Intent()).get();
        assertFalse(entry.isFinishing());
    }

    @Test
    public void cancelledAndDeniedAnswersToastAndFinish() {
        // Cancel and denial need no code; each toasts and finishes at once, with no wait on the
        // looper.
        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("发送被拒绝", ShadowToast.getTextOfLatestToast());
    }
}
