/*
 * Combines ProfileApi with BaseRepository typed on ProfileApi in one interface.
 */
package com.belnelia.doctorstudio.http.rest.profile;

import com.belnelia.doctorstudio.http.rest.BaseRepository;

public interface ProfileRepository extends ProfileApi, BaseRepository<ProfileApi>{
}
