// Stand-in for the CA's SDK, which can't be had here: hears the result of a certificate request.
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;

public interface CossReqCertCallBack {

    void onCossReqCert(CossReqCertResult result);
}
