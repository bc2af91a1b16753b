package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class VideoUrl
{
@a_2
@c_2(a = "url")
private String url;
public String getUrl() {
return url;
 }
}
