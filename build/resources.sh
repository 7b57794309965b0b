#!/usr/bin/env bash
# The build's resource step (run by Maven in generate-sources, after the AARs are copied to target/aar-files):
# unpacks them, puts each AAR's classes on the class path, mends the unpacked resources for Debian's aapt 1, makes R for the app
# and for every AAR's package, packs the compiled resources that Robolectric reads (test_config.properties), and
# builds the native library stand-ins of stubs/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for f in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for d in "$T"/aars/*/; do
  d=${d%/} name=$(basename "$d")
  dest=$T/classes
  [[ $name == monitor-* ]] && dest=$T/test-classes
  if [ ! -f "$d/.unzipped" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qqo "$j" -d "$dest" || [ $? -eq 1 ]; }; done
    touch "$d/.unzipped"
  fi
  # com.android.support (for account-kit-sdk) and the test monitor: classes only
  [[ $name =~ ^(support-|appcompat-v7-|monitor-) ]] && continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  if [ ! -f "$d/.mended" ]; then
    # 1. format on android: attrs in declare-styleable; 2. <id name=""/>; 3. forward @id/ in layouts; 4. values-fi
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    [[ $name == instabug-core-* ]] && rm -f "$d/res/values-fi/values-fi.xml"
    touch "$d/.mended"
  fi
  res+=(-S "$d/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FW" -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/app-resources.apk"
# the native libraries that ElitePoseActivity loads: empty stand-ins (stubs/native)
mkdir -p "$T/native"
for lib in mediapipe_jni opencv_java3; do
  [ -f "$T/native/lib$lib.so" ] || gcc -shared -fPIC -o "$T/native/lib$lib.so" stubs/native/stand_in.c
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app-resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quarirex.android
PROPS
