#!/usr/bin/env bash
# Starts the app on this machine: the server replacement (stubs/server), then MainActivity under
# Robolectric through the launcher intent with -Dmuyu.server pointing at it; prints the path of a
# screenshot of the main screen.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8321}
java stubs/server/MuyuServer.java "$PORT" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do
  if (echo > "/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then break; fi
  sleep 0.1
done
mvn -q test -Dtest=StartApp -Dmuyu.server="http://127.0.0.1:$PORT"
