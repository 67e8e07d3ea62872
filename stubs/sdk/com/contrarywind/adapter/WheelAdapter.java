// Stand-in for Android-PickerView / WheelView (com.contrarywind): WheelAdapter, the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    /** Index of the first item equal to o, or -1. */
    default int indexOf(T o) {
        // The library declares indexOf abstract, so each adapter implements it there; this stub
        // adds a default linear search.
        for (int i = 0; i < getItemsCount(); i++) {
            T item = getItem(i);
            if (item == null ? o == null : item.equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
