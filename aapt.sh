#!/bin/bash
# Resource step of an Android module: runs Debian's aapt over the module's res and every AAR's res, writes
# R.java for the module's packages and each AAR's package, the binary resources (resources.ap_), and the
# test_config.properties that points Robolectric at them.
# Usage: aapt.sh MANIFEST RES ASSETS AAR_DIR TARGET R_PACKAGES FRAMEWORK_RES CUSTOM_PACKAGE
set -e
manifest="$1"; res="$2"; assets="$3"; aars="$4"; target="$5"; packages="$6"; framework="$7"; custom="$8"
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
# Debian's aapt knows no navigation resources: the graphs go in as xml resources (from a copy of res whose
# @navigation/ references read @xml/), and each R gets a navigation class with the same numbers.
navs=""
if [ -d "$res/navigation" ]; then
    copy="$target/res-aapt"
    rm -rf "$copy" && cp -r "$res" "$copy" && mkdir -p "$copy/xml"
    mv "$copy/navigation/"*.xml "$copy/xml/" && rmdir "$copy/navigation"
    grep -rl '@navigation/' "$copy" | xargs -r sed -i 's#@navigation/#@xml/#g'
    navs=$(ls "$res/navigation" | sed 's/\.xml$//')
    res="$copy"
fi
args=(-S "$res")
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
[ -d "$assets" ] && args+=(-A "$assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -0 tflite -M "$manifest" "${args[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
if [ -n "$navs" ]; then
    for r in $(find "$gen" -name R.java); do
        lines=$(awk -v navs="$navs" 'BEGIN { n = split(navs, a, "\n"); for (i = 1; i <= n; i++) want[a[i]] = 1 }
            /public static final class xml / { inxml = 1; next }
            inxml && /^    }/ { inxml = 0 }
            inxml && match($0, /int [A-Za-z0-9_]+=/) { name = substr($0, RSTART + 4, RLENGTH - 5); if (name in want) print }' "$r")
        sed -i '$ d' "$r"
        printf '    public static final class navigation {\n%s\n    }\n}\n' "$lines" >> "$r"
    done
fi
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$custom
PROPS
