/*
 * Turns the submit button into a password reset request. The number is read from the intent once,
 * when the screen starts, and each click sends it with the trimmed text of the password field. The
 * reply is moved to the main thread, because RetrofitClient runs calls on its io scheduler.
 */
package com.eltavel.module.verlogin;

import android.widget.EditText;

import com.eltavel.module.verlogin.module.VerLoginApi;
import com.kangxin.common.byh.NewBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Sets a new password for the number it is given in "phoneNum"; closes once the backend takes it.
 */
public class ResetPasswordActivity extends NewBaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void start() {
        String phoneNum = getIntent().getStringExtra("phoneNum");
        EditText password = findViewById(R.id.et_password);
        findViewById(R.id.bt_submit).setOnClickListener(view ->
                VerLoginApi.API.resetPassword(phoneNum, password.getText().toString().trim())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(reply -> {
                            showShortToast(reply.getMsg());
                            // Any other code leaves the screen open with the backend's message
                            // shown.
                            if (reply.getCode() == 200) {
                                finish();
                            }
                        }, error -> showShortToast(error.getMessage())));
    }

    @Override
    public boolean initYm() {
        return false;
    }
}
