/*
 * Dagger factory for DialogManager: the one enum constant is the factory, and get() builds a new
 * instance on each call.
 */
package com.belnelia.doctorstudio.manager;

import dagger.internal.Factory;

public enum DialogManager_Factory implements Factory<DialogManager> {
    INSTANCE;

    @Override
    public DialogManager get() {
        return new DialogManager();
    }

    public static Factory<DialogManager> create() {
        return INSTANCE;
    }
}
