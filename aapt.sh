#!/bin/bash
# Links the app's and the AARs' resources with aapt2 (R.java and the resource apk) and spreads AAR classes into target/classes.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/flat $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
rm -f $T/flat/*.zip
for f in $T/aars/*.aar; do d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; done
extra=()
for aar in $T/aars/*/; do
  [ -f "$aar/classes.jar" ] && (cd $T/classes && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    n=$(basename "$aar"); aapt2 compile --dir "$aar/res" -o $T/flat/$n.zip
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1); extra+=("$pkg")
  fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
libs=(); for z in $T/flat/*.zip; do [ "$z" != "$T/flat/app.zip" ] && libs+=(-R "$z"); done
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  "${libs[@]}" -R $T/flat/app.zip --auto-add-overlay --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -o $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fennevel.deviceonline
P
