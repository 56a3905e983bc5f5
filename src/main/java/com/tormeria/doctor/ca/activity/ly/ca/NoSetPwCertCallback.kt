package com.tormeria.doctor.ca.activity.ly.ca

import cn.org.bjca.signet.coss.bean.CossReqCertResult
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack

import com.blankj.utilcode.util.ToastUtils

class NoSetPwCertCallback(private val parent:NoSetPwNextCallback) : CossReqCertCallBack {
    override fun onCossReqCert(result: CossReqCertResult) {
        ToastUtils.showShort(result.errMsg)
        // Only this exact code reports status 1. Any other code reports 2. errMsg is toasted
        // either way, and both paths throw if doctorInfo has no data.
        if (result.errCode == "0x00000000")
        {
            parent.outer.status.caRzStatus(1,"认证成功",parent.doctorInfo.data!!.certSubjectId,parent.doctorInfo.data.signUrl)
        }
        else{
            parent.outer.status.caRzStatus(2,"认证失败",parent.doctorInfo.data!!.certSubjectId,"")
        }
    }
}
