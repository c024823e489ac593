#!/usr/bin/env bash
# Starts the program under Robolectric: the REST stand-in on loopback, the app pointed at it, and the
# launcher activity of the manifest; prints what the screen shows and saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
exec ./scripts/build.sh test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
