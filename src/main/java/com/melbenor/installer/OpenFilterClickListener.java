/*
 * Row click handler on the categories screen that opens the filtered package list for one
 * category. It passes the device id and the category's name, link and message as intent extras.
 */
package com.melbenor.installer;

import android.content.Intent;
import android.view.View;

import com.melbenor.database.Parsable;
import com.melbenor.database.StatusInfo;

final class OpenFilterClickListener implements View.OnClickListener {

    final PackagesListActivities.PackagesCategories activity;
    private final Parsable filterItem;

    OpenFilterClickListener(final PackagesListActivities.PackagesCategories activity, final Parsable filterItem) {
        this.activity = activity;
        this.filterItem = filterItem;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PackagesListActivities.PackagesByFilter.class);
        intent.putExtra("AbstractCategoriesListActivity.deviceKey", activity.device.getId());
        // The item is held as a Parsable but must be a StatusInfo here; any other type throws
        // ClassCastException at click time, not at construction.
        intent.putExtra("AbstractCategoriesListActivity.filterLabel", ((StatusInfo)filterItem).getName());
        intent.putExtra("AbstractCategoriesListActivity.filterLink", ((StatusInfo)filterItem).getLink());
        intent.putExtra("AbstractCategoriesListActivity.filterMessage", ((StatusInfo)filterItem).getMessage());
        activity.startActivity(intent);
    }
}
