package com.renrezo.glitch_special_filters.api.pixabay;

import e.b.o;
import e.b.t;

public interface PixabayService {

    @o(a = "pixabay/searchdb.php?page=10&per_page=20&type=2")
    e.b_2<SearchResponse> search(@t(a = "name") String text);
}
