/*
 * Exposes the underlying API object of type T that a repository wraps.
 */
package com.belnelia.doctorstudio.http.rest;

public interface BaseRepository<T> {

    T getApi();

}
