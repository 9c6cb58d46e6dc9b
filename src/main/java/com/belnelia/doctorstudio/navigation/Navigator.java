/*
 * Starts activities from a caller's context, doing nothing when the target class or intent is
 * null.
 */
package com.belnelia.doctorstudio.navigation;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Navigator {

    @Inject
    public Navigator() {
    }

    /**
     * Builds a plain explicit intent with no extras or flags; callers that need either use the
     * Intent overload.
     */
    public void navigateTo(Context context, Class cls) {
        if (cls != null) {
            context.startActivity(new Intent(context, cls));
        }
    }

    public void navigateTo(Context context, Intent intent) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
