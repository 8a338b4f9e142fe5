#!/bin/bash
# Unpacks the AndroidX libraries copied by maven-dependency-plugin into the class output,
# and links the app's and the libraries' resources with Debian's aapt2.
set -e
TARGET="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS="$TARGET/aars"
WORK="$TARGET/android-libs"
CLASSES="$TARGET/classes"
RES_FLAT="$TARGET/res-flat"
mkdir -p "$WORK" "$CLASSES" "$RES_FLAT" "$TARGET/generated-sources/r"
rm -f "$RES_FLAT"/*.zip

LINK_ARGS=()
PACKAGES=()
for lib in "$AARS"/*; do
    name="$(basename "$lib")"
    case "$name" in
        *.jar) unzip -qo "$lib" -d "$CLASSES" ;;
        *.aar)
            dir="$WORK/${name%.aar}"
            if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$lib" -d "$dir"; fi
            [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$CLASSES"
            for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$CLASSES"; done
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                aapt2 compile --dir "$dir/res" -o "$RES_FLAT/${name%.aar}.zip"
                LINK_ARGS+=(-R "$RES_FLAT/${name%.aar}.zip")
                pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
                [ "$pkg" != "androidx.fragment" ] && PACKAGES+=("$pkg")
            fi
            ;;
    esac
done

aapt2 compile --dir "$BASE/src/main/res" -o "$RES_FLAT/app.zip"
EXTRA="$(IFS=:; echo "${PACKAGES[*]}")"
aapt2 link -o "$TARGET/resources.ap_" -I "$FRAMEWORK" \
    --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay \
    "${LINK_ARGS[@]}" -R "$RES_FLAT/app.zip" \
    --java "$TARGET/generated-sources/r" --custom-package com.obvizo.v2.commerce \
    --extra-packages "$EXTRA"
