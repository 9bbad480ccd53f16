package com.melbenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melbenor.R;

/**
 * A simple helper class to make toast creation a little more
 * consistent.
 */
public final class ToastHelper {

    /**
     * Shows a long toast with the standard "feature not implemented"
     * message.
     * 
     * @param context the current application context
     */
    public static void showFeatureNotImplemented(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.xi_toast, null);
        final TextView view = (TextView) v.findViewById(R.id.text);
        // The layout must contain a TextView with id text, or view is null and this line throws.
        view.setText(R.string.Msg_Feature_Not_Implemented);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }
}
