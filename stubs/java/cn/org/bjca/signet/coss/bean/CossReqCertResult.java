// Stand-in for the CA's SDK, which can't be had here: the result of a certificate request.
package cn.org.bjca.signet.coss.bean;

public class CossReqCertResult {

    public String errCode;
    public String errMsg;

    public CossReqCertResult(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
