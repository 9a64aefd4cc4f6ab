#!/bin/bash
# Unpacks the AARs (copied by maven-dependency-plugin to target/aar), puts their classes.jar
# contents into target/classes, and compiles the app's and the libraries' resources with aapt (v1).
set -euo pipefail
T=target; A=$T/aar
mkdir -p $T/classes $T/generated-sources/r

# Rewrites the aapt2-only syntax that Debian's aapt v1 (API 29 framework) rejects.
sanitize() {
  local r=$1
  rm -rf "$r"/*-v3[0-9]*
  local vals; vals=$(find "$r" -name '*.xml')
  [ -z "$vals" ] && return
  local ms; ms=$(grep -ho '<macro name="[^"]*">[^<]*</macro>' $vals | sed -E 's|<macro name="([^"]*)">([^<]*)</macro>|s#@macro/\1\\b#\2#g|' || true)
  if [ -n "$ms" ]; then echo "$ms" > "$r/../macros.sed"; sed -i -f "$r/../macros.sed" $vals; sed -i -f "$r/../macros.sed" $vals; sed -i '/<macro /d' $vals; fi
  sed -i -E -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' \
            -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
            -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' \
            -e 's| android:lStar="[^"]*"||g' \
            -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' $vals
  find "$r" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
}

RES=(-S src/main/res); PKGS=()
for aar in $A/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then sanitize "$d/res"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
  fi
  # exoplayer 2.x is on the class path only (three bindings name its PlayerView); its
  # resources would clash with media3-ui's.
  case "$aar" in */exoplayer-*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${RES[@]}" --extra-packages "$EXTRA" \
  -J $T/generated-sources/r -F $T/resources.ap_
# The libraries' R classes only: src/main/java/com/calbevio/com/pk/R.java is the app's own R.
rm -f $T/generated-sources/r/com/calbevio/com/pk/R.java
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name R.java)
