/*
 * Request bean pairing the device id string did with the package name string pkg; both are null
 * until set and are stored without any check.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Reports the device id of a package.
 */
public class ReportDidReqBean extends BaseReqBean {

    private static final long serialVersionUID = 25605992495915171L;

    private String did;
    private String pkg;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
