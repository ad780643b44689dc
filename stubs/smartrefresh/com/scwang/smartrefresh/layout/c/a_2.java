// Stand-in for SmartRefreshLayout 1.0.x OnLoadmoreListener under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.c.a_2).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface a_2 {

    void onLoadmore(h refreshlayout);
}
