/*
 * Maps device model ids to display names, reading two string-array resources as parallel lists.
 */
package com.melbenor.settings;

import android.content.Context;

import com.melbenor.R;

import java.util.Arrays;

public final class DeviceModels {
    /**
     * Finds the id's index in the id array and returns the name at that same index; an unknown id
     * gives an empty string. Both arrays must have the same length and order.
     */
    public static String getModelName(final String modelId, final Context context) {
        String result = "";
        final int modelIdx = Arrays.asList(getModelIds(context)).indexOf(modelId);
        if (modelIdx >= 0) {
            result = getModelNames(context)[modelIdx];
        }
        return result;
    }

    public static String[] getModelNames(final Context context) {
        return context.getResources().getStringArray(R.array.modelList);
    }

    public static String[] getModelIds(final Context context) {
        return context.getResources().getStringArray(R.array.modelIdList);
    }
}
