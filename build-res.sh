#!/bin/bash
# Run by the build in target/: puts each AAR's classes into classes/, links the app's and the AARs'
# res with aapt into app.ap_ (assets included), compiles R for the app and each library, and tells
# Robolectric where the manifest and the resource apk are.
set -e
app=$1
rm -rf aar-x r-src
mkdir -p aar-x r-src classes test-classes/com/android/tools
res=''
pkgs=''
for aar in aar/*.aar; do
  d=aar-x/$(basename $aar .aar)
  unzip -qo $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    if [ -f $jar ]; then unzip -qo $jar -d classes -x 'META-INF/*'; fi
  done
  if [ -d $d/res ]; then
    # Debian's aapt wants <item type="id"> where newer AARs write <id>.
    find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M $app/src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S $app/src/main/res $res \
  -A $app/src/main/assets --extra-packages ${pkgs#:} -J r-src -F app.ap_
javac -nowarn -d classes $(find r-src -name '*.java')
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$PWD/app.ap_
android_custom_package=com.belritec.sundargutka
END
