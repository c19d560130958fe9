#!/usr/bin/env bash
# Each AAR that build/libs.xml copied to <dir>/NAME.jar is unpacked into <dir>/NAME/,
# and its classes.jar takes its place, so that the app's class path can name it.
set -euo pipefail
for jar in "$1"/*.jar; do
  if unzip -l "$jar" classes.jar > /dev/null 2>&1; then
    dir=${jar%.jar}
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -q "$jar")
    mv "$dir/classes.jar" "$jar"
  fi
done
