// Stand-in for versionchecklib v2's ForceUpdateListener (com.allenliu.versionchecklib.v2.callback),
// which no registry serves: set on a mandatory update; called when the user declines or abandons it.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
