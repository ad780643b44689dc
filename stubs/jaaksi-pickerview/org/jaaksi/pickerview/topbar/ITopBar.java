// Stand-in for jaaksi pickerview 1.x (org.jaaksi.pickerview.topbar.ITopBar).
package org.jaaksi.pickerview.topbar;

import android.view.View;
import android.widget.TextView;

public interface ITopBar {

    View getTopBarView();

    View getBtnCancel();

    View getBtnConfirm();

    TextView getTitleView();
}
