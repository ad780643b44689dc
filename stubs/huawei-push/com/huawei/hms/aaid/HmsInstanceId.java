// Stand-in for Huawei HMS push (com.huawei.hms.aaid.HmsInstanceId): there is no HMS Core here, so a
// token request fails with ApiException and no token is ever issued.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    /** Status code HMS gives when HMS Core is not available. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 907135003;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        // Always throws here; with HMS Core present, getToken returns a token.
        throw new ApiException(ERROR_SERVICE_UNAVAILABLE, "HMS Core is not available");
    }
}
