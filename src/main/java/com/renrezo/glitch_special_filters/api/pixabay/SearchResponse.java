/*
 * Gson model of the search reply, holding a message string and the list of hits under the Data
 * key. getData returns null when Data is absent, so callers must check for it.
 */
package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
@Expose
@SerializedName(value = "message")
private String message;
@Expose
@SerializedName(value = "Data")
private List<PixabayHit> data = null;

public String getMessage() {
return message;
}


public List<PixabayHit> getData() {
return data;
}
}
