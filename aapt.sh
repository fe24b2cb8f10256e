#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aars and
# target/test-aars, puts their classes beside the app's (test AARs beside the tests'), and runs
# Debian's aapt once to make R for the app and every library package, and the resources apk
# that Robolectric reads. Argument: the folder for the generated R sources.
set -euo pipefail
cd "$(dirname "$0")"
rdir=$1
t=target
mkdir -p "$rdir" $t/classes $t/test-classes
res=() pkgs=()
unpack() { # aar, folder, classes folder
  local d=$2/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$3" >/dev/null 2>&1 || [ $? -eq 11 ]   # 11: a jar of META-INF only
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
}
for aar in $t/aars/*.aar; do unpack "$aar" $t/aars/x $t/classes; done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
app_res=("${res[@]}")
for aar in $t/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" $t/test-aars/x $t/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${app_res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$rdir" -F $t/app.ap_
# Robolectric lists an asset subfolder by name only when the apk holds a directory entry for it
# (a device finds it from the file paths), so the asset folders are added as entries.
(cd src/main && find assets -mindepth 2 -type d | sed 's#$#/#' | xargs -r zip -q ../../$t/app.ap_)
