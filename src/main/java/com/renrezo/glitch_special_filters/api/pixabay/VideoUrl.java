/*
 * Gson model holding the url string of a single video variant.
 */
package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoUrl
{
@Expose
@SerializedName(value = "url")
private String url;
public String getUrl() {
return url;
 }
}
