/*
 * Wraps one PackagesFilterView that is built and loaded in the constructor for a given device.
 * createView returns that same instance on every call, so the view is created and loaded only once
 * per item.
 */
package com.melbenor.installer;

import android.content.Context;
import android.view.View;

import com.melbenor.listitem.ViewOnlyItem;
import com.melbenor.database.Device;

public final class PackagesFilterItem extends ViewOnlyItem {

    protected Context context;
    protected Device filter;
    protected View view;

    public PackagesFilterItem(Context context, Device device) {
        this.context = context;
        filter = device;
        // The device is set before retry so the view draws from that device.
        view = new PackagesFilterView(context);
        ((PackagesFilterView)view).setDevice(filter);
        ((PackagesFilterView)view).retry();
    }

    @Override
    public final View createView() {
        return view;
    }
}
