#!/usr/bin/env bash
# Run by Maven in generate-sources, after maven-dependency-plugin copied every AAR to
# <target>/aar/main (compile and runtime) and <target>/aar/test (test scope only):
#   1. classes.jar + libs/*.jar of each AAR -> target/classes (main) or target/test-classes (test)
#   2. aapt (v1): app res + every AAR's res -> target/app.ap_ (resource APK with the assets, for
#      Robolectric) and target/generated-sources/aapt (the libraries' R classes)
# The app's own R.java is hand-written; res/values/public.xml pins every id to its value there.
# Usage: aar-aapt.sh <project.build.directory> <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
T=$1 FW=$2
MANIFEST=src/main/AndroidManifest.xml GEN=$T/generated-sources/aapt
pkg() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

rm -rf "$GEN" && mkdir -p "$GEN" "$T/classes" "$T/test-classes"
res=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}/; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"     # keeps META-INF/*.kotlin_module
    done
    [ $scope = main ] || continue
    if [ -d "${d}res" ]; then
      # aapt2-only shorthand <id name="x"/> -> aapt1 <item type="id" name="x"/>
      find "${d}res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "${d}res")
    fi
    [ -s "${d}R.txt" ] && pkgs+=("$(pkg "${d}AndroidManifest.xml")")
  done
done

# app res first (aapt1: first match wins); --auto-add-overlay lets the libraries add their own
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S src/main/res "${res[@]}" -A src/main/assets -I "$FW" \
  -F "$T/app.ap_" -J "$GEN" ${extra:+--extra-packages "$extra"}

# the app's R class is the hand-written one
app=$(pkg "$MANIFEST"); rm -f "$GEN/${app//.//}/R.java"
