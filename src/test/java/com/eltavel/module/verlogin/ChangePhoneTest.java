/*
 * Drives the two change-phone screens under Robolectric against the local backend server, clicking
 * their views and reading toasts and the server's records. Each test first clears the server's
 * sent codes. send() waits for a code to appear for the number, and a code left from an earlier
 * test would end that wait early.
 */
package com.eltavel.module.verlogin;

import static com.eltavel.module.verlogin.TestBackend.await;
import static com.eltavel.module.verlogin.TestBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;



import com.kangxin.common.byh.util.VertifyDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    private static final String CURRENT = "13800138000";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        BackendServer.SENT_CODES.clear();
    }

    private ChangePhoneByCodeActivity openCodeScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneByCodeActivity.class)
                .putExtra("phoneNum", CURRENT);
        return Robolectric.buildActivity(ChangePhoneByCodeActivity.class, intent).setup().get();
    }

    /** Sends a code from the screen and waits for its reply: the send view counts down. */
    private static String send(Activity screen, String phone) throws InterruptedException {
        TextView send = screen.findViewById(R.id.tv_code);
        send.performClick();
        // The server's record alone would not do: it can exist before the screen has handled the
        // reply.
        await(() -> BackendServer.SENT_CODES.containsKey(phone) && send.getText().toString().endsWith("s"));
        return BackendServer.SENT_CODES.get(phone);
    }

    private static String wrong(String code) {
        // Swaps the sixth character for another digit so the code is surely wrong: 482910 becomes
        // 482911, and 482913 becomes 482910. It needs at least six characters and drops any after
        // the sixth.
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }

    @Test
    public void verifyingTheCurrentNumberOpensTheNewNumberScreen() throws Exception {
        ChangePhoneByCodeActivity screen = openCodeScreen();
        // Only the first three and last four digits stay visible.
        assertEquals("138****8000", ((TextView) screen.findViewById(R.id.tv_p)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_code)).setText(send(screen, CURRENT));
        screen.findViewById(R.id.code_next).performClick();

        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ChangePhoneNewNumActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("验证成功", toast());
    }

    @Test
    public void bindingANewNumberStoresItAndClosesTheApp() throws Exception {
        // Logs in account D0001 by writing it where VertifyDataUtil reads it; the last checks read
        // that account back from the server.
        RuntimeEnvironment.getApplication().getSharedPreferences(VertifyDataUtil.PREFS, Context.MODE_PRIVATE)
                .edit().putString(VertifyDataUtil.ACCOUNT_NO, "D0001").commit();
        // The code screen stays open beneath, so the test can see that a successful change closes
        // it too.
        ChangePhoneByCodeActivity codeScreen = openCodeScreen();
        ChangePhoneNewNumActivity screen = Robolectric.buildActivity(ChangePhoneNewNumActivity.class).setup().get();
        String newPhone = "13700137000";
        EditText tel = screen.findViewById(R.id.et_tel);

        tel.setText(newPhone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(send(screen, newPhone));
        screen.findViewById(R.id.code_next).performClick();

        await(screen::isFinishing);
        assertTrue(codeScreen.isFinishing());
        assertEquals(newPhone, BackendServer.ACCOUNTS.get("D0001").phone);
        assertEquals("手机号修改成功，请重新登录", toast());
    }

    @Test
    public void failedChecksDropTheKeyAndOfferSendingAgain() throws Exception {
        ChangePhoneByCodeActivity screen = openCodeScreen();
        TextView send = screen.findViewById(R.id.tv_code);
        EditText code = screen.findViewById(R.id.et_code);

        code.setText("123456");
        screen.findViewById(R.id.code_next).performClick();
        // Before any send there is no key, and the refusal appears without waiting for a reply.
        assertEquals("验证码错误,请重新获取", toast());

        String sent = send(screen, CURRENT);
        code.setText(wrong(sent));
        screen.findViewById(R.id.code_next).performClick();
        // This refusal comes back from the server, so it is awaited; its comma differs from the
        // local message's.
        await(() -> "验证码错误，请重新获取".equals(toast()));
        // After the refusal the send label is usable again and back to its idle text, so a new
        // code can be asked for at once.
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        code.setText(sent);
        screen.findViewById(R.id.code_next).performClick();
        // The right code is now refused locally: the failed check dropped the key.
        assertEquals("验证码错误,请重新获取", toast());

        // A key already used: the server's message is shown as it is.
        code.setText(send(screen, CURRENT));
        screen.findViewById(R.id.code_next).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The same code and key again, once the check has already passed.
        screen.findViewById(R.id.code_next).performClick();
        await(() -> "验证码已失效，请重新获取".equals(toast()));
    }

    @Test
    public void newNumberScreenSendsOnlyToAMobileNumberAndUnlocksItAfterAFailedCheck() throws Exception {
        ChangePhoneNewNumActivity screen = Robolectric.buildActivity(ChangePhoneNewNumActivity.class).setup().get();
        EditText tel = screen.findViewById(R.id.et_tel);
        TextView send = screen.findViewById(R.id.tv_code);

        // Eleven digits not starting with 1 leave sending off; changing just that digit to 1 turns
        // it on.
        tel.setText("23700137001");
        assertFalse(send.isEnabled());
        tel.setText("13700137001");
        assertTrue(send.isEnabled());

        ((EditText) screen.findViewById(R.id.et_code)).setText(wrong(send(screen, "13700137001")));
        // While a code is out, the number field is locked; the failed check below unlocks it and
        // re-enables sending.
        assertFalse(tel.isFocusable());
        screen.findViewById(R.id.code_next).performClick();
        await(tel::isFocusable);
        assertTrue(send.isEnabled());
    }
}
