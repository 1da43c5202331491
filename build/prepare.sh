#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the pom copied, puts their
# classes on the class path, builds R and the resource package with Debian's aapt, writes
# Robolectric's test_config.properties, and compiles the native stand-ins under stubs/native.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
# AARs that only the tests use.
test_aars=" monitor espresso-idling-resource "

mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"
res_args=()
packages=()
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"
    out="$target/classes"; case "$test_aars" in *" $name "*) out="$target/test-classes";; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    # core 1.7 and later: android:lStar is API 31, which framework-res.apk (API 29) lacks; the
    # styleable keeps the library's own lStar, which R then also names android_lStar (below).
    [ -d "$dir/res" ] && grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/android:lStar/d' || true
    # lifecycle 2.6, savedstate 1.2, activity 1.8: this aapt wants <item type="id"> for <id>.
    [ -d "$dir/res" ] && grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/' || true
  fi
  case "$test_aars" in *" $name "*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Packages of the app's own code that import an R of their own.
packages+=(com.torleren.roaming com.torleren.virtual.fendevex.client)
extra=$(IFS=:; echo "${packages[*]}")

gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I "$fw" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# The first commit holds androidx.appcompat's R$string with its pinned ids, and
# com.torleren.masterbase.sim's R: the generated copies of those give way.
python3 - "$gen/androidx/appcompat/R.java" <<'PY'
import re, sys
p = sys.argv[1]; s = open(p).read()
s = re.sub(r'\n    public static final class string \{.*?\n    \}\n', '\n', s, flags=re.S)
open(p, 'w').write(s)
PY
rm -f "$gen/com/torleren/masterbase/sim/R.java"
sed -i 's/^\(        public static final int ColorStateListItem_lStar = [0-9]*;\)/\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;/' "$gen/androidx/core/R.java"

# Robolectric's binary resource mode reads this from the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.hihonor.redteamobile.roaming
PROPS

# TLS material of the local stand-in server (stubs/server) and the hosts file that points the
# app's server names at this machine.
sh "$base/stubs/server/make-keys.sh" "$target/standin" > /dev/null

# Native stand-ins (stubs/native): libraries that System.loadLibrary asks for.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$base"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  lib="$target/native/lib$(basename "$c" .c).so"
  [ "$lib" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$c"
done
