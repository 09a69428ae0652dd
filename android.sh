#!/usr/bin/env bash
# Build step that Maven cannot do itself (called by pom.xml):
#   android.sh main TARGET RDIR  unpacks the support AARs' classes into TARGET/classes and runs aapt
#                                on the app's and the AARs' resources: R sources into RDIR,
#                                the resource package into TARGET/resources.ap_.
#   android.sh test TARGET       unpacks the test AARs' classes into TARGET/test-classes.
set -euo pipefail
mode=$1 target=$2
cd "$(dirname "$0")"
classes=$target/classes
[ "$mode" = test ] && classes=$target/test-classes
mkdir -p "$classes" "$target/tmp"

res_args=() packages=()
for aar in "$target/aars/$mode"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
[ "$mode" = main ] || exit 0

rdir=$3
mkdir -p "$rdir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$rdir" -F "$target/resources.ap_"
