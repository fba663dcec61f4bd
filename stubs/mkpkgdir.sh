#!/bin/sh
# Builds the sample package directory DIR: one .zip package from each folder under
# stubs/packages, linuxbase.zip holding the dsmproxy stand-in, the licence and read-me
# texts, and setupwiz.jar from the compiled classes (run mvn compile or package first).
# Usage: sh stubs/mkpkgdir.sh DIR
set -e
stubs=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1"
for p in "$stubs"/packages/*/; do
	jar cfM "$1/$(basename "$p").zip" -C "$p" .
done
jar cfM "$1/linuxbase.zip" -C "$stubs" dsmproxy
cp "$stubs/license.txt" "$stubs/readme.txt" "$1"
jar cfe "$1/setupwiz.jar" Setup -C "$stubs/../target/classes" .
