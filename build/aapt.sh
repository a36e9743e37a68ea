#!/usr/bin/env bash
# Generate step: R classes and the resource apk with Debian's aapt, from the app's resources and those of the AARs.
# Puts each AAR's classes.jar onto the classpath (the runtime ones into target/classes, the test ones beside their AAR)
# and tells Robolectric where the apk and the manifest are.
set -euo pipefail
target=$(cd "$1" && pwd)
res_args=(-S src/main/res)
packages=com.renvenix.golo.inspection
for aar in "$target"/test-aar/*.aar; do
  unzip -qo "$aar" classes.jar -d "${aar%.aar}"
done
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS
