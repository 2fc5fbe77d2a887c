#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the classes of the AARs that
# maven-dependency-plugin copied (target/aar into target/classes, target/test-aar into
# target/test-classes), then has Debian's aapt make R for the app and each library and
# target/resources.ap_ (read by Robolectric) from src/main/res and the libraries' res.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-res/ids/res/values" "$t/generated-sources/r"

unpack() {  # $1 = aar, $2 = classes dir, $3 = where its res goes
    mkdir -p "$3"
    unzip -qo "$1" -d "$3"
    for jar in "$3"/classes.jar "$3"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

packages=()
res=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-res/$name"
    unpack "$aar" "$t/classes" "$dir"
    case "$name" in support-compat-*|recyclerview-v7-*) continue ;; esac
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case "$package" in
        androidx.cardview|androidx.lifecycle.viewmodel.savedstate) ;;  # their R is in src/main/java
        *) packages+=("$package") ;;
    esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
for aar in "$t"/test-aar/*.aar; do
    unpack "$aar" "$t/test-classes" "$t/aar-res/test-$(basename "$aar" .aar)"
done

# aapt v1 cannot read three things that aapt2 wrote into these AARs.
find "$t/aar-res" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$t"/aar-res/*/res src/main/res | sed -E 's#@\+?id/##' | sort -u |
        sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$t/aar-res/ids/res/values/ids.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$t/aar-res/ids/res" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
