#!/usr/bin/env bash
# Build helper run by Maven in generate-sources: jetifies material-dialogs, unpacks every AAR
# (classes into target/classes, resources collected), runs Debian's aapt to make R for the app and
# the libraries plus target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
aars="$target/aars"
work="$target/aar-unpacked"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# material-dialogs 0.9.6.0 was built against the old support library: rewrite it to AndroidX
list=()
for aar in "$aars"/*.aar; do
    if [ "$(basename "$aar")" = core-0.9.6.0.aar ]; then
        java -cp "$(ls "$target"/jetifier/*.jar | tr '\n' ':')" "$base/build/Jetify.java" "$aar" "$work/material-dialogs-core.aar"
        list+=("$work/material-dialogs-core.aar")
    else
        list+=("$aar")
    fi
done

res_args=()
packages=()
for aar in "${list[@]}"; do
    name="$(basename "$aar" .aar)"
    dir="$work/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 does not know the <id name="x"/> shorthand of newer AARs
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

# AARs only the tests use (Robolectric's androidx.test parts): their classes go to the tests
for aar in "$target"/test-aars/*.aar; do
    if [ ! -f "$aars/$(basename "$aar")" ]; then
        mkdir -p "$work/test"
        unzip -q -o "$aar" classes.jar -d "$work/test" && unzip -q -o "$work/test/classes.jar" -d "$target/test-classes"
        rm -f "$work/test/classes.jar"
    fi
done

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=pelretia.popularfreeringtones.bestfreeringtones
PROPS
