/*
 * Combines the DoctorApi calls with BaseRepository typed on DoctorApi in one interface.
 */
package com.belnelia.doctorstudio.http.rest.doc;

import com.belnelia.doctorstudio.http.rest.BaseRepository;

public interface DoctorRepository extends DoctorApi, BaseRepository<DoctorApi>{
}
