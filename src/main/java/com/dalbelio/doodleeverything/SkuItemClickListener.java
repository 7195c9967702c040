/*
 * Records the tapped row as the activity's selectedSkuDetail, which the buy and consume buttons
 * act on, and marks the row as selected.
 */
package com.dalbelio.doodleeverything;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class SkuItemClickListener implements AdapterView.OnItemClickListener
{
	final GameActivity activity;

	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		view.setSelected(true);
		// The cast expects the adapter to hold SkuDetail items, as built by updateList.
		activity.selectedSkuDetail = (SkuDetail)parent.getItemAtPosition(position);
	}

	SkuItemClickListener(GameActivity activity) {
		this.activity = activity;
	}
}
