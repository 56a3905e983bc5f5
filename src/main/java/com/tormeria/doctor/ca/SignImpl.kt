/*
 * Forwards a certificate request, with its activation code and callback, straight to the signet
 * library's CossApi; the callback gets the result.
 */
package com.tormeria.doctor.ca

import android.content.Context

import cn.org.bjca.signet.coss.CossApi
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack

/** The signing services, one per CA. */
object SignImpl {
    object LY {
        fun cossReqCert(context: Context, activationCode: String, callBack: CossReqCertCallBack) =
            CossApi.reqCert(context, activationCode, callBack)
    }
}
