#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the AAR dependencies onto the class path, compiles
# the app's and the libraries' resources with Debian's aapt into R.java and target/resources.ap_,
# and writes the config file through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
work=target/aar/x
rm -rf "$work" target/generated-sources/r
mkdir -p "$work/ids/values" target/generated-sources/r target/classes target/test-classes/com/android/tools
res=()
pkgs=()
for aar in target/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  unzip -q -o "$aar" -d "$dir"
  out=target/test-classes
  [ -e "target/aar/main/$name.aar" ] && out=target/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
  done
  [ "$out" = target/classes ] || continue
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read some aapt2-only syntax, nor resources qualified above API 29
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    awk '$2 == "id" { print $3 }' "$dir/R.txt" >> "$work/ids.txt"
  fi
done
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  sort -u "$work/ids.txt" | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$work/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  -S src/main/res -S "$work/ids" "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.elberio.englishspeakingformm
CONF
