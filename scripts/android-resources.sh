#!/usr/bin/env bash
# Unpacks each AAR that Maven resolved (listed, ':'-joined, in the file given as $1): its
# classes.jar goes to target/classes (androidx.test's, which only the tests use, to
# target/test-classes). Then aapt builds R.java for the app and every AAR, and the resource
# package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
index=0
IFS=":" read -r -a aars < "$1" || true
for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    index=$((index + 1))
    dir="$PWD/$target/aars/$index"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    case "$aar" in
        */androidx/test/*) classes="$PWD/$target/test-classes" ;;
        *) classes="$PWD/$target/classes"
           [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
           packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)") ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$classes" && jar xf "$dir/classes.jar")
    fi
done
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
