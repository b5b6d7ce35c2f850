// Stand-in for versionchecklib v2's CustomVersionDialogListener (com.allenliu.versionchecklib.v2.callback),
// which no registry serves: makes the app's own "new version" dialog. A view in it with the id
// versionchecklib_version_dialog_commit starts the download.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
