/*
 * Dialog button listener with an empty click handler, returned by
 * DialogUtils.createDismissListener.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public final void onClick (DialogInterface dialog, int which) {
    }
}
