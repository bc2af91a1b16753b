package com.renrezo.glitch_special_filters.api.pixabay;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class VideoVariants
{

@a_2
@c_2(a = "medium")
private VideoUrl medium;
public VideoUrl getMedium() {
return medium;
}
}
