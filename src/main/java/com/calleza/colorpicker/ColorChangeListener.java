/*
 * Receives each colour that ColorPicker computes from a touch, as a colour int.
 */
package com.calleza.colorpicker;

public interface ColorChangeListener {
    void onChangeColor(int color);
}
