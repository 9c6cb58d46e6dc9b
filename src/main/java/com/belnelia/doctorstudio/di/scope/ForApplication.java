/*
 * Marker annotation placed on the App provider in AppModule to tag that binding.
 */
package com.belnelia.doctorstudio.di.scope;

public @interface ForApplication {
}
