/*
 * Button handler that cancels the dialog it belongs to; any cancel listener on that dialog runs as
 * a result.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
