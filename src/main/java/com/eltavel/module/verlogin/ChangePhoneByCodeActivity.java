/*
 * Confirms the user's current phone number with an SMS code before a new number can be entered.
 * start() reads the number from the intent, shows it masked and wires the views. Tapping the code
 * label asks ChangePhoneViewModel for a code, stores the returned key in codeKey and starts a
 * 60-second countdown that blocks resending. The next button works only while the input has six
 * characters; checkCode sends the typed code with codeKey. A 200 result opens
 * ChangePhoneNewNumActivity, while any other result clears the key and resets the send label.
 */
package com.eltavel.module.verlogin;

import android.content.Intent;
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

import com.eltavel.module.verlogin.module.ChangePhoneViewModel;
import com.kangxin.common.base.ResponseBody;
import com.kangxin.common.byh.NewBaseActivity;

public class ChangePhoneByCodeActivity extends NewBaseActivity {

    private CountDownTimer timer;
    /**
     * Key returned with the sent code. Empty means no usable code has been sent, and the next
     * button refuses to check while it stays empty.
     */
    private String codeKey                                  = "";
    private TextView        tv_code;
    private EditText        ed_code;
    private Button          tv_next;
    private ChangePhoneViewModel viewModel;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_phone_code;
    }

    @Override
    public void start() {
        String num = getIntent().getStringExtra("phoneNum");
        // Keeps the first three characters and everything from index 7 on, so "12345678901"
        // becomes "123****8901". The extra must be non-null and at least 7 characters long, or
        // substring throws.
        String lastNum = num.substring(0, 3) + "****" + num.substring(7, num.length());
        TextView tv_p = findViewById(R.id.tv_p);
        tv_code = findViewById(R.id.tv_code);
        ed_code = findViewById(R.id.et_code);
        tv_next = findViewById(R.id.code_next);
        tv_p.setText(lastNum);
        // Only clickable is cleared here; the text watcher sets both clickable and enabled once
        // the code field first changes.
        tv_next.setClickable(false);

        viewModel = new ViewModelProvider(this).get(ChangePhoneViewModel.class);

        tv_code.setOnClickListener(view -> sendCode(num));

        // The countdown is cancelled before finishing so its ticks stop writing to the label of a
        // closing screen.
        findViewById(R.id.vLeftImage).setOnClickListener((view) -> {
            cancelCountDownTimer();
            finish();
        });
        tv_next.setOnClickListener((view) -> {
            // A typed code alone cannot be submitted, because codeKey stays empty until a send
            // succeeds and is cleared again after a failed check.
            if (TextUtils.isEmpty(ed_code.getText().toString().trim()) || TextUtils.isEmpty(codeKey)) {
                showShortToast("验证码错误,请重新获取");
                return;
            }
            checkCode();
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
                // Exactly six characters turns the next button on. Any other length, including
                // seven or more, turns it off again.
                if (s.length() == 6) {
                    tv_next.setClickable(true);
                    tv_next.setEnabled(true);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                    tv_next.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_select_real_blue_bg, null));
                } else {
                    tv_next.setClickable(false);
                    tv_next.setEnabled(false);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                    tv_next.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_unselect_blue_bg, null));

                }
            }
        });
    }

    private void sendCode(String num) {
        // Each tap observes a new LiveData. Every emitted key replaces codeKey, disables the send
        // label and starts the countdown if none is running.
        viewModel.getCodeByPhone(num).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                codeKey = s;
                isVercodeUsable(false);
                starCountDownTimer();
            }
        });
    }

    /**
     * Both branches restore the default label text, which the running countdown then overwrites
     * each second.
     */
    private void isVercodeUsable(boolean ready) {
        if (ready) {
            tv_code.setClickable(true);
            tv_code.setFocusable(true);
            tv_code.setEnabled(true);
            tv_code.setText(R.string.ver_getvercode);
        } else {
            tv_code.setText(R.string.ver_getvercode);
            tv_code.setClickable(false);
            tv_code.setEnabled(false);
            tv_code.setFocusable(false);
        }
    }

    private void checkCode() {
        // Sends the trimmed input together with codeKey. On failure the key is cleared so a new
        // code must be requested, and the countdown is stopped so the send label is usable at
        // once.
        viewModel.checkCode(ed_code.getText().toString().trim(),codeKey).observe(this,new Observer<ResponseBody>() {
            @Override
            public void onChanged(ResponseBody responseBody) {
                if (responseBody.getCode() == 200) {
                    showShortToast(responseBody.getMsg());
                    startActivity(new Intent(ChangePhoneByCodeActivity.this,
                            ChangePhoneNewNumActivity.class));
                } else {
                    // Server messages containing this marker text are shown as given; every other
                    // failure gets the generic retry toast.
                    if (responseBody.getMsg().contains("已失效")) {
                        showShortToast(responseBody.getMsg());
                    } else {
                        showShortToast("验证码错误，请重新获取");
                    }
                    codeKey = "";
                    isVercodeUsable(true);
                    cancelCountDownTimer();
                }

            }
        });
    }

    /**
     * Can be called repeatedly. Setting the field to null lets starCountDownTimer build a new
     * timer on the next send.
     */
    private void cancelCountDownTimer() {
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
    }

    private void starCountDownTimer() {
        // The null check stops a second send from starting a parallel timer while one is still
        // running.
        if (null == timer) {
            // Runs 60 000 ms with 1 000 ms ticks, and the label shows whole seconds left. For
            // example, 59 500 ms remaining shows "59s".
            timer = new CountDownTimer(60 * 1000, 1 * 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_code.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    // Makes the send label usable again and clears the field so a later send
                    // starts a fresh timer.
                    isVercodeUsable(true);
                    cancelCountDownTimer();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it cannot call back into views after the activity is destroyed.
        cancelCountDownTimer();
        super.onDestroy();
    }

    @Override
    public boolean initYm() {
        return false;
    }
}
