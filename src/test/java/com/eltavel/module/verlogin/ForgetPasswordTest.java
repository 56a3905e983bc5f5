/*
 * Drives the forgotten-password screens under Robolectric against the local backend server for one
 * number. sendAndSubmit is the shared path: send, wait for the server to record the code,
 * optionally type it, then submit.
 */
package com.eltavel.module.verlogin;

import static com.eltavel.module.verlogin.TestBackend.await;
import static com.eltavel.module.verlogin.TestBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.verlogin.module.VerLoginApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private static final String PHONE = "13900139000";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        BackendServer.SENT_CODES.clear();
    }

    private ForgetPassWordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPassWordActivity.class).putExtra("phoneNum", PHONE);
        return Robolectric.buildActivity(ForgetPassWordActivity.class, intent).setup().get();
    }

    /** Sends a code, enters it or not, and submits until the reply's auth key is there. */
    private static void sendAndSubmit(ForgetPassWordActivity screen, boolean withCode) throws InterruptedException {
        screen.findViewById(R.id.tv_vercode).performClick();
        await(() -> BackendServer.SENT_CODES.containsKey(PHONE));
        if (withCode) {
            ((EditText) screen.findViewById(R.id.edt_vercode)).setText(BackendServer.SENT_CODES.get(PHONE));
        }
        await(() -> {
            // Resetting before each click makes the check read this click's toast, not an earlier
            // one.
            ShadowToast.reset();
            screen.findViewById(R.id.bt_submit).performClick();
            // While the screen lacks the key, submit answers with this message and the loop clicks
            // again; any other toast, or none at all, ends the loop.
            return !"请先发送验证码".equals(toast());
        });
    }

    @Test
    public void aValidatedCodeOpensTheResetScreenWithTheNumber() throws Exception {
        ForgetPassWordActivity screen = open();
        // Only the first three and last four digits stay visible.
        assertEquals("139****9000", ((TextView) screen.findViewById(R.id.et_real_name)).getText().toString());

        sendAndSubmit(screen, true);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The reset screen gets the same number under the key it reads.
        assertEquals(PHONE, next.getStringExtra("phoneNum"));
        assertEquals("验证成功", toast());
    }

    @Test
    public void resetSetsThePasswordOfAValidatedNumber() throws Exception {
        // Prepares a validated number straight through the API, blocking on each reply, so the
        // reset screen starts from the state a passed check leaves.
        String key = VerLoginApi.API.sendCode(PHONE).blockingFirst().getData().getAuthKey();
        VerLoginApi.API.checkCode(BackendServer.SENT_CODES.get(PHONE), key).blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("phoneNum", PHONE);
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_password)).setText("NewPass123");
        screen.findViewById(R.id.bt_submit).performClick();
        await(screen::isFinishing);
        // The server keeps this number's account under D0002.
        assertEquals("NewPass123", BackendServer.ACCOUNTS.get("D0002").password);
        assertEquals("密码重置成功", toast());
    }

    @Test
    public void submitChecksTheKeyFirstThenTheCodeAndTheSendLabelComesBack() throws Exception {
        ForgetPassWordActivity screen = open();
        TextView notice = screen.findViewById(R.id.err_notice);
        TextView send = screen.findViewById(R.id.tv_vercode);

        screen.findViewById(R.id.bt_submit).performClick();
        // With no key yet, the refusal is local and the inline notice stays hidden.
        assertEquals("请先发送验证码", toast());
        assertEquals(View.GONE, notice.getVisibility());

        sendAndSubmit(screen, false);
        // Sending without typing a code shows the notice inline, and the send label is not
        // clickable while its countdown runs.
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("验证码不能为空", notice.getText().toString());
        assertFalse(send.isClickable());

        // Advancing the main looper's clock by 61 seconds runs the countdown to its end, after
        // which the label's text and clickability come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }
}
