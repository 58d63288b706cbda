#!/bin/sh
# Builds the JNIlib stand-in (see JNIlib.c) as libJNIlib.so into the directory given as $1
# (default: this directory). JAVA_HOME defaults to the JDK of the javac on the PATH.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-$HERE}
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p "$OUT"
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUT/libJNIlib.so" "$HERE/JNIlib.c"
