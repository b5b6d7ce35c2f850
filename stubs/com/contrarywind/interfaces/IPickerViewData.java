// Stand-in for Android-PickerView's (com.contrarywind) IPickerViewData, which no registry serves:
// an item of an options picker tells the wheel what text to show for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
