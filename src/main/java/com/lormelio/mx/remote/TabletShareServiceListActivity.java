/*
 * Tablet variant of the share list: it sets useTabletLayout before super.onCreate, so the base
 * class uses the tablet layout on tablet devices, and then assigns and starts a new
 * ServiceListLoader.
 */
package com.lormelio.mx.remote;

import android.os.Bundle;

import unnamed.ServiceListLoader;

public class TabletShareServiceListActivity extends ShareServiceListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.useTabletLayout = true;
		super.onCreate(savedInstanceState);
		adapter = new ServiceListLoader(this, this);
		adapter.executeTask(new Void[0]);
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

}
