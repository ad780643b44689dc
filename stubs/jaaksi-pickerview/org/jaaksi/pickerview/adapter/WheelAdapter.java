// Stand-in for jaaksi pickerview 1.x (org.jaaksi.pickerview.adapter.WheelAdapter).
package org.jaaksi.pickerview.adapter;

public interface WheelAdapter<T> {

    int getItemCount();

    T getItem(int index);
}
