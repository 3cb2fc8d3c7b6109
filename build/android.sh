#!/usr/bin/env bash
# Unpacks the copied AARs' classes; links app and library resources with Debian's aapt for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
x=target/aar-x
rm -rf $x target/generated-sources/r && mkdir -p $x/ids/values target/classes target/generated-sources/r
res=() pkgs=()
for aar in target/aar/*.aar; do
  d=$x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
done
# aapt v1 reads neither <id name=".."/>, format= on android: attributes nor forward @+id references
find $x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"#<item type="id" name="\1"#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' $x/*/res/layout* | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $x/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S $x/ids -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
