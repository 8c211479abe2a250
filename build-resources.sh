#!/usr/bin/env bash
# Run by Maven at generate-sources, after it copied the AARs to target/aars.
# Unpacks each AAR's classes onto the class path (main, or test for androidx.test) and
# links the app's resources with theirs through Debian's aapt: R sources and target/resources.ap_.
set -euo pipefail
target=target
resources=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case $aar in */androidx.test.*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  mkdir -p "$classes"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  case $aar in */*appcompat-v7.aar | */*support-compat.aar | */*coordinatorlayout.aar) resources+=(-S "$dir/res") ;; esac
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.graphics.drawable \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
