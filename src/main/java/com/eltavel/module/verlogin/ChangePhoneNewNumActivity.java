/*
 * Collects a new phone number, confirms it with an SMS code, then saves it and signals the app to
 * exit. A typed number that passes VerifyUtil.isMobilePhoneNumber enables the send label. Sending
 * asks ChangePhoneViewModel for a code, stores its key in codeKey, locks the number field and
 * starts a 60-second countdown. The next button is on only while the number is valid and the code
 * has six characters. A 200 check result leads to updateNewPhone. A failed check clears codeKey,
 * unlocks the number field and stops the countdown.
 */
package com.eltavel.module.verlogin;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.verlogin.module.ChangePhoneViewModel;
import com.kangxin.common.base.ResponseBody;
import com.kangxin.common.byh.NewBaseActivity;
import com.kangxin.common.byh.service.IExitAppProvider;
import com.kangxin.common.byh.util.VertifyDataUtil;
import com.kangxin.util.common.VerifyUtil;

public class ChangePhoneNewNumActivity extends NewBaseActivity {

    private CountDownTimer timer;
    private String codeKey = "";
    private TextView tv_code;
    private EditText ed_code;
    private Button tv_next;
    private EditText ed_tel;
    private ChangePhoneViewModel viewModel;
    /**
     * Obtained in the constructor. It sends the exit signal after a successful update and has its
     * receiver unregistered in onDestroy.
     */
    private IExitAppProvider mExitAppProvider;

    public ChangePhoneNewNumActivity() {
        // The provider is fetched by router path when the activity object is created, before
        // start() runs. The cast assumes the route resolves to an IExitAppProvider.
        mExitAppProvider = (IExitAppProvider) ARouter.getInstance().build("/AppRouter/exit/app/ExitAppProvider").navigation();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_phone_new_num;
    }

    @Override
    public void start() {
        tv_code = findViewById(R.id.tv_code);
        ed_code = findViewById(R.id.et_code);
        tv_next = findViewById(R.id.code_next);
        ed_tel = findViewById(R.id.et_tel);

        tv_next.setClickable(false);
        tv_next.setEnabled(false);
        // The send label starts disabled and stays so until the number watcher sees a valid
        // number.
        isVercodeUsable(false);
        viewModel = new ViewModelProvider(this).get(ChangePhoneViewModel.class);

        tv_code.setOnClickListener(view -> {
            // Only emptiness is checked here, but the label can only be enabled after the watcher
            // accepted the number as valid.
            if (TextUtils.isEmpty(ed_tel.getText().toString().trim())) {
                showShortToast("验证码错误,请重新输入");
                return;
            }
            sendCode(ed_tel.getText().toString().trim());
        });

        findViewById(R.id.vLeftImage).setOnClickListener((view) -> {
            cancelCountDownTimer();
            finish();
        });
        tv_next.setOnClickListener((view) -> {
            // An empty number, an empty code or a missing codeKey all block the check with the
            // same toast.
            if (TextUtils.isEmpty(ed_tel.getText().toString().trim())
                    || TextUtils.isEmpty(ed_code.getText().toString().trim())
                    || TextUtils.isEmpty(codeKey)) {
                showShortToast("验证码错误,请重新获取");
                return;
            }
            checkCode();
        });

        ed_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = ed_tel.getText().toString();

                // Re-evaluated on every edit. While a countdown runs the field is not focusable,
                // so typing cannot re-enable the send label mid-countdown.
                if (VerifyUtil.isMobilePhoneNumber(editable)) {
                    isVercodeUsable(true);
                } else {
                    isVercodeUsable(false);
                }

                // Both watchers apply the same two-part rule, so the button state is correct
                // whichever field changes last.
                if (VerifyUtil.isMobilePhoneNumber(editable) && ed_code.getText().toString().trim().length() == 6) {
                    tv_next.setClickable(true);
                    tv_next.setEnabled(true);
                    tv_next.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_select_real_blue_bg, null));
                } else {
                    tv_next.setClickable(false);
                    tv_next.setEnabled(false);
                    tv_next.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_unselect_blue_bg, null));
                }
            }
        });

        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the number watcher: a valid number plus exactly six code characters
                // enables the next button.
                if (VerifyUtil.isMobilePhoneNumber(ed_tel.getText().toString()) && s.length() == 6) {
                    tv_next.setClickable(true);
                    tv_next.setEnabled(true);
                    tv_next.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_select_real_blue_bg, null));
                } else {
                    tv_next.setClickable(false);
                    tv_next.setEnabled(false);
                    tv_next.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_unselect_blue_bg, null));

                }
            }
        });
    }

    private void sendCode(String num) {
        viewModel.getCodeByPhone(num).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                codeKey = s;
                // Locking the field ties the sent code to the number shown. It is unlocked again
                // when the check fails or the countdown ends.
                ed_tel.setFocusable(false);
                ed_tel.setFocusableInTouchMode(false);
                isVercodeUsable(false);
                starCountDownTimer();
            }
        });
    }

    private void isVercodeUsable(boolean ready) {
        if (ready) {
            tv_code.setClickable(true);
            tv_code.setEnabled(true);
            tv_code.setFocusable(true);
            tv_code.setText(R.string.ver_getvercode);
        } else {
            tv_code.setText(R.string.ver_getvercode);
            tv_code.setClickable(false);
            tv_code.setEnabled(false);
            tv_code.setFocusable(false);
        }
    }

    private void checkCode() {
        // Checks the trimmed code against codeKey; on success it moves on to saving the number
        // rather than opening another screen.
        viewModel.checkCode(ed_code.getText().toString().trim(), codeKey).observe(this, new Observer<ResponseBody>() {
            @Override
            public void onChanged(ResponseBody responseBody) {
                if (responseBody.getCode() == 200) {
                    updateNewPhone();
                } else {
                    if (responseBody.getMsg().contains("已失效")) {
                        showShortToast(responseBody.getMsg());
                    } else {
                        showShortToast("验证码错误，请重新获取");
                    }
                    // Clearing codeKey forces a new send before the next check. The timer is
                    // cancelled so the send label, just re-enabled, keeps its default text.
                    codeKey = "";
                    isVercodeUsable(true);
                    cancelCountDownTimer();
                    ed_tel.setFocusable(true);
                    ed_tel.setFocusableInTouchMode(true);
                }
            }
        });
    }

    private void updateNewPhone() {
        // The account number comes from stored login data and is sent with the fixed
        // "DOCTOR_ANDROID" value and the trimmed new number.
        String accountNo = VertifyDataUtil.getInstance(this).getAccountNo();
        viewModel.updateNewPhoneNum(accountNo, "DOCTOR_ANDROID", ed_tel.getText().toString().trim()).observe(this, new Observer<ResponseBody>() {
            @Override
            public void onChanged(ResponseBody responseBody) {
                // The server message is shown for success and failure alike; only code 200 leads
                // to the exit signal.
                showShortToast(responseBody.getMsg());
                if (responseBody.getCode() == 200) {
                    // On API level 26 and above the provider registers its receiver and then sends
                    // the exit signal. On older versions a broadcast with the fixed action string
                    // is sent directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mExitAppProvider.registerExitAppReceiver();
                        mExitAppProvider.sendExitAppReceiver();
                    } else {
                        Intent intent = new Intent("com.kangxin.doctor.worktable.exitapp");
                        sendBroadcast(intent);
                    }
                }
            }
        });
    }

    private void cancelCountDownTimer() {
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
    }

    private void starCountDownTimer() {
        if (null == timer) {
            // Same 60 000 ms countdown with one-second ticks as the send label shows, e.g. "42s"
            // with 42 seconds left.
            timer = new CountDownTimer(60 * 1000, 1 * 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_code.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    isVercodeUsable(true);
                    // Unlocks the number field when the countdown ends so another number can be
                    // entered and sent.
                    ed_tel.setFocusable(true);
                    ed_tel.setFocusableInTouchMode(true);
                    cancelCountDownTimer();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        cancelCountDownTimer();
        super.onDestroy();

        // The provider is used only if the router lookup in the constructor returned a non-null
        // object.
        if (mExitAppProvider != null) {
            mExitAppProvider.unRegisterExitAppReceiver();
        }
    }

    @Override
    public boolean initYm() {
        return false;
    }
}
