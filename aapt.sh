#!/usr/bin/env bash
# Maven runs this after copying the AARs to target/aar: it puts each AAR's classes.jar on the class
# path (target/classes), compiles the app's resources with every AAR's into one resources apk with
# Debian's aapt, compiles the libraries' R classes and tells Robolectric where the apk lies.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=()
mkdir -p classes test-classes/com/android/tools
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../${aar#aar/}")
  (cd classes && jar xf "../$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  # aapt 1 wants <item type="id"> for <id>, and API 29's framework-res lacks android:lStar.
  [ -f "$dir/res/values/values.xml" ] &&
    sed -i 's/<id name=/<item type="id" name=/; /name="android:lStar"/d' "$dir/res/values/values.xml"
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F resources.ap_
# The checked-in R.java stays the app's R.
rm r/pca/estimator/R.java
# androidx.core reads the dropped attribute's index; the library's own lStar stands in for it.
sed -i 's/^\( *public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n\1android_lStar = \2;/' \
  r/androidx/core/R.java
javac -nowarn -d classes $(find r -name R.java)
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_merged_assets=$PWD/assets
android_custom_package=pca.estimator
PROPS
