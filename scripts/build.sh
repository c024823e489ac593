#!/usr/bin/env bash
# Builds the app and runs Maven with the given goals (default: test).
#  1. copies the AARs of pom.xml to target/aar and packs their classes into target/aar-classes.jar
#  2. runs Debian's aapt over src/main/res and the AARs' res: R.java for the app and its libraries,
#     and target/resources.ap_, the resource APK that Robolectric loads
#  3. runs Maven (the pom's profile puts target/aar-classes.jar on the class path)
set -euo pipefail
cd "$(dirname "$0")/.."
MVN="mvn -B -q"
[ $# -gt 0 ] || set -- test

if [ ! -f target/aar-classes.jar ] || [ pom.xml -nt target/aar-classes.jar ] || [ scripts/aar-res.py -nt target/aar-classes.jar ]; then
  rm -rf target/aar target/aar-x target/aar-res target/aar-classes.jar
  $MVN dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar -DexcludeTransitive=true
  mkdir -p target/aar-x/classes target/aar-res
  aapt dump resources /usr/share/android-framework-res/framework-res.apk \
    | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > target/aar-res/framework-attrs
  for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar-x/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/aar-x/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d target/aar-x/classes; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      python3 scripts/aar-res.py "$dir/res" "target/aar-res/$name" target/aar-res/framework-attrs
      echo "$pkg target/aar-res/$name" >> target/aar-res/list
    fi
  done
  (cd target/aar-x/classes && rm -rf META-INF/*.SF META-INF/*.RSA META-INF/*.DSA && zip -q -r ../../aar-classes.jar .)
fi

# aapt: the app's resources first, then each library's; R for the app and every library package
# except androidx.cardview, whose R.java the tree holds (its ids are pinned in res/values/public.xml).
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
args=(); pkgs=()
while read -r pkg res; do
  args+=(-S "$res")
  [ "$pkg" = androidx.cardview ] || [ "$pkg" = com.mividor.sprayer ] || pkgs+=("$pkg")
done < target/aar-res/list
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
rm -f target/generated-sources/r/androidx/cardview/R.java
python3 scripts/r-aliases.py target/generated-sources/r target/aar-x/*/

rm -rf target/app-sources
mvn -B "$@"
