#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks each AAR that copy-dependencies put into
# target/aars, puts its classes on the class path (target/classes) and runs Debian's aapt over the
# app's, the stand-ins' and the AARs' resources. aapt writes R for every package (-m) and the
# resource package Robolectric loads (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
res=()
pkgs=(com.hyphenate.easeui)
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d target/classes -x 'META-INF/*' || [ $? = 11 ]  # 11: an empty jar
        fi
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
# Robolectric's test runner needs the classes of its test AARs (androidx.test) on the test class path
mkdir -p target/test-classes
for aar in target/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    unzip -p "$aar" classes.jar > target/test-aars/classes.jar
    unzip -qo target/test-aars/classes.jar -d target/test-classes -x 'META-INF/*' || [ $? = 11 ]
done
stubs=()
[ -d stubs/res ] && stubs=(-S stubs/res)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${stubs[@]}" "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J target/generated-sources/r -F target/resources.ap_
