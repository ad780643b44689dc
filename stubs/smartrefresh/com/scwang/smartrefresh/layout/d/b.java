// Stand-in for SmartRefreshLayout 1.0.x DensityUtil under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.d.b): a(dp) = dp2px.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class b {

    public static int a(float dpValue) {
        return DensityUtil.dp2px(dpValue);
    }
}
