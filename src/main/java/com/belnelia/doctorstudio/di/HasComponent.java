package com.belnelia.doctorstudio.di;

/**
 * By implementing this interface an Activity exposes its {@link C} with the outside world.
 *
 */
public interface HasComponent<C> {
    /**
     * Lets code that only knows the host reach its component without depending on the concrete
     * host class.
     */
    C getComponent();
}
