// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.a.h): a(listener) sets a listener, a(boolean) = setEnableLoadmore,
// l() = finishRefresh, m() = finishLoadmore, p() = autoRefresh.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.a_2;
import com.scwang.smartrefresh.layout.c.c;

public interface h {

    h a(c listener);

    h a(a_2 listener);

    h a(boolean enableLoadmore);

    h l();

    h m();

    boolean p();
}
