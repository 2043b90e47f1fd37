#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
#  1. explodes every AAR copied by maven-dependency-plugin into target/aar/<name>/
#  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes
#     (test-only AARs, e.g. androidx.test:monitor, into target/test-classes)
#  3. runs Debian's aapt: R.java for the app package + --extra-packages,
#     and target/resources.ap_ (binary resources Robolectric loads).
# usage: android-prep.sh <project.basedir> <project.build.directory>
set -euo pipefail
base="$1"
build="$2"
fw=/usr/share/android-framework-res/framework-res.apk
gen="$build/generated-sources/r"
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

explode() { # <dir of .aar files> <where classes go>
  local src="$1" classes="$2" aar name d j
  mkdir -p "$classes"
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$build/aar/$name"
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # exit 11 = nothing matched (e.g. support-v4's classes.jar holds only a manifest)
      unzip -qo "$j" -d "$classes" || [ $? -eq 11 ]
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
rm -rf "$build/aar"
explode "$build/aar-files/main" "$build/classes"
explode "$build/aar-files/test" "$build/test-classes"

rm -rf "$gen" && mkdir -p "$gen"
args=(package -f -m --auto-add-overlay
      -M "$base/src/main/AndroidManifest.xml"
      -I "$fw"
      -S "$base/src/main/res")
extra=(com.lannotor.carstop)
# Each AAR with resources becomes an overlay (-S); each AAR with an R.txt gets a
# copy of R in its own package (its classes reference <lib package>.R at runtime).
for d in "$build"/aar/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
extra_joined=$(IFS=:; echo "${extra[*]}")
set -x
aapt "${args[@]}" -J "$gen" -F "$build/resources.ap_" --extra-packages "$extra_joined"
