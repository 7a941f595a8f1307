#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (and target/test-aars) onto the class path and
# runs Debian's aapt over the app's res and every library's res, writing R for the app and for each
# library to target/generated-sources/r and the linked resources to target/app.ap_.
set -euo pipefail
framework_res="$1"
target=target
unpacked=$target/aar
mkdir -p "$unpacked" $target/classes $target/test-classes $target/generated-sources/r

unpack() { # aar, class folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt 10 reads neither <id name="x"/>, formats on android: attributes, nor @id/ to
            # an id that no values file declares.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

res_args=()
packages=()
for aar in $target/aars/*.aar; do
    unpack "$aar" $target/classes
    dir=$unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $target/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" $target/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
    -J $target/generated-sources/r -F $target/app.ap_
