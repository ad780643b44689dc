// Stand-in for SmartRefreshLayout 1.0.x OnRefreshListener under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.c.c).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface c {

    void onRefresh(h refreshlayout);
}
