#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), and has Debian's aapt make R for com.bingoshow.msapp and for each AAR package.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
PKGS=()
for f in $T/aars/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    mkdir -p $T/aar/$n
    unzip -q -o "$f" -d $T/aar/$n
    if [ -f $T/aar/$n/classes.jar ]; then
        unzip -q -o $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d $T/aar/$n/res ] && [ -n "$(ls -A $T/aar/$n/res)" ]; then
        RES_ARGS+=(-S $T/aar/$n/res)
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F $T/resources.ap_ ${EXTRA:+--extra-packages $EXTRA}
# BuildConfig of the app package: what the code reads.
mkdir -p $T/generated-sources/r/com/bingoshow/msapp
cat > $T/generated-sources/r/com/bingoshow/msapp/BuildConfig.java <<'JAVA'
package com.bingoshow.msapp;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.bingoshow.msapp";
}
JAVA
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bingoshow.msapp
PROPS
