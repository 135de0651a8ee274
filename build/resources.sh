#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path, compiles and links every resource with aapt2 against the framework
# resources given as $1, and keeps every id of the committed R.java (the app's R is not generated
# over it). Also writes the config that tells Robolectric where the manifest and resources are.
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/res-zips" "$t/r-java" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/res-zips" "$t/r-java" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

libs=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/res-zips/$name.zip"
        libs+=(-R "$t/res-zips/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# One stable id per entry of the committed R; a style's dots stand as underscores in R.
awk '/public static final class/ { type = $5 }
     /public static final int/ { name = $5; value = $7; sub(";", "", value)
         if (type == "style") gsub("_", ".", name)
         printf "com.tellenex.nutshellwhatsapp:%s/%s = 0x%08x\n", type, name, value }' \
    src/main/java/com/tellenex/nutshellwhatsapp/R.java > "$t/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$t/res-zips/app.zip"
aapt2 link -o "$t/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${libs[@]}" -R "$t/res-zips/app.zip" --stable-ids "$t/stable-ids.txt" \
    --java "$t/r-java" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$t/r-java/com/tellenex/nutshellwhatsapp/R.java"
cp -r "$t/r-java/." "$t/generated-sources/r/"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.tellenex.nutshellwhatsapp
CONFIG
