// Stand-in for ChipsLayoutManager's IChildGravityResolver under the obfuscated name the app uses
// (com.beloo.widget.chipslayoutmanager.a.n): a(position) = getItemGravity, the gravity of the item
// inside its row.
package com.beloo.widget.chipslayoutmanager.a;

public interface n {

    int a(int position);
}
