#!/usr/bin/env bash
# Links the app's resources with those of the AARs that Maven copied to target/aar, using Debian's aapt:
# writes R.java for the app and every library package to target/generated-sources/r and the resource apk
# target/resources.ap_ (read by Robolectric). Also puts the AARs' classes on the class paths:
# the app's libraries into target/classes, Robolectric's test AARs into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes" src/main/assets
libs=()
packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        monitor-*|espresso-idling-resource-*) dest="$T/test-classes" ;;
        *) dest="$T/classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$dest" = "$T/classes" ]; then
        libs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# aapt v1 rejects a few library resources until they are written the old way.
find "$T/aar-x" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find "$T/aar-x" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
