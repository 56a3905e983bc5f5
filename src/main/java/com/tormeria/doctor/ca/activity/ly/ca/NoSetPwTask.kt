package com.tormeria.doctor.ca.activity.ly.ca

import android.content.Context

import com.kangxin.common.byh.util.VertifyDataUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/** Hears how a CA enrolment ended: 1 on success, 2 on failure. */
interface CaRzStatusListener {
    fun caRzStatus(status: Int, msg: String, certSubjectId: String, signUrl: String)
}

/** CA enrolment of the logged-in doctor. start(): no signing PIN set; rz(): re-certification. */
class NoSetPwTask(val mContext: Context, val status: CaRzStatusListener) {

    fun start() {
        doctorInfo().subscribe({ activationCode().subscribe(NoSetPwNextCallback(this, it)) },
            { status.caRzStatus(2, "认证失败", "", "") })
    }

    fun rz() {
        doctorInfo().subscribe(RzNextTask(this))
    }

    private fun doctorInfo() = CaApi.API.doctorInfo(accountNo()).observeOn(AndroidSchedulers.mainThread())

    fun activationCode() = CaApi.API.activationCode(accountNo()).observeOn(AndroidSchedulers.mainThread())

    private fun accountNo() = VertifyDataUtil.getInstance(mContext).accountNo
}
