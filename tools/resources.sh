#!/usr/bin/env bash
# Compiles the resources of both programs with Debian's aapt (called by the pom at generate-sources).
# Unpacks every AAR that Maven copied (classes into target/classes or target/test-classes), fixes the
# libraries' resource ids, then makes R.java for the first program and for each library package, and
# com.obtarix.chf300.R for the CHF300 program, each with the resource package Robolectric reads.
set -eu
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r $T/generated-sources/butterknife
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes $T/assets
res_args=() packages=()
for kind in main test; do
  for f in $T/aars-$kind/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ $kind = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 reads <id name=".."/> only as <item type="id" .../>, and no format= on redeclared android: attrs
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/s# format="[^"]*"##' {} +
      res_args+=(-S "$d/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
# The libraries' R classes serve both programs, so their ids must be the same in both resource
# packages: the libraries alone give them, and both runs take them as public ids (their ids declared
# too, since aapt v1 reads a layout's @+id after the public declarations).
mkdir -p $T/library-ids/values $T/library-manifest
echo '<manifest package="library.ids"/>' > $T/library-manifest/AndroidManifest.xml
aapt package -f --auto-add-overlay -M $T/library-manifest/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  -P $T/library-ids/values/public.xml
sed -i 's#.*<public type="id" name="\([^"]*\)".*#&\n<item type="id" name="\1"/>#' $T/library-ids/values/public.xml
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/library-ids "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_
# the CHF300 program: its own manifest and resources, its R in its own package
rm -rf $T/r-chf300 && mkdir -p $T/r-chf300 $T/generated-sources/r/com/obtarix/chf300
aapt package -f -m --auto-add-overlay \
  -M src/chf300/AndroidManifest.xml -S src/chf300/res -S $T/library-ids "${res_args[@]}" \
  --custom-package com.obtarix.chf300 \
  -I "$FRAMEWORK" -J $T/r-chf300 -F $T/resources-chf300.ap_
cp $T/r-chf300/com/obtarix/chf300/R.java $T/generated-sources/r/com/obtarix/chf300/
