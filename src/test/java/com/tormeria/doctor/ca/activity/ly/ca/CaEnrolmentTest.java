/*
 * Runs both CA enrolment flows of NoSetPwTask against the local backend server, and feeds their
 * callbacks canned replies and errors. Each test logs in D0001 and collects the listener's four
 * values in heard, so each check compares a whole report at once.
 */
package com.tormeria.doctor.ca.activity.ly.ca;

import static com.eltavel.module.verlogin.TestBackend.await;
import static com.eltavel.module.verlogin.TestBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.eltavel.module.verlogin.TestBackend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kangxin.common.base.ResponseBody;
import com.kangxin.common.byh.util.VertifyDataUtil;
import com.tormeria.doctor.ca.activity.ly.resp.DoctorInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class CaEnrolmentTest {

    private Activity context;
    private List<Object> heard;
    private NoSetPwTask task;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // A real Activity serves as the context, since the progress observers show a dialog over
        // it.
        context = Robolectric.buildActivity(Activity.class).setup().get();
        loggedIn("D0001");
        task = new NoSetPwTask(context, (status, msg, certSubjectId, signUrl) -> heard = Arrays.asList(status, msg, certSubjectId, signUrl));
    }

    private void loggedIn(String accountNo) {
        context.getSharedPreferences(VertifyDataUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(VertifyDataUtil.ACCOUNT_NO, accountNo).commit();
    }

    private List<Object> success() {
        BackendServer.Account doctor = BackendServer.ACCOUNTS.get("D0001");
        // A successful flow reports status 1 with the certificate subject and signing URL the
        // server holds for D0001.
        return Arrays.asList(1, "认证成功", doctor.certSubjectId, doctor.signUrl);
    }

    @Test
    public void enrolmentWithoutPinEndsWithTheDoctorsCertificate() throws Exception {
        task.start();
        await(() -> heard != null);
        assertEquals(success(), heard);
    }

    @Test
    public void reCertificationEndsWithTheDoctorsCertificate() throws Exception {
        task.rz();
        await(() -> heard != null);
        assertEquals(success(), heard);
    }

    @Test
    public void refusalsAndFailuresReportAsEachFlowSays() throws Exception {
        Gson gson = new Gson();
        ResponseBody<DoctorInfoModel> doctor = gson.fromJson("{\"code\":200,\"data\":{\"certSubjectId\":\"CS-1\",\"signUrl\":\"u\"}}",
                new TypeToken<ResponseBody<DoctorInfoModel>>() { }.getType());
        // The activation data is a single space, a blank code.
        ResponseBody<Object> blankCode = gson.fromJson("{\"code\":200,\"data\":\" \"}", new TypeToken<ResponseBody<Object>>() { }.getType());

        // Called directly, the callback reports before the next line, so heard is checked at once.
        // A blank code fails with the doctor's subject id but no signing URL.
        new NoSetPwNextCallback(task, doctor).next(blankCode);
        assertEquals(Arrays.asList(2, "认证失败", "CS-1", ""), heard);
        heard = null;
        new RzNextCallback(new RzNextTask(task), doctor).next(blankCode);
        assertEquals(Arrays.asList(2, "认证失败", "CS-1", ""), heard);

        heard = null;
        // For D0002 the flow ends in a toast, and by then the listener has not been called.
        loggedIn("D0002");
        task.start();
        await(() -> "激活码为空".equals(toast()));
        assertNull(heard);

        List<Object> failed = Arrays.asList(2, "认证失败", "", "");
        // An error Observable with no scheduler signals the observer during subscribe, so heard is
        // checked right after each subscribe.
        Observable.<ResponseBody<Object>>error(new IOException("offline")).subscribe(new NoSetPwNextCallback(task, doctor));
        assertEquals(failed, heard);
        heard = null;
        Observable.<ResponseBody<Object>>error(new IOException("offline")).subscribe(new RzNextCallback(new RzNextTask(task), doctor));
        assertEquals(failed, heard);
        heard = null;
        // A failed doctor-info request ends in RzNextTask's own error report.
        Observable.<ResponseBody<DoctorInfoModel>>error(new IOException("offline")).subscribe(new RzNextTask(task));
        assertEquals(failed, heard);
    }
}
