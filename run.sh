#!/usr/bin/env bash
# Starts the e-tax hall client. Builds first when needed.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -d 001_mitetia/target/classes ] || [ -n "$(find . -name '*.java' -newer 001_mitetia/target/classes -print -quit)" ]; then
	mvn -q -B install -DskipTests
fi
