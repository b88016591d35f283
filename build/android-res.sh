#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aars/main (compile+runtime scope) and target/aars/test (test scope).
#  1. unzips each AAR; its classes.jar and libs/*.jar go into target/classes, so javac,
#     surefire and exec:java see them (Maven puts no AAR on a class path); test-scope AARs
#     (androidx.test:monitor, espresso-idling-resource) go into target/test-classes;
#  2. rewrites the AARs' res/ for Debian's aapt v1 (build/AarResFix.java);
#  3. aapt: src/main/res + every AAR's res/ -> R.java for the app package and for every library
#     package (--extra-packages) in target/generated-sources/r, and target/resources.ap_
#     (resources.arsc + binary XML) that Robolectric loads in its default binary-resources mode;
#  4. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric
#     4.18.1 reads (keys android_merged_manifest, android_resource_apk, android_custom_package).
# Needs: apt-get install aapt android-framework-res unzip ; java 17.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
X=$T/aars/x
R_PACKAGE=org.strongswan.android
# the app's code also reads the same table through these packages
APP_PACKAGES="com.teltario.asusinstantguard com.valvibex.aiwizardlibrary"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# up to date? (same AARs, nothing newer in res/, the manifest or build/)
STAMP=$T/aars/stamp
inputs=$(ls -l --time-style=+%s "$T"/aars/main/*.aar "$T"/aars/test/*.aar 2>/dev/null | awk '{print $5, $6, $7}')
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$inputs" ] && [ -f "$T/resources.ap_" ] \
   && [ -f "$T/classes/.aar-classes" ] && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$BASE/build" -newer "$STAMP" | head -1)" ]; then
  exit 0
fi
rm -rf "$X" "$T/generated-sources/r" "$STAMP"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unjar() { # the classes of a jar, without its META-INF
  if unzip -Z1 "$1" | grep -q '^META-INF/'; then unzip -qq -o "$1" -x 'META-INF/*' -d "$2"; else unzip -qq -o "$1" -d "$2"; fi
}
pkgs=()
resdirs=()
for aar in "$T"/aars/main/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qq -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unjar "$j" "$T/classes"; fi
  done
  # every library with resources (or an R.txt) gets its R class: its classes.jar reads it
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/res" ]; then resdirs+=("$d/res"); fi
done
touch "$T/classes/.aar-classes"
for aar in "$T"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  d=$X/test-$(basename "$aar" .aar)
  unzip -qq -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unjar "$j" "$T/test-classes"; fi
  done
done

# the names the framework (API 29) defines, then make the AARs' res/ digestible for aapt v1
aapt dump resources "$FW" 2>/dev/null | grep -oE 'spec resource 0x[0-9a-f]+ android:[a-z-]+/[A-Za-z0-9_.]+' \
  | awk '{print $4}' | sort -u > "$X/framework-names.txt"
java "$BASE/build/AarResFix.java" "$X/framework-names.txt" "${resdirs[@]}"

resargs=()
for r in "${resdirs[@]}"; do resargs+=(-S "$r"); done
# the app's res/ first: it wins over the libraries (overlays, --auto-add-overlay)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 35 \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${resargs[@]}" \
  -I "$FW" \
  --custom-package "$R_PACKAGE" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" $APP_PACKAGES | grep -vx "$R_PACKAGE" | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$R_PACKAGE
EOF
echo "$inputs" > "$STAMP"
