/*
 * Tablet version of the repository service list. It sets finishOnSelect and useTabletLayout before
 * the parent's onCreate runs, then creates a ServiceListLoader as the adapter and starts its task.
 * Search requests are ignored.
 */
package com.lormelio.mx.tablet;

import android.os.Bundle;

import com.lormelio.mx.remote.RepositoryServiceListActivity;

import unnamed.ServiceListLoader;

public class TabletRepositoryServiceListActivity extends RepositoryServiceListActivity
{
  @Override
    public void onCreate(Bundle savedInstanceState)
  {
    finishOnSelect = false;
    useTabletLayout = true;
    super.onCreate(savedInstanceState);

    adapter = new ServiceListLoader(this, this);
    adapter.executeTask(new Void[0]);
  }

  @Override
    public boolean onSearchRequested()
  {
    return false;
  }

}
