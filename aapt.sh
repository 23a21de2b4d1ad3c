#!/bin/bash
# Resource step of an Android module: runs Debian's aapt over the module's res and every AAR's res, writes
# R.java for the module's packages and each AAR's package, the binary resources (resources.ap_), and the
# test_config.properties that points Robolectric at them.
# Usage: aapt.sh MANIFEST RES ASSETS AAR_DIR TARGET R_PACKAGES FRAMEWORK_RES CUSTOM_PACKAGE
set -e
manifest="$1"; res="$2"; assets="$3"; aars="$4"; target="$5"; packages="$6"; framework="$7"; custom="$8"
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
# Debian's aapt knows no res/navigation: graphs are packaged as xml resources (same XML) from a staged copy, and
# R gets a navigation class naming the same ids, so R.navigation.x and @navigation/x work as on Android.
staged="$target/res-staged"
rm -rf "$staged" && cp -r "$res" "$staged"
if [ -d "$staged/navigation" ]; then
    mkdir -p "$staged/xml" && mv "$staged"/navigation/* "$staged/xml/" && rmdir "$staged/navigation"
    grep -rl '@navigation/' "$staged" | xargs -r sed -i 's|@navigation/|@xml/|g'
fi
args=(-S "$staged")
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
[ -d "$assets" ] && args+=(-A "$assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -0 tflite -M "$manifest" "${args[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
if [ -d "$res/navigation" ]; then
    python3 - "$gen" "$res/navigation" <<'PY'
import os, re, sys
gen, nav = sys.argv[1], sys.argv[2]
names = {os.path.splitext(f)[0] for f in os.listdir(nav)}
for root, _, files in os.walk(gen):
    for f in files:
        if f != "R.java":
            continue
        path = os.path.join(root, f)
        text = open(path).read()
        xml = re.search(r"public static final class xml \{(.*?)\n    \}", text, re.S)
        if not xml:
            continue
        fields = [l for l in xml.group(1).splitlines() if re.search(r" int (\w+)=", l) and re.search(r" int (\w+)=", l).group(1) in names]
        cls = "    public static final class navigation {\n" + "\n".join(fields) + "\n    }\n"
        text = text.replace("    public static final class xml {", cls + "    public static final class xml {", 1)
        open(path, "w").write(text)
PY
fi
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$custom
PROPS
