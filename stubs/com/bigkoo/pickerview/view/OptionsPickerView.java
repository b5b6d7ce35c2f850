// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which no registry
// serves: one to three linked wheels (e.g. province, its cities, the city's areas). Changing a wheel
// refills the wheels after it, keeping their index where it still fits. Submit reports the chosen
// index of each wheel.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    /**
     * The wheels are platform NumberPickers, whereas Android-PickerView draws its own WheelView,
     * so behaviour that comes from that view class is not reproduced here.
     */
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel3 = newWheel();
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel2());
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel3());
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wheel2.setVisibility(options2Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        wheel3.setVisibility(options3Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        setWheelValues(wheel1, texts(options1Items), 0, false);
        fillWheel2();
    }

    private void fillWheel2() {
        if (mOptions2Items != null) {
            int i1 = wheel1.getValue();
            setWheelValues(wheel2, texts(i1 < mOptions2Items.size() ? mOptions2Items.get(i1) : null), wheel2.getValue(), false);
        }
        fillWheel3();
    }

    private void fillWheel3() {
        if (mOptions3Items != null) {
            int i1 = wheel1.getValue();
            int i2 = wheel2.getValue();
            List<List<T>> level = i1 < mOptions3Items.size() ? mOptions3Items.get(i1) : null;
            setWheelValues(wheel3, texts(level != null && i2 < level.size() ? level.get(i2) : null), wheel3.getValue(), false);
        }
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The view argument is always null here, whereas the library hands the listener the
            // view that was clicked to submit.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    mOptions2Items == null ? 0 : wheel2.getValue(),
                    mOptions3Items == null ? 0 : wheel3.getValue(), null);
        }
    }
}
