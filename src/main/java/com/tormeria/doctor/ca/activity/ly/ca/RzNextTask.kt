/*
 * Shows the progress dialog over the parent's context while doctor info loads. It then passes the
 * whole reply, whatever its code, along with itself to RzNextCallback. A failed request reports
 * status 2 with empty certificate fields.
 */
package com.tormeria.doctor.ca.activity.ly.ca

import android.content.Context

import com.kangxin.common.base.ResponseBody
import com.kangxin.common.byh.widget.ProgressObserverOV3
import com.tormeria.doctor.ca.activity.ly.resp.DoctorInfoModel

/** Re-certification: with the doctor info, asks for an activation code for RzNextCallback. */
class RzNextTask(val parent: NoSetPwTask) : ProgressObserverOV3<ResponseBody<DoctorInfoModel>>() {
    override fun attachContext(): Context = parent.mContext

    override fun next(t: ResponseBody<DoctorInfoModel>) {
        parent.activationCode().subscribe(RzNextCallback(this, t))
    }

    override fun reqErr(code: Int, errCode: String?, msg: String?) {
        parent.status.caRzStatus(2, "认证失败", "", "")
    }
}
