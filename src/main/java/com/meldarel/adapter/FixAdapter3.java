/*
 * Shows the same rows as FixAdapter1 on each repair tab. The index argument is accepted, but only
 * aq and list go to the parent.
 */
package com.meldarel.adapter;

import com.androidquery.AQuery;
import com.meldarel.model.Fix;

import java.util.ArrayList;

/**
 * My repairs, one tab each: index 1 未完, 2 完成. Both tabs show the same row as FixAdapter1.
 */
public class FixAdapter3 extends FixAdapter1 {

	public FixAdapter3(AQuery aq, ArrayList<Fix> list, int index) {
		super(aq, list);
	}
}
