#!/bin/sh
# Makes the catalogue's short clips (stubs/search/clips/*.mp4) and their pictures (the first frame,
# *.jpg) with ffmpeg; run from any folder.
set -e
cd "$(dirname "$0")/clips"
clip() { # name source size seconds [audio]
    audio=""
    [ -n "$5" ] && audio="-f lavfi -i sine=frequency=$5:duration=$4 -c:a aac -b:a 24k -ac 1"
    ffmpeg -v error -y -f lavfi -i "$2=size=$3:rate=10" $audio -t $4 \
        -c:v libx264 -preset veryslow -crf 40 -pix_fmt yuv420p -movflags +faststart "$1.mp4"
    ffmpeg -v error -y -i "$1.mp4" -frames:v 1 -q:v 8 "$1.jpg"
}
clip city_lights testsrc 320x180 2
clip ocean_waves smptebars 240x240 3 330
clip mountain_sunrise cellauto 180x320 1.5
clip neon_city rgbtestsrc 256x144 1
clip forest_rain testsrc2 320x240 2.5 220
