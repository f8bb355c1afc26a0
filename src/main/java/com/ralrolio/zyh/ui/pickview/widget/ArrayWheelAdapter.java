/*
 * Presents a list to a WheelView, showing each item's toString().
 */
package com.ralrolio.zyh.ui.pickview.widget;

import java.util.List;

/**
 * Wheel adapter over a list; each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private List<T> items;

	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes return null instead of throwing; WheelView.onDraw asks for rows
		// past both ends and skips the nulls.
		if (index >= 0 && index < items.size()) {
			return items.get(index).toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
