#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt for the Maven build (pom.xml calls it): unpacks
# every AAR (classes into target/classes), rewrites the AAPT2-only syntax that AAPT1 rejects,
# writes R for the app and every library package, the resource apk, the merged assets and
# Robolectric's test config.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r $T/assets $T/shim
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/assets $T/shim/res/values $T/test-classes/com/android/tools
pkgs=()
res=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?#<attr name="\2"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." $T/assets/; fi
done
cp -r src/main/assets/. $T/assets/

# androidx.core names android:lStar (API 31), which the API 29 framework-res lacks.
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/shim/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/shim/res/values/public.xml
aapt package -f -x -M $T/shim/AndroidManifest.xml -S $T/shim/res -I $FW -F $T/shim/shim.apk 2>/dev/null

extra=$(printf '%s\n' "${pkgs[@]}" com.ixdalor.hdwallpaperslive | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I $FW -I $T/shim/shim.apk -S src/main/res "${res[@]}" -A $T/assets \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_ 2>&1 | grep -v -i "warning" || true
[ -f $T/generated-sources/r/com/ixdalor/hdwallpapers/R.java ]

cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.ixdalor.hdwallpapers
CFG
