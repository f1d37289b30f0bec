#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies (classes into
# target/classes or target/test-classes, res and assets for aapt), stages the app's resources past
# aapt 1's limits, and runs Debian's aapt to make R.java and target/android/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/android
rm -rf "$A" "$T/generated-sources/r"
mkdir -p "$A/x" "$A/res" "$A/assets" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

# Library res: aapt 1 rejects <id name=".."/> shorthand, formats on android: attrs in
# declare-styleable, and forward @id references in layouts.
fix_res() {
  find "$1" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g'
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

packages=()
res_args=()
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$A/x/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$A/assets/"; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      fix_res "$dir/res"
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done

# App res: navigation/ is staged as xml/ (aapt 1 has no navigation type).
cp -r src/main/res/. "$A/res/"
if [ -d "$A/res/navigation" ]; then
  mkdir -p "$A/res/xml"
  nav_names=$(cd "$A/res/navigation" && ls *.xml | sed 's/\.xml$//')
  mv "$A/res/navigation/"*.xml "$A/res/xml/"
  rmdir "$A/res/navigation"
fi
find "$A/res" -name '*.xml' -print0 | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
find "$A/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$A/assets/"; fi

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.nammachat.digagility$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$A/res" "${res_args[@]}" -A "$A/assets" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$A/resources.ap_"

# R.navigation: the graphs keep the ids aapt gave them as xml.
R=$T/generated-sources/r/com/nammachat/digagility/R.java
if [ -n "${nav_names:-}" ]; then
  nav="    public static final class navigation {"
  for n in $nav_names; do
    id=$(sed -n "/public static final class xml/,/}/s/.*int $n=\(0x[0-9a-f]*\);/\1/p" "$R")
    nav="$nav public static final int $n=$id;"
  done
  nav="$nav }"
  sed -i "0,/public final class R {/s//public final class R {\n$nav/" "$R"
fi
