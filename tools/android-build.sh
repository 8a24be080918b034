#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the support libraries' AAR classes on the class path
# (Maven leaves AARs off it) and makes R.java and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/test-classes target/generated-sources/r
for aar in target/aar/*.aar; do
    out=target/classes
    case "$(basename "$aar")" in *.monitor-*) out=target/test-classes ;; esac
    unzip -qo "$aar" classes.jar -d target/aar-tmp || continue
    unzip -qo target/aar-tmp/classes.jar -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -F target/app.ap_
