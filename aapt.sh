#!/bin/bash
# Unpacks the AAR dependencies and runs aapt: R classes for the app and every library, and the resource apk.
set -e
T=target
rm -rf $T/aarx $T/generated-sources/r; mkdir -p $T/aarx $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=(); P=()
for scope in main test; do
  for a in $T/aar/$scope/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$T/aarx/$n; mkdir -p $d; unzip -qo "$a" -d $d
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out 
    for j in $d/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out ; done
    # aapt 1 reads <item type="id"/>, not the newer <id/> tag
    [ -d $d/res ] && grep -rl '<id name=' $d/res | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    if [ $scope = main ] && [ -d $d/res ]; then S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
  done
done
P+=(com.bradeno.common)
pk=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$pk" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
