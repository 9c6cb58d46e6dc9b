// Stand-in for the Hyphenate chat SDK's EasyUtils: small helpers around activities.
package com.hyphenate.util;

import android.app.Activity;

public class EasyUtils {

    /** True when the activity is the only one in its task: it is shown, so being the task's root means nothing is below it. */
    public static boolean isSingleActivity(Activity activity) {
        return activity.isTaskRoot();
    }
}
