#!/bin/bash
# Resource step of an Android module: runs Debian's aapt over the module's res and every AAR's res, writes
# R.java for the module's packages and each AAR's package, the binary resources (resources.ap_), and the
# test_config.properties that points Robolectric at them.
# Usage: aapt.sh MANIFEST RES ASSETS AAR_DIR TARGET R_PACKAGES FRAMEWORK_RES CUSTOM_PACKAGE
set -e
manifest="$1"; res="$2"; assets="$3"; aars="$4"; target="$5"; packages="$6"; framework="$7"; custom="$8"
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(-S "$res")
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
[ -d "$assets" ] && args+=(-A "$assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -0 tflite -M "$manifest" "${args[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$custom
PROPS
