#!/usr/bin/env bash
# Unzips the AARs and the pull-to-refresh apklib that Maven copied to target/deps, puts each classes.jar on the
# class path (target/classes; androidx.test:monitor in target/test-libs, on the test class path), and runs Debian's aapt on the app's
# res/ and every library res/: it writes R for each package and the .ap_ that Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/apklib" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/apklib" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() packages=com.zenvolio.core:com.yalantis.ucrop:com.handmark.pulltorefresh.library
for aar in "$T"/deps/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -qo "$aar" -d "$dir"
    out="$T/classes"
    [[ $name == androidx.test.monitor-* ]] && out="$T/test-libs"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: the jar holds nothing but META-INF
        [ ! -f "$jar" ] || unzip -qqo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
unzip -qo "$T"/deps/*.apklib -d "$T/apklib"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$T/apklib/res" -A src/main/assets \
    -I "$FRAMEWORK" --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.zenvolio.app3030
PROPS
