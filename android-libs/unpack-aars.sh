#!/bin/bash
# Unpacks every AAR in $1/aars into $1/aar/<name>/ and unzips its classes (classes.jar and libs/*.jar)
# into $1/classes (with their META-INF/*.kotlin_module), so that the modules depending on this one get them on their class path.
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x "META-INF/*" -d "$target/classes"
        # the Kotlin module files name the facades of top-level functions (core-ktx, koin, ...)
        [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
    done
done
exit 0
