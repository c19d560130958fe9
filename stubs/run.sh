#!/bin/sh
# Stand-in for the app's backend: compiles stubs/src into a temp dir (nothing is written here)
# and starts it on 127.0.0.1:${BACKEND_PORT:-8089} with the seed beside this script.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
R=${M2_REPO:-$HOME/.m2/repository}
CP=$R/com/squareup/moshi/moshi/1.12.0/moshi-1.12.0.jar:$R/com/squareup/okio/okio/2.10.0/okio-2.10.0.jar
KOTLIN=$(ls "$R"/org/jetbrains/kotlin/kotlin-stdlib/*/kotlin-stdlib-*.jar 2>/dev/null | grep -v -e sources -e javadoc | sort -V | tail -1)
CP=$CP:$KOTLIN
OUT=$(mktemp -d "${TMPDIR:-/tmp}/stubs-out.XXXXXX")
trap 'rm -rf "$OUT"' EXIT
javac -cp "$CP" -d "$OUT" "$HERE"/src/stubs/*.java
java -Dbackend.port="${BACKEND_PORT:-8089}" -Dbackend.seed="$HERE/seed.json" -cp "$OUT:$CP" stubs.BackendServer
