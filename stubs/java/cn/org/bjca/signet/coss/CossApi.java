// Stand-in for the CA's SDK, which can't be had here: a certificate request succeeds
// ("0x00000000") for a non-blank activation code and fails for a blank one.
package cn.org.bjca.signet.coss;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

public class CossApi {

    public static void reqCert(Context context, String activationCode, CossReqCertCallBack callBack) {
        if (activationCode.trim().isEmpty()) {
            callBack.onCossReqCert(new CossReqCertResult("0x81200003", "激活码无效"));
        } else {
            callBack.onCossReqCert(new CossReqCertResult("0x00000000", "证书申请成功"));
        }
    }
}
