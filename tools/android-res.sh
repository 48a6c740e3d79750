#!/usr/bin/env bash
# Android part of the plain-Maven build; exec-maven-plugin runs it in
# generate-sources of a program module (its folder is the first argument), after
# maven-dependency-plugin wrote the paths of every AAR
# dependency (transitive, all scopes, in Maven's order) to target/aars.txt:
#   1. unzips each AAR into target/aar; its classes.jar and libs/*.jar go into target/classes
#      (Maven puts no AAR on a class path; target/classes is on both javac's
#      and Surefire's);
#   2. copies each AAR's res/ and makes it acceptable to aapt v1 (see fix-ups);
#   3. runs aapt once: R.java for the app package and for every AAR package
#      (same IDs), and target/resources.ap_ for Robolectric.
set -euo pipefail
TOOLS=$(cd "$(dirname "$0")" && pwd)
cd "$1"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
RES=src/main/res
GEN=$T/generated-sources/r
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" $T/aar $T/aar-res $T/android-stub
mkdir -p "$GEN" $T/aar $T/aar-res $T/classes $T/android-stub/res/values

# enum/flag attrs defined so far (app first), for fix-up c)
SEEN=$T/aar-res/.enum-attrs; : > $SEEN
find $RES -path '*/values*' -name '*.xml' -exec awk -v seen=$SEEN -v newfile=$SEEN -f $TOOLS/dedupe-attrs.awk {} \; > /dev/null

RES_ARGS=(); PKGS=()
AARS=$(tr ':' '\n' < $T/aars.txt); i=0
for aar in $AARS; do
  i=$((i+1)); name=$(printf %03d $i)-$(basename "$aar" .aar)
  d=$T/aar/$name
  unzip -qo "$aar" -d "$d"
  # 1. classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # 2. package name (an R class is needed unless R.txt is there and empty) and resources
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && { [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; } && PKGS+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  r=$T/aar-res/$name
  cp -r "$d/res" "$r"
  # aapt v1 fix-ups, harmless where not needed:
  #  a) <id name="x"/> (androidx.activity >= 1.5) -> <item type="id" name="x"/>
  #  b) format= on an android: attr in a styleable (constraintlayout 2.x):
  #     "Attribute android:translationX has already been defined"
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  #  c) an enum/flag attr defined again by a later library (android.support
  #     beside androidx): "already defined with incompatible format"
  for f in $(find "$r" -path '*/values*' -name '*.xml'); do
    awk -v seen=$SEEN -v newfile=$SEEN -f $TOOLS/dedupe-attrs.awk "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
  RES_ARGS+=(-S "$r")
done

#  d) framework attrs newer than framework-res.apk (API 29) that libraries
#     use, e.g. android:lStar (androidx.core >= 1.7): a stub "android"
#     package with their real public IDs, given to aapt as a second -I.
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/android-stub/AndroidManifest.xml
cp $TOOLS/android-stub-attrs.xml $T/android-stub/res/values/attrs.xml
aapt package -f -x -M $T/android-stub/AndroidManifest.xml -S $T/android-stub/res -F $T/android-stub/stub.apk

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# 3. the first -S wins: the app's res, then the libraries' in Maven's order
aapt package -f -m --auto-add-overlay \
  -M $MANIFEST -S $RES "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I $FRAMEWORK -I $T/android-stub/stub.apk \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F $T/resources.ap_ 2>&1 | { grep -v '^ResourceType W' || true; }   # the stub's warnings
echo "android-res: $(echo "$AARS" | wc -l) AARs, $(( ${#RES_ARGS[@]} / 2 )) with res; R classes for $APP_PKG and $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"
