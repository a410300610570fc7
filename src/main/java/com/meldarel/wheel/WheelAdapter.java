/*
 * Supplies a wheel's items as strings by index, with a count and maximum length.
 */
package com.meldarel.wheel;

/**
 * 定义WheelView适配器
 *
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
