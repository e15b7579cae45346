#!/usr/bin/env bash
# A developer's quick check beside Maven: links R and compiles main, stubs and tests into a private
# folder under /tmp (so that several checks can run at once), then runs the named test classes.
# Usage: build/check.sh [TestClass ...]   (needs one `mvn -o generate-sources` run first)
set -u
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] || mvn -q -o -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
OUT=$(mktemp -d /tmp/check.XXXXXX)
python3 build/resources.py "$OUT/r" "$OUT/resources.ap_" "$OUT/test" || exit 1
CP="$PWD/target/classes:$(cat target/classpath.txt)"
find src/main/java stubs "$OUT/r" -name '*.java' > "$OUT/main.txt"
mkdir -p "$OUT/main"
javac -nowarn -Xmaxerrs 5000 -encoding UTF-8 --release 17 -d "$OUT/main" -cp "$CP" @"$OUT/main.txt" > "$OUT/errors.txt" 2>&1
status=$?
grep -E "error:" "$OUT/errors.txt" | sed "s|^$PWD/||" | sort | uniq > "$OUT/summary.txt"
echo "main: $(wc -l < "$OUT/summary.txt") errors (full text: $OUT/errors.txt, one a line: $OUT/summary.txt)"
[ $# -eq 0 ] && exit $status
[ $status -eq 0 ] || exit $status
find src/test/java -name '*.java' > "$OUT/tests.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$OUT/test" -cp "$OUT/main:$CP" @"$OUT/tests.txt" || exit 1
cp -r src/test/resources/. "$OUT/test/"
mkdir -p target/native && gcc -shared -fPIC -o target/native/libta552a0bbd3c255d6c033333518dee729.so stubs/native/core_library.c
cd "$OUT" && java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$OLDPWD/target/native" \
  -cp "$OUT/test:$OUT/main:$OLDPWD/target/test-classes:$CP" org.junit.runner.JUnitCore "$@"
