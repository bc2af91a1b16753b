#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar/main and target/aar/test, puts their classes (classes.jar, libs/*.jar) into target/classes and
# target/test-classes, and runs Debian's aapt over src/main/res and every AAR's res: R classes of the app and
# of each AAR package into target/generated-sources/r, the resources apk into target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RDIR=$T/generated-sources/r
mkdir -p $T/classes $T/test-classes $RDIR

# unpack AAR-FILE: into $T/aar-x/<name>, once per AAR file
unpack() {
    local d=$T/aar-x/$(basename "$1" .aar)
    if [ ! -d "$d" ] || [ "$1" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    fi
    echo "$d"
}

# classes KIND DEST: every AAR's jars of target/aar/KIND into DEST
classes() {
    local stamp=$2/.aar-classes
    local dirs=()
    for aar in $T/aar/$1/*.aar; do
        [ -f "$aar" ] || continue
        dirs+=("$(unpack "$aar")")
    done
    if [ -f "$stamp" ] && [ -z "$(find $T/aar/$1 -newer "$stamp" -print -quit)" ]; then return; fi
    for d in "${dirs[@]}"; do
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d "$2"
        done
    done
    touch "$stamp"
}

classes main $T/classes
classes test $T/test-classes

APK=$T/resources.ap_
INPUTS=(src/main/AndroidManifest.xml src/main/res $T/aar/main scripts/aapt.sh)
[ -d src/main/assets ] && INPUTS+=(src/main/assets)
if [ -f $APK ] && [ -d $RDIR/com ] && [ -z "$(find "${INPUTS[@]}" -newer $APK -print -quit)" ]; then
    exit 0
fi

ARGS=(package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -S src/main/res)
PKGS=()
for aar in $T/aar/main/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d src/main/assets ] && ARGS+=(-A src/main/assets)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
rm -rf $RDIR/*
aapt "${ARGS[@]}" --extra-packages "$EXTRA" -J $RDIR -F $APK
