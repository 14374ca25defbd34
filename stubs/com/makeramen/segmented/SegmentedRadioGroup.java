/*
 * Lets layouts that name this class inflate.
 */
package com.makeramen.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Stand-in for the outside SegmentedRadioGroup, which no registry serves: a plain RadioGroup
 * with the constructor that layout inflation calls.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
