/*
 * Combines PatientApi with BaseRepository typed on PatientApi in one interface.
 */
package com.belnelia.doctorstudio.http.rest.patient;

import com.belnelia.doctorstudio.http.rest.BaseRepository;

public interface PatientRepository extends PatientApi, BaseRepository<PatientApi> {
}
