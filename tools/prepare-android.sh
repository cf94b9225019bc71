#!/usr/bin/env bash
# Lays the AARs' classes into target/classes and makes R for the app and every library package with
# Debian's aapt (maven runs it in generate-sources, after dependency:copy-dependencies put the AARs in
# target/aars).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res=()
pkgs=(com.shuyu.gsyvideoplayer.lib com.lxj.xpopup)
for aar in target/aars/*.aar; do
  d="$out/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/venda.ap_
# Robolectric brings androidx.test:monitor as an AAR: its classes go on the test class path.
mkdir -p target/monitor
for aar in target/test-aars/*.aar; do unzip -qo "$aar" classes.jar -d target/monitor; done
