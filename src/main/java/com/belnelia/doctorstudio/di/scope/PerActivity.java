/*
 * Dagger scope annotation, kept at runtime, for one-instance-per-component bindings.
 */
package com.belnelia.doctorstudio.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
