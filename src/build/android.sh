#!/usr/bin/env bash
# Android build step, run by the pom in generate-sources (Maven puts no AAR on a class path):
# explodes the AARs, unzips their classes into target/classes (test scope: target/test-classes),
# makes R for the app and each library package and target/resources.ap_ with Debian's aapt,
# and writes the test_config.properties that Robolectric reads.
# Arguments: the compile-scope AARs, the test-scope AARs (each a space-separated list).
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

explode() { # explode AAR into target/aar/NAME, its jars into DEST
  local aar=$1 dest=$2 dir
  dir=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
  fi
  if [ ! -f "$dest/.aar-$(basename "$dir")" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
    case "$dir" in
      # built on the old support library: its class files name android/support/v7/, which has the
      # length of androidx/appcompat/, so a byte-exact replace points them at appcompat
      */jiecaovideoplayer-*)
        grep -rlZ --include='*.class' 'android/support/v7/' "$dest/fm" |
          xargs -0 -r perl -pi -e 's#android/support/v7/#androidx/appcompat/#g' ;;
    esac
    touch "$dest/.aar-$(basename "$dir")"
  fi
  echo "$dir"
}

RES=() PKGS=()
for aar in $1; do
  dir=$(explode "$aar" "$T/classes")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in ${2:-}; do
  explode "$aar" "$T/test-classes" >/dev/null
done

# aapt only when a resource, an asset, the manifest or the pom changed since the last run
if [ ! -f "$T/resources.ap_" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml -newer "$T/resources.ap_" 2>/dev/null | head -n 1)" ]; then
  rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res -A src/main/assets "${RES[@]}" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" -0 arsc
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.drabenia.apps.ghacem
EOF
