// Stand-in for ChipsLayoutManager's IChildGravityResolver
// (com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver): getItemGravity(position) is
// the gravity of the item inside its row.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {

    int getItemGravity(int position);
}
