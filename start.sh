#!/usr/bin/env bash
# Starts the app the way this machine can run it: the stand-in server from stubs/server, then the
# app from SplashActivity under Robolectric against it (StartApp), which prints what each screen
# shows and saves a picture of it to target/screens. PORT sets the server's port (default 8080).
set -euo pipefail
cd "$(dirname "$0")"
PORT="${PORT:-8080}"
mvn -q -f stubs/server/pom.xml compile
mvn -q -f stubs/server/pom.xml exec:java -Dport="$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 60); do
    (exec 3<>"/dev/tcp/localhost/$PORT") 2>/dev/null && break
    sleep 1
done
mvn -B --no-transfer-progress -Pstart test -Dddg.api.url="http://localhost:$PORT/api/"
