#!/usr/bin/env bash
# Android pre-build step of the Maven build. exec-maven-plugin runs it in generate-sources
# with these environment variables (see pom.xml):
#   BUILD_DIR         target/
#   ANDROID_MANIFEST  src/main/AndroidManifest.xml  (text manifest; also what Robolectric reads)
#   ANDROID_RES       src/main/res  (several app res dirs: ':'-separated, highest priority first)
#   R_PACKAGE         package of the app's R class (aapt --custom-package)
#   EXTRA_R_PACKAGES  more app R packages with the same ids, ':'-separated (may be empty)
#   FRAMEWORK_RES     framework-res.apk to link against (Debian: android-framework-res, API 29)
#   KOTLIN_PLUGINS    dir holding kotlin-android-extensions.jar + asm.jar + asm-commons.jar
#                     (written by dependency:copy); empty = no Kotlin Android Extensions
#   APP_SOURCES       src/main/java (the app's Java and Kotlin sources)
#   APP_STUBS         stubs/: one folder per outside library, each a source root (stubs/server,
#                     the backend stand-in, is a program of its own and is not compiled into the app)
#   APP_EXCLUDED      tools/excluded.txt: paths under APP_SOURCES that do not compile yet
#   APP_SRC_OUT       target/app-src: what kotlinc and javac compile (APP_SOURCES less
#                     APP_EXCLUDED, plus every stubs/<library>/)
#
# 1. Unpacks every AAR Maven resolved (lists written in `initialize` by dependency:build-classpath,
#    in Maven's class-path order) and extracts each AAR's classes.jar (+ libs/*.jar) into
#    target/classes (compile/runtime AARs) or target/test-classes (test-only AARs, e.g.
#    androidx.test:monitor): kotlinc, javac and surefire then see them with no class-path tricks.
# 2. Runs aapt once over the app's res/ and every AAR's res/ (app first: the first -S wins):
#    - full R.java for R_PACKAGE and each EXTRA_R_PACKAGES entry (same ids), into
#      target/generated-sources/r, plus target/android/R.txt (all symbols with their ids);
#    - target/android/resources.ap_, the compiled resource apk that Robolectric loads;
#    then a small R.java for every library package that has resources (non-empty R.txt in the
#    AAR): the library's own symbols with the app's ids (tools/r-from-symbols.awk).
# 3. Rewrites the Kotlin Android Extensions compiler plugin for kotlin-maven-plugin
#    (tools/UnshadeKotlinPlugin.java).
# 4. Writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail

out=$BUILD_DIR
work=$out/android
gen=$out/generated-sources/r
apk=$work/resources.ap_
tools=$(cd "$(dirname "$0")" && pwd)

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$out"
# 0. the source set of the build, so that kotlinc and javac see the same files
if [ -n "${APP_SRC_OUT:-}" ]; then
  rm -rf "$APP_SRC_OUT.tmp" && mkdir -p "$APP_SRC_OUT.tmp"
  (cd "$APP_SOURCES" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$out/app-sources.txt"
  grep -vE '^\s*(#|$)' "$APP_EXCLUDED" 2>/dev/null | sort > "$out/app-excluded.txt" || true
  comm -23 "$out/app-sources.txt" "$out/app-excluded.txt" | (cd "$APP_SOURCES" && xargs -r cp -p --parents -t "$APP_SRC_OUT.tmp")
  for lib in "$APP_STUBS"/*/; do
    [ -d "$lib" ] && [ "$(basename "$lib")" != server ] && cp -pR "$lib". "$APP_SRC_OUT.tmp"/
  done
  rm -f "$out/app-sources.txt" "$out/app-excluded.txt"
  # keep the old tree (and its timestamps) when nothing changed, so that javac may skip
  if ! diff -rq "$APP_SRC_OUT" "$APP_SRC_OUT.tmp" >/dev/null 2>&1; then
    rm -rf "$APP_SRC_OUT" && mv "$APP_SRC_OUT.tmp" "$APP_SRC_OUT"
  else
    rm -rf "$APP_SRC_OUT.tmp"
  fi
fi

mkdir -p "$work/aars" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t main_aars < <(read_list "$work/aars-main.txt")
mapfile -t all_aars < <(read_list "$work/aars-test.txt")

# unpack <aar> <classes-dir>: unzip the AAR once; extract its jars into <classes-dir> once
# (the stamps live inside the output dirs, so `mvn clean` or deleting target/classes redoes it)
unpack() {
  local aar=$1 dest=$2 name d stamp j
  name=$(basename "$aar" .aar)
  d=$work/aars/$name
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # AARs are built with aapt2; three constructs that aapt (v1) rejects, rewritten to equivalents:
    #  - format= on a framework attr in <declare-styleable> ("Attribute "android:alpha" has already
    #    been defined", constraintlayout 2.x)
    #  - <id name="x"/> in values ("Found tag id where item is expected", savedstate 1.1.0)
    #  - @id/x referring to an id declared elsewhere ("No resource found", material 1.3+ layouts)
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.unpacked"
  fi
  stamp=$dest/META-INF/aar-stamps/$name
  if [ ! -f "$stamp" ] || [ "$d/.unpacked" -nt "$stamp" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest" || [ $? -eq 1 ]; fi   # 1: a warning (an empty classes.jar)
    done
    mkdir -p "$(dirname "$stamp")"; touch "$stamp"
  fi
  UNPACKED=$d
}

IFS=':' read -r -a app_res <<< "$ANDROID_RES"
res_args=()
for r in "${app_res[@]}"; do res_args+=(-S "$r"); done
declare -A lib_symbols=()   # library package -> its R.txt file(s)
for aar in "${main_aars[@]}"; do
  unpack "$aar" "$out/classes"
  d=$UNPACKED
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # the library has resources, so its code uses <its package>.R
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    lib_symbols[$p]="${lib_symbols[$p]:-} $d/R.txt"
  fi
done
for aar in "${all_aars[@]}"; do   # test-only AARs: classes only
  if printf '%s\n' "${main_aars[@]}" | grep -qxF "$aar"; then continue; fi
  unpack "$aar" "$out/test-classes"
done

assets=$(dirname "$ANDROID_MANIFEST")/assets
aapt_cmd=(aapt package -f -m --auto-add-overlay
  -M "$ANDROID_MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}")
if [ -d "$assets" ]; then aapt_cmd+=(-A "$assets"); fi
aapt_cmd+=(-J "$gen" --custom-package "$R_PACKAGE")
if [ -n "${EXTRA_R_PACKAGES:-}" ]; then aapt_cmd+=(--extra-packages "$EXTRA_R_PACKAGES"); fi
aapt_cmd+=(--output-text-symbols "$work" -F "$apk")

# run aapt only if the command changed or an app input is newer than the apk (dirs catch deletions)
inputs=("$ANDROID_MANIFEST" "${app_res[@]}" "$tools")
if [ -d "$assets" ]; then inputs+=("$assets"); fi
if [ ! -f "$apk" ] || [ ! -f "$gen/${R_PACKAGE//.//}/R.java" ] \
   || [ "${aapt_cmd[*]}" != "$(cat "$work/aapt.cmd" 2>/dev/null)" ] \
   || [ -n "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  rm -rf "$gen" && mkdir -p "$gen"
  rm -f "$apk"
  "${aapt_cmd[@]}"
  # library R classes: only each library's own symbols (its R.txt), with the app's final ids
  for p in "${!lib_symbols[@]}"; do
    case ":$R_PACKAGE:${EXTRA_R_PACKAGES:-}:" in *":$p:"*) continue;; esac   # an app R package: full R above
    mkdir -p "$gen/${p//.//}"
    # shellcheck disable=SC2086
    awk -v pkg="$p" -f "$tools/r-from-symbols.awk" "$work/R.txt" ${lib_symbols[$p]} > "$gen/${p//.//}/R.java"
  done
  echo "${aapt_cmd[*]}" > "$work/aapt.cmd"
fi

# Kotlin Android Extensions compiler plugin, rewritten for kotlin-maven-plugin's non-relocated compiler
kp=${KOTLIN_PLUGINS:-}
if [ -n "$kp" ] && [ -f "$kp/kotlin-android-extensions.jar" ] && \
   { [ ! -f "$kp/android-extensions-compiler.jar" ] || [ "$kp/kotlin-android-extensions.jar" -nt "$kp/android-extensions-compiler.jar" ]; }; then
  java -cp "$kp/asm.jar:$kp/asm-commons.jar" "$tools/UnshadeKotlinPlugin.java" \
    "$kp/kotlin-android-extensions.jar" "$kp/android-extensions-compiler.jar.tmp"
  mv "$kp/android-extensions-compiler.jar.tmp" "$kp/android-extensions-compiler.jar"
fi

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
# written by tools/android-prebuild.sh; read by Robolectric's DefaultManifestFactory
android_merged_manifest=$ANDROID_MANIFEST
android_resource_apk=$apk
EOF
