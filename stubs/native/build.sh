#!/bin/bash
# Builds each stand-in native library stubs/native/<name>.c into $2/lib<name>.so with gcc, for the machine the
# build runs on, against the JDK's JNI headers. Tests load them through java.library.path.
set -e
src="$1"; out="$2"
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$src"/*.c; do
    [ -f "$c" ] || continue
    name=$(basename "$c" .c)
    gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c"
done
