#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes where javac and the tests see them (target/classes), links their
# resources with the app's through Debian's aapt into R.java and a resource package, and tells
# Robolectric where the manifest and that package are.
set -euo pipefail
target=$PWD/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evlelor.endlessmath
PROPS
