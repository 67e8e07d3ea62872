// Stand-in for Android-PickerView / WheelView (com.contrarywind): IPickerViewData, an item that gives its own
// label.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
