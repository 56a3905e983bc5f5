/*
 * Begins a password reset by confirming the phone number passed in the intent with an SMS code.
 * initViews shows the number masked, enables the send label when the number is a valid mobile
 * number and ties a CountDownTimeUtil to that label. Sending goes through
 * ForgetSendVerifyCodePersent, whose receiveResult callback stores mAuthKey. onButterKnifeBtnClick
 * checks the key, number and code, then asks ValidatePhoneAndCodePresent to validate.
 * getValidatePhoneAndCodeOk opens ResetPasswordActivity with the number. mAuthKey is the state
 * linking the two presenter round trips.
 */
package com.eltavel.module.verlogin;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.module.verlogin.present.ForgetSendVerifyCodePersent;
import com.eltavel.module.verlogin.present.ValidatePhoneAndCodePresent;
import com.eltavel.module.verlogin.present.inter.IValidatePhoneCodePresent;
import com.eltavel.module.verlogin.view.IForgetSendVercodeView;
import com.eltavel.module.verlogin.view.IValidatePhoneAndCodeView;
import com.kangxin.common.base.ResponseBody;
import com.kangxin.common.byh.NewBaseActivity;
import com.kangxin.common.byh.entity.response.LoginSuccess;
import com.kangxin.common.byh.util.CountDownTimeUtil;
import com.kangxin.common.util.StringsUtils;
import com.kangxin.util.common.VerifyUtil;

public class ForgetPassWordActivity extends NewBaseActivity implements IForgetSendVercodeView, IValidatePhoneAndCodeView {

    private TextView             mRealNameEdit;
    private TextView             mVercodeTv;
    private EditText             mVercodeEdit;
    private TextView             mErrNoticeTv;

    /**
     * Null until receiveResult gets a non-null result; submitting is refused while it is empty.
     */
    private String                      mAuthKey;
    private ForgetSendVerifyCodePersent mForgetSendVerifyCodePersent;
    private IValidatePhoneCodePresent   mValidatePhoneCodePresent;
    private CountDownTimeUtil           mCountDownUtil;
    private String                      mPhoneNum;
    /**
     * Number used for the reset, set on each submit and passed to the next screen.
     */
    private String                      mPhoneNumEdit;
    private TextView tvCommit;

    @Override
    public void start() {
        mForgetSendVerifyCodePersent = new ForgetSendVerifyCodePersent(this);
        mValidatePhoneCodePresent = new ValidatePhoneAndCodePresent(this);
        // The extra is read without a check, and initViews cuts it with substring. It must
        // therefore be non-null and at least 7 characters long.
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        initViews();
    }
    
    private void initViews() {

        mRealNameEdit = findViewById(R.id.et_real_name);

        mVercodeTv = findViewById(R.id.tv_vercode);

        mVercodeEdit = findViewById(R.id.edt_vercode);

        mErrNoticeTv = findViewById(R.id.err_notice);

        tvCommit = findViewById (R.id.bt_submit);

        // The countdown runs 60 seconds on the send label, with the primary color for both color
        // arguments.
        mCountDownUtil = new CountDownTimeUtil(mVercodeTv).setCountDownMillis(60 * 1000).setCountDownColor(R.color.colorPrimary, R.color.colorPrimary);
        String p1 = mPhoneNum.substring(0, 3);
        String p2 = mPhoneNum.substring(7, mPhoneNum.length());
        String pNum = p1 + "****" + p2;
        mRealNameEdit.setText(pNum);

        // The send label starts usable only for a number that passes the mobile-number check.
        if (VerifyUtil.isMobilePhoneNumber(mPhoneNum)) {
            isVercodeUsable(true);
        } else {
            isVercodeUsable(false);
        }

        // When the countdown ends the label is re-enabled if there is a non-empty number to send
        // to.
        mCountDownUtil.setOnDownEndListener(() -> {
            String phoneNum;
            if (TextUtils.isEmpty(mPhoneNum)) {
                phoneNum = mRealNameEdit.getText().toString().trim();
            } else {
                phoneNum = mPhoneNum;
            }
            if (!TextUtils.isEmpty(phoneNum)) {
                isVercodeUsable(true);
            } else {
                isVercodeUsable(false);
            }
        });

        // Sends to the resolved number, then starts the countdown without waiting for the
        // presenter's result. The final isVercodeUsable(false) overrides the branch above, so the
        // label is always disabled after a tap.
        mVercodeTv.setOnClickListener(view -> {
            String phoneNum;
            if (TextUtils.isEmpty(mPhoneNum)) {
                phoneNum = mRealNameEdit.getText().toString().trim();
            } else {
                phoneNum = mPhoneNum;
            }
            if (!TextUtils.isEmpty(phoneNum)) {
                isVercodeUsable(true);
            } else {
                isVercodeUsable(false);
            }
            mForgetSendVerifyCodePersent.receiveByVercode(phoneNum);
            mCountDownUtil.start();
            isVercodeUsable(false);
        });

        addEdtChangeListener();

        findViewById(R.id.vLeftImage).setOnClickListener((view) -> {
            finish();
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_pass_word;
    }

    public void onButterKnifeBtnClick(View view) {
        // Runs its checks in order: auth key present, number non-empty, number valid, code
        // non-empty. The first failure stops the submit. A missing key shows a toast, and the
        // others show text in mErrNoticeTv.
        if (TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumEdit = mRealNameEdit.getText().toString().trim();
        } else {
            mPhoneNumEdit = mPhoneNum;
        }

        String vercode = mVercodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(mAuthKey)) {
            ToastUtils.showLong(StringsUtils.getString(R.string.verlogin_qingxianfasongyanzhengma));
            return;
        }

        if (TextUtils.isEmpty(mPhoneNumEdit)) {
            mErrNoticeTv.setVisibility(View.VISIBLE);
            mErrNoticeTv.setText(StringsUtils.getString(R.string.verlogin_shoujihaobunengweikong));
            return;
        }

        if (!VerifyUtil.isMobilePhoneNumber(mPhoneNumEdit)) {
            mErrNoticeTv.setVisibility(View.VISIBLE);
            mErrNoticeTv.setText(getResources().getString(R.string.forget_phone_error_tips));
            return;
        }

        if (TextUtils.isEmpty(vercode)) {
            mErrNoticeTv.setVisibility(View.VISIBLE);
            mErrNoticeTv.setText(StringsUtils.getString(R.string.verlogin_yanzhengmabunengweikong));
            return;
        }

        // Only the code and auth key go to the validator. The number is kept in mPhoneNumEdit for
        // the reset screen.
        mValidatePhoneCodePresent.getValidatePhoneCodePresenter(vercode, mAuthKey, true);
    }

    private void addEdtChangeListener() {
        mVercodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error notice. Six trimmed characters change only the submit
                // background, not whether it can be clicked.
                mErrNoticeTv.setVisibility(View.GONE);
                if (s.toString().trim().length() == 6) {
                    tvCommit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_select_real_blue_bg, null));
                } else {
                    tvCommit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bt_unselect_blue_bg, null));
                }
            }
        });
    }

    /**
     * Besides the label's own state, this also switches CountDownTimeUtil's usable flag, so both
     * stay in step.
     */
    private void isVercodeUsable(boolean ready) {
        if (ready) {
            mCountDownUtil.setUsable(true);
            mVercodeTv.setClickable(true);
            mVercodeTv.setEnabled(true);
            mVercodeTv.setFocusable(true);
            mVercodeTv.setText(R.string.ver_getvercode);
        } else {
            mCountDownUtil.setUsable(false);
            mVercodeTv.setText(R.string.ver_getvercode);
            mVercodeTv.setClickable(false);
            mVercodeTv.setEnabled(false);
            mVercodeTv.setFocusable(false);
        }
    }

    @Override
    public void receiveResult(LoginSuccess loginSuccess) {
        // A null result leaves any earlier mAuthKey unchanged.
        if (loginSuccess == null) {
            return;
        }
        mAuthKey = loginSuccess.getAuthKey();
    }

    @Override
    public void getValidatePhoneAndCodeOk(ResponseBody responseBody) {
        // Passes on mPhoneNumEdit from the last submit that reached validation.
        showShortToast(responseBody.getMsg());
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("phoneNum", mPhoneNumEdit);
        startActivity(intent);
    }

    @Override
    public boolean initYm() {
        return false;
    }
}
