#!/usr/bin/env bash
# Kotlin step of the Maven build (exec-maven-plugin, phase compile, before javac): runs the Kotlin
# compiler as a program over the build's source set (Kotlin files compiled, Java files and R.java read).
# The class path is made of jars only: the compile-scope jars Maven resolved (target/android/jars-compile.txt,
# written in `initialize`) and the classes.jar / libs/*.jar of each AAR unpacked by android-prebuild.sh.
# K1 does not resolve Java nested classes that sit in a class directory (the AAR classes extracted into
# target/classes: "Cannot access 'RecyclerView.ViewHolder'"), and its -Xuse-old-class-files-reading
# workaround breaks Throwable.printStackTrace() on JDK 17; jars have neither problem.
# Environment: BUILD_DIR, KOTLIN_PLUGINS, JVM_TARGET, R_PACKAGE, ANDROID_RES, SOURCES (':'-separated), OUT
set -euo pipefail
work=$BUILD_DIR/android
cp_entries=()
while IFS= read -r j; do [ -n "$j" ] && [[ "$j" == *.jar ]] && cp_entries+=("$j"); done < <(tr ':' '\n' < "$work/jars-compile.txt")
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  d=$work/aars/$(basename "$aar" .aar)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && cp_entries+=("$j"); done
done < <(tr ':' '\n' < "$work/aars-main.txt")
classpath=$(IFS=:; echo "${cp_entries[*]}")
kp=$KOTLIN_PLUGINS
IFS=':' read -r -a sources <<< "$SOURCES"
IFS=':' read -r -a res_dirs <<< "$ANDROID_RES"
variant="main"; for r in "${res_dirs[@]}"; do variant="$variant;$r"; done
exec java -Xmx3g -Xss8m \
  -cp "$kp/kotlin-compiler.jar:$kp/kotlin-stdlib.jar:$kp/kotlin-reflect.jar:$kp/kotlin-script-runtime.jar:$kp/trove4j.jar:$kp/annotations.jar" \
  org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$OUT" -classpath "$classpath" -no-stdlib -no-reflect -jvm-target "$JVM_TARGET" -nowarn \
  -Xskip-metadata-version-check \
  -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$kp/android-extensions-compiler.jar" \
  -P "plugin:org.jetbrains.kotlin.android:package=$R_PACKAGE" \
  -P "plugin:org.jetbrains.kotlin.android:variant=$variant" \
  -P "plugin:org.jetbrains.kotlin.android:experimental=true" \
  "${sources[@]}"
