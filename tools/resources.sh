#!/usr/bin/env bash
# Run by the build (pom.xml) in target/: unzips each AAR that maven-dependency-plugin copied, puts
# its classes beside ours, and lets aapt make R for the app and for every library package.
# Arguments: the project's folder, aapt's framework-res.apk.
set -euo pipefail
base=$1 framework=$2
res=() pkgs=
for kind in main test; do
  out=classes; [ $kind = test ] && out=test-classes
  mkdir -p $out
  for aar in aars/$kind/*.aar; do
    dir=${aar%.aar}; rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out -x 'META-INF/*'
    [ $kind = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J generated-sources/r -F resources.ap_ -S "$base/src/main/res" "${res[@]}" --extra-packages "${pkgs#:}"
