/*
 * Follows the same flow as NoSetPwNextCallback, reached through RzNextTask, with the certificate
 * result handled inline. The activation code is passed to SignImpl.LY.cossReqCert. The result is
 * reported through parent.parent.status, with doctorInfo supplying the subject ID and sign URL.
 */
package com.tormeria.doctor.ca.activity.ly.ca

import android.content.Context

import cn.org.bjca.signet.coss.bean.CossReqCertResult
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.SignImpl
import com.tormeria.doctor.ca.activity.ly.resp.DoctorInfoModel
import com.kangxin.common.base.ResponseBody
import com.kangxin.common.byh.widget.ProgressObserverOV3

class RzNextCallback(
    private val parent: RzNextTask,
    val doctorInfo:ResponseBody<DoctorInfoModel>
) : ProgressObserverOV3<ResponseBody<Any>>() {
    /**
     * Uses the same context that is passed to cossReqCert below, taken from the task's own parent.
     */
    override fun attachContext(): Context = parent.parent.mContext

    override fun next(t: ResponseBody<Any>) {
        // A null code toasts and returns without any caRzStatus call, so the caller receives no
        // status on this path.
        if (t.data == null) {
            ToastUtils.showShort("激活码为空")
            return
        }
        SignImpl.LY
            .cossReqCert(parent.parent.mContext,t.data!!.toString(), object :CossReqCertCallBack{
                override fun onCossReqCert(result: CossReqCertResult) {
                    ToastUtils.showShort(result.errMsg)
                    // Only this exact code reports status 1 with the sign URL. Any other code
                    // reports 2 with an empty URL. Both throw when doctorInfo has no data.
                    if (result.errCode == "0x00000000")
                    {
                      parent.parent.status.caRzStatus(1,"认证成功",doctorInfo.data!!.certSubjectId,doctorInfo.data.signUrl)
                    }
                    else{
                        parent.parent.status.caRzStatus(2,"认证失败",doctorInfo.data!!.certSubjectId,"")
                    }
                }
            })
    }

    /**
     * A request failure reports status 2 with an empty subject ID and URL, without touching
     * doctorInfo.
     */
    override fun reqErr(code: Int, errCode: String?, msg: String?) {
        parent.parent.status.caRzStatus(2,"认证失败","","")
    }
}
