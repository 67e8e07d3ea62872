#!/usr/bin/env bash
# Prepares AndroidX AARs and app resources for a plain-Maven build (no Gradle/AGP).
#  1. explodes every AAR listed (in Maven classpath order) in $AARS_MAIN / $AARS_TEST
#  2. unzips each main AAR's classes.jar (+ libs/*.jar) into $CLASSES_DIR and each
#     test-only AAR's classes.jar into $TEST_CLASSES_DIR (AARs can't go on a classpath)
#  3. runs aapt (v1, Debian) over app res + every AAR res dir, generating R.java for the
#     app package and every AAR package (--extra-packages) and the resource apk
#  4. writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail

: "${TARGET:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${ASSETS_DIR:?}" "${APP_PACKAGE:?}"
: "${AARS_MAIN:?}" "${AARS_TEST:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
R_DIR=${R_DIR:-$TARGET/generated-sources/r}
RES_APK=${RES_APK:-$TARGET/resources.ap_}

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

UNZIP=${UNZIP:-unzip}
JAR=${JAR:-${JDK_HOME:+$JDK_HOME/bin/}jar}
unz() { # unz <zip> <destdir>: extract all (unzip if installed, else the JDK's jar tool)
  mkdir -p "$2"
  # unzip exits 1 on a warning only (an empty classes.jar, as in Agora's aar)
  if command -v "$UNZIP" >/dev/null; then "$UNZIP" -qo "$1" -d "$2" || [ $? -eq 1 ]
  else (cd "$2" && "$JAR" xf "$(readlink -f "$1")"); fi
}

split() { tr ':' '\n' < "$1" | grep -v '^$' || true; }

EXPLODED=$TARGET/aars
rm -rf "$EXPLODED"; mkdir -p "$EXPLODED" "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$R_DIR"

# --- main (compile/runtime scope) AARs, Maven classpath order = overlay priority order
mapfile -t main_aars < <(split "$AARS_MAIN")
res_args=(); pkgs=()
i=0
for aar in "${main_aars[@]}"; do
  i=$((i+1))
  d=$EXPLODED/$(printf '%03d' $i)-$(basename "$aar" .aar)
  unz "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$CLASSES_DIR"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt v1 rejects, rewritten in the exploded copy:
    #  - a format on a redeclared android: attr inside declare-styleable
    #    (constraintlayout 2.x: <attr format="float" name="android:alpha"/>) -> drop the format
    #  - the <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1) -> <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g' \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    #  - forward references to ids declared later (material 1.6 layouts: @id/x before @+id/x)
    #    -> make every @id/ reference in layouts etc. a @+id/ (creates the id if still missing)
    find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  p=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/.*package="//;s/"$//')
  if [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ]; then pkgs+=("$p"); fi
done

# --- test-only AARs (e.g. androidx.test:monitor pulled by Robolectric): classes only
mapfile -t all_aars < <(split "$AARS_TEST")
for aar in "${all_aars[@]}"; do
  case " ${main_aars[*]} " in *" $aar "*) continue;; esac
  d=$EXPLODED/test-$(basename "$aar" .aar)
  unz "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$TEST_CLASSES_DIR"; fi
  done
done

extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)
assets_args=(); if [ -d "$ASSETS_DIR" ]; then assets_args=(-A "$ASSETS_DIR"); fi

rm -rf "$R_DIR"; mkdir -p "$R_DIR"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" \
  -S "$RES_DIR" "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" \
  -F "$RES_APK" \
  --extra-packages "$extra"
{ set +x; } 2>/dev/null

# --- Robolectric: binary resources from the apk aapt just built
cfg=$TEST_CLASSES_DIR/com/android/tools/test_config.properties
mkdir -p "$(dirname "$cfg")"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$RES_APK"
  if [ -d "$ASSETS_DIR" ]; then echo "android_merged_assets=$ASSETS_DIR"; fi
  echo "android_custom_package=$APP_PACKAGE"
} > "$cfg"
echo "android-res.sh: ${#main_aars[@]} AARs, R.java for $APP_PACKAGE + $(echo "$extra" | tr ':' '\n' | wc -l) library packages, $cfg"
