#!/usr/bin/env bash
# Starts the e-tax hall client. Builds first when needed, starts the tax-bureau server stand-in
# (stubs) on 127.0.0.1 when it is not running yet, then runs the client in 001_mitetia/home.
# --ukey: the UKey stand-in holds a key (-Dukey.present=true); other arguments (e.g. agent) go to
# the client.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -d 001_mitetia/target/classes ] || [ -n "$(find . -name '*.java' -newer 001_mitetia/target/classes -print -quit)" ]; then
	mvn -q -B install -Dmaven.test.skip=true
	touch 001_mitetia/target/classes
fi
CP=001_mitetia/target/classpath.txt
if [ ! -f $CP ] || [ 001_mitetia/pom.xml -nt $CP ]; then
	mvn -q -B dependency:build-classpath -pl 001_mitetia -Dmdep.outputFile=target/classpath.txt
fi
PORT=$(sed -n 's/^port=//p' stubs/server.properties)
if ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
	mkdir -p stubs/server-data
	nohup java -cp stubs/target/classes taxserver.TaxServer >stubs/server-data/server.log 2>&1 &
	for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 0.2; done
fi
OPTS=()
ARGS=()
for a in "$@"; do
	if [ "$a" = --ukey ]; then OPTS+=(-Dukey.present=true); else ARGS+=("$a"); fi
done
cd 001_mitetia/home
exec java ${OPTS[@]+"${OPTS[@]}"} -cp "../target/classes:$(cat ../target/classpath.txt)" com.mitetia.etp.gui.EtpApp ${ARGS[@]+"${ARGS[@]}"}
