// Stand-in for the NumberPickerView library, which is not served: the platform's NumberPicker does
// the work, with the one method the app calls that it names otherwise.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinAndMaxShowIndex(int minShowIndex, int maxShowIndex) {
        setMinValue(minShowIndex);
        setMaxValue(maxShowIndex);
    }
}
