#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# the AARs to target/aar/main (compile scope) and target/aar/test (all scopes).
#  1. unzips each AAR; puts classes.jar (+ libs/*.jar) contents into target/classes (compile-scope AARs)
#     or target/test-classes (test-only AARs, e.g. androidx.test:monitor) so javac and surefire see them
#  2. runs aapt (v1) over src/main/res + every AAR res/ folder -> R.java (+ R for every AAR package)
#     and target/android/resources.apk (binary manifest, resources.arsc, compiled res/, assets/)
#  3. writes com/android/tools/test_config.properties for Robolectric
#  4. builds the JNI test library target/native/libnative-lib.so
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=${2:-$B/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r" "$T/android"
mkdir -p "$T/aars/main" "$T/aars/test" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"

xzip() { # $1 zip (absolute)  $2 dest dir; unzip if present, else the JDK's jar tool
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unpack() { # $1 aar  $2 dest-dir  $3 classes-dir
  local n; n=$(basename "$1" .aar)
  xzip "$1" "$2/$n"
  if [ -f "$2/$n/classes.jar" ]; then xzip "$2/$n/classes.jar" "$3"; fi
  for j in "$2/$n"/libs/*.jar; do if [ -f "$j" ]; then xzip "$j" "$3"; fi; done
  return 0
}
shopt -s nullglob
for f in "$T"/aar/main/*.aar; do unpack "$f" "$T/aars/main" "$T/classes"; done
for f in "$T"/aar/test/*.aar; do
  if [ ! -e "$T/aar/main/$(basename "$f")" ]; then unpack "$f" "$T/aars/test" "$T/test-classes"; fi
done

S=(-S "$B/src/main/res"); PKGS=()
for d in "$T"/aars/main/*; do
  # the old support library's res repeats androidx core's (aapt refuses the doubles); its R is made from the rest
  case "$(basename "$d")" in com.android.support.*) ;; *) if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${S[@]}" "${ASSETS[@]}" \
  -I "$FW" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/android/resources.apk"
{ set +x; } 2>/dev/null

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.apk
android_custom_package=com.BeldeRa.PhotoEditor.PhotoED
PROPS

mkdir -p "$T/native"
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libnative-lib.so" "$B/stubs/native-lib.c"
echo "prepare-android: $(ls "$T"/aars/main | wc -l) main AARs, $(ls "$T"/aars/test | wc -l) test-only AARs, R packages: $EXTRA"
