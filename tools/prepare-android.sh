#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  - unpacks the AARs copied by maven-dependency-plugin (target/aar/{main,all})
#  - main AARs: classes.jar + libs/*.jar -> target/classes ; test-only AARs -> target/aar-test-classes
#  - runs aapt once over app res + every main AAR's res/, writing R.java for the app package
#    and every library package with resources (--extra-packages), plus target/resources.ap_
set -euo pipefail
BASEDIR=$1
TARGET=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=21
TARGET_SDK=30

command -v "$AAPT" >/dev/null || { echo "prepare-android: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "prepare-android: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

UNPACKED=$TARGET/aar-unpacked
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/aar-test-classes
rm -rf "$UNPACKED" "$GEN" "$TEST_CLASSES"
mkdir -p "$UNPACKED" "$GEN" "$CLASSES" "$TEST_CLASSES"
# drop the AAR classes a previous run put into target/classes (a version change leaves stale ones)
LIST=$TARGET/aar-classes.lst
if [ -f "$LIST" ]; then (cd "$CLASSES" && xargs -d '\n' rm -f < "$LIST"); rm -f "$LIST"; fi

res_args=()
pkgs=()
unpacked=()

# unpack AAR $1 into $UNPACKED, its jars into $2; collect res/ of main AARs when $3=main
unpack() {
  local aar=$1 dest=$2 kind=$3 name dir pkg j
  name=$(basename "$aar" .aar)
  dir=$UNPACKED/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$dest"
    if [ "$kind" = main ]; then unzip -Z1 "$j" | grep -v '/$' >> "$LIST" || true; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  unpacked+=("$name")
  if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt1 does not know the aapt2 shorthand <id name="x"/>
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    res_args+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
}

for aar in "$TARGET"/aar/main/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$CLASSES" main
done
for aar in "$TARGET"/aar/all/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$TARGET/aar/main/$(basename "$aar")" ] && continue   # already unpacked as main
  unpack "$aar" "$TEST_CLASSES" test
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"
echo "prepare-android: unpacked ${#unpacked[@]} AARs; R for com.lormetix.muyu + ${#pkgs[@]} library packages: $extra"
