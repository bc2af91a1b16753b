/*
 * Gson model of one search hit, holding its picture_id string and its nested videos object mapped
 * to VideoVariants.
 */
package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PixabayHit {

@Expose
@SerializedName(value = "picture_id")
private String pictureId;
@Expose
@SerializedName(value = "videos")
private VideoVariants videos;

public String getPictureId() {
return pictureId;
}

public VideoVariants getVideos() {
return videos;
}

}
