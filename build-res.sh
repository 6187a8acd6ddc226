#!/bin/bash
# Run by pom.xml: unpacks the AARs that Maven copied, puts their classes on the class path, links
# their res with the app's through Debian's aapt (R.java and the resources apk) and tells
# Robolectric where those are.
set -e
cd "$(dirname "$0")"
t=target
res=() pkgs=()
for aar in $t/aar/*.aar; do
    d=${aar%.aar}.d
    [ -d $d ] || unzip -qo $aar -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f $jar ] && unzip -qo $jar -d $t/classes -x 'META-INF/*'
    done
    if [ -d $d/res ]; then
        # aapt 10 rejects <id name=".."/>
        grep -rl '<id name=' $d/res | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g'
        res+=(-S $d/res)
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
    fi
done
rm -rf $t/assets && mkdir -p $t/assets $t/generated-sources/r $t/test-classes/com/android/tools
cp -r src/main/assets/. stubs/ssl1 $t/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A $t/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${pkgs[*]}")
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.daldalix
EOF
