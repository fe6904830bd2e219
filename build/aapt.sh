#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied (main ones onto target/classes, test ones onto
# target/test-classes), then runs Debian's aapt once over the app's res/ and every AAR's res/ to
# make R for the app and each AAR package, and the resources apk that Robolectric reads.
set -euo pipefail
base=$(cd "$1" && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$base/src/main/res")
packages=()

unpack() { # $1 aar, $2 folder its classes.jar goes into
    local dir=$target/aar/$(basename "$1" .aar)
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
}

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
for aar in "$target"/aar-deps/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-deps/test/*.aar; do unpack "$aar" "$target/test-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garlavia.smartlevelbook
PROPS
