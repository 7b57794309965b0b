package com.quarirex.android.views.scale;

/**
 * Told about the value of a {@link RulerValuePicker}.
 */
public interface RulerValuePickerListener {

    /** The ruler came to rest on {@code selectedValue}. */
    void onValueChange(int selectedValue);

    /** The ruler is moving and passes {@code selectedValue}. */
    void onIntermediateValueChange(int selectedValue);
}
