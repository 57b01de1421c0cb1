#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) from ${basedir}.
# Inputs : target/aars/*.aar        (copied there by maven-dependency-plugin copy-dependencies)
# Outputs: target/aar-classes/       (all AAR classes.jar + libs/*.jar, unpacked)
#          target/generated-sources/r/**/R.java  (app R + one R per library package)
#          target/resources.ap_      (binary resources + manifest, for Robolectric)
set -euo pipefail
TARGET=${1:-target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$TARGET/aar-classes" "$TARGET/aar-exploded" "$TARGET/generated-sources/r"
mkdir -p "$TARGET/aar-classes" "$TARGET/aar-exploded" "$TARGET/generated-sources/r"
for f in "$TARGET"/aars/*.aar; do
  unzip -qo "$f" -d "$TARGET/aar-exploded/$(basename "$f" .aar)"
done
# aapt v1 (10.0.0) does not know some value syntax that newer AARs (built with aapt2) use; rewrite it:
#   <id name="x"/>                          -> <item type="id" name="x"/>   (savedstate >= 1.1, activity, lifecycle 2.3+)
#   <attr format="f" name="android:x"/>     -> <attr name="android:x"/>     (constraintlayout 2.x: "already been defined")
find "$TARGET/aar-exploded" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
#   <macro name="m">v</macro> + "@macro/m" -> v inlined                     (material >= 1.6)
if grep -rqs '<macro ' "$TARGET"/aar-exploded/*/res/values*; then
  grep -rhos '<macro name="[^"]*">[^<]*</macro>' "$TARGET"/aar-exploded/*/res/values* \
    | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1"|\2"|g; s|@macro/\1<|\2<|g#' > "$TARGET/macros.sed"
  find "$TARGET/aar-exploded" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r grep -lZ '@macro/' \
    | xargs -0 -r sed -i -f "$TARGET/macros.sed"
  find "$TARGET/aar-exploded" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#<macro name="[^"]*">[^<]*</macro>##g'
fi

# aapt v1 fails on "@id/x" used before the "@+id/x" that defines it (material >= 1.3 layouts): declare all ids up front
mkdir -p "$TARGET/aapt-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$TARGET"/aar-exploded/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$TARGET/aapt-ids/values/ids.xml"

res_args=(-S src/main/res)
pkgs=()
for aar in "$TARGET"/aar-exploded/*/; do
  aar=${aar%/}
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$TARGET/aar-classes"; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  if [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    # androidx.cardview.R is checked in with fixed ids (res/values/public.xml pins them): not generated
    [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
  fi
done
rm -rf "$TARGET/aar-classes/META-INF"
res_args+=(-S "$TARGET/aapt-ids")
extra=$(IFS=:; echo "${pkgs[*]}")

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK" \
  ${extra:+--extra-packages "$extra"} \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_"
