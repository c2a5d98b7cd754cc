#!/usr/bin/env bash
# Build step run by Maven (generate-sources): takes the classes out of the AARs that
# maven-dependency-plugin copied to target/aar, and lets Debian's aapt make R.java and the
# resource package that Robolectric reads (found through test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
t="$PWD/target"
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
for aar in "$t"/aar/*.aar; do
  jar="$t/aar/$(basename "$aar" .aar).jar"
  unzip -p "$aar" classes.jar > "$jar"
  # the support classes go with the app's own; the monitor jar is for the tests alone
  [[ "$jar" == */monitor-* ]] || unzip -qo -d "$t/classes" "$jar" -x 'META-INF/*'
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# com.ixredex.Manifest is a source file of the app: aapt's own copy must not compile beside it.
rm -f "$t/generated-sources/r/com/ixredex/Manifest.java"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.ixredex
PROPS
