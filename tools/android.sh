#!/usr/bin/env bash
# Maven's part of the Android build, which Maven itself can't do: it puts the classes of the AARs
# that copy-dependencies left in target/aars/<scope> on the class path and, for the main scope,
# makes R and the resource package with aapt from the app's res/ and each AAR's res/.
#   tools/android.sh main <framework-res.apk>   before compile
#   tools/android.sh test                       before test-compile (AARs of test scope only)
set -euo pipefail
cd "$(dirname "$0")/.."
scope=$1
if [ "$scope" = main ]; then classes=target/classes; else classes=target/test-classes; fi
mkdir -p "$classes"
res=()
packages=()
for aar in $(find "target/aars/$scope" -name '*.aar' | sort); do
    name=${aar#target/aars/$scope/}
    # a test AAR that the main scope has too is on the class path already
    [ "$scope" = test ] && [ -f "target/aars/main/$name" ] && continue
    dir=target/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
[ "$scope" = main ] || exit 0

gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$2" \
    -J "$gen" --extra-packages "$extra" -F target/resources.ap_
# the app keeps its own com.sytavio.Manifest
rm -f "$gen/com/sytavio/Manifest.java"
