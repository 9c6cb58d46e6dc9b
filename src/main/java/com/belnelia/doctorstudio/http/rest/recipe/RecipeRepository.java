package com.belnelia.doctorstudio.http.rest.recipe;

import com.belnelia.doctorstudio.http.rest.BaseRepository;

/**
 * 处方接口
 */

public interface RecipeRepository extends RecipeApi, BaseRepository<RecipeApi> {
}
