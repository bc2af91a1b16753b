/*
 * Retrofit endpoint that POSTs the search text as the name query, with fixed paging and type
 * values, and parses the reply as SearchResponse.
 */
package com.renrezo.glitch_special_filters.api.pixabay;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PixabayService {

    @POST(value = "pixabay/searchdb.php?page=10&per_page=20&type=2")
    retrofit2.Call<SearchResponse> search(@Query(value = "name") String text);
}
