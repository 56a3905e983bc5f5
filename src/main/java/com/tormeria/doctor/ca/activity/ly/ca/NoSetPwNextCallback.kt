/*
 * Takes the response carrying an activation code. A null code shows a toast and ends the flow with
 * no status report. Otherwise its string form goes to SignImpl.LY.cossReqCert, and
 * NoSetPwCertCallback turns that result into a status.
 */
package com.tormeria.doctor.ca.activity.ly.ca

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.SignImpl
import com.tormeria.doctor.ca.activity.ly.resp.DoctorInfoModel
import com.kangxin.common.base.ResponseBody
import com.kangxin.common.byh.widget.ProgressObserverOV3

class NoSetPwNextCallback(val outer: NoSetPwTask, val doctorInfo: ResponseBody<DoctorInfoModel>) :
    ProgressObserverOV3<ResponseBody<Any>>() {
    override fun attachContext(): Context = outer.mContext

    override fun next(t: ResponseBody<Any>) {
        if (t.data == null) {
            ToastUtils.showShort("激活码为空")
            return
        }
        // The result goes to NoSetPwCertCallback, which reads outer and doctorInfo from this.
        SignImpl.LY
            .cossReqCert(
                outer.mContext,
                t.data!!.toString(),
                NoSetPwCertCallback(this)
                )
    }

    override fun reqErr(code: Int, errCode: String?, msg: String?) {
        // This path never reads doctorInfo, so, unlike the certificate callback, it does not
        // depend on doctorInfo having data.
        outer.status.caRzStatus(2,"认证失败","","")
    }
}
