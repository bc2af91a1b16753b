/*
 * Gson model of a hit's videos object, of which only the medium variant is mapped.
 */
package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoVariants
{

@Expose
@SerializedName(value = "medium")
private VideoUrl medium;
public VideoUrl getMedium() {
return medium;
}
}
