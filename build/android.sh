#!/usr/bin/env bash
# Android side of the Maven build: compiles the app's and the libraries' resources with Debian's
# aapt into R classes and the resource APK that Robolectric reads, and writes BuildConfig.
# Arguments: <unpacked AARs> <source output> <target dir> <backend base URL>
set -euo pipefail
aars=$1 src=$2 target=$3 url=$4
res=$target/aar-res
rm -rf "$res"; mkdir -p "$res" "$src/com/solnevex/mainapp"
args=() pkgs=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  cp -r "$dir/res" "$res/$name"
  # aapt 1 refuses forward id references, re-declared framework attributes and <id> tags.
  find "$res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  find "$res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' -e 's/<id name=/<item type="id" name=/g' {} +
  args+=(-S "$res/$name")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$src" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$target/resources.apk"
cat > "$src/com/solnevex/mainapp/BuildConfig.java" <<JAVA
package com.solnevex.mainapp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.solnevex.mainapp";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 608;
  public static final String VERSION_NAME = "6.0.8";
  public static final String BASE_URL = "$url";
}
JAVA
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.solnevex.mainapp
PROPS
