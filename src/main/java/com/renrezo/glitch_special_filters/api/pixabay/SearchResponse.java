package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.util.List;

public class SearchResponse {
@a_2
@c_2(a = "message")
private String message;
@a_2
@c_2(a = "Data")
private List<PixabayHit> data = null;

public String getMessage() {
return message;
}


public List<PixabayHit> getData() {
return data;
}
}
