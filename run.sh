#!/usr/bin/env bash
# Builds the program and starts it as an installed copy starts: the install folder is
# ./install (or the folder given), the data engine stand-in answers from the description in stubs/omajdb/*.xml.
set -euo pipefail
cd "$(dirname "$0")"
root=$(cd "${1:-install}" && pwd)
mvn -B -q -DskipTests process-classes
export PATH="$PWD/stubs/bin:$PATH"
exec java ${JAVA_OPTS:-} --add-exports java.base/sun.security.x509=ALL-UNNAMED \
  --add-exports java.base/sun.security.pkcs10=ALL-UNNAMED --add-exports java.base/sun.security.tools.keytool=ALL-UNNAMED \
  -Djava.library.path=target/native -Domajdb.root="$root" \
  -Domajdb.description="${OMAJDB_DESCRIPTION:-stubs/omajdb}" \
  -cp "target/classes:$(cat target/classpath.txt)$(printf ':%s' target/lib/*.jar)" \
  com.selnenia.oma.registration.OMAWebServer
