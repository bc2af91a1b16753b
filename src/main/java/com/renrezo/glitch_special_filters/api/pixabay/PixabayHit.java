package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class PixabayHit {

@a_2
@c_2(a = "picture_id")
private String pictureId;
@a_2
@c_2(a = "videos")
private VideoVariants videos;

public String getPictureId() {
return pictureId;
}

public VideoVariants getVideos() {
return videos;
}

}
