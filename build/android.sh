#!/usr/bin/env bash
# The Android steps that Maven has no plugin for (see README): run by exec-maven-plugin from pom.xml.
#   prepare  jetify the support-library AARs, unpack every AAR's classes into target/classes, aapt1 -> R + resources.ap_
#   kotlin   compile src/main/java with the embeddable Kotlin 1.7.22 compiler and kotlin-android-extensions
#   arouter  run ARouter's annotation processor over the compiled @Route classes of both languages
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGE=com.dordavex.mainmodule
PROJECT_PACKAGES=com.dordavex.basemodule:com.dordavex.loginmodule:com.dordavex.mine:com.dordavex.orders:com.renmenex.thor.dispatchmodule:com.renmenex.thor.exceptionrecord:com.renmenex.thor.sourcesupplymodule
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

prepare() {
  mkdir -p $T/classes $T/aar-unpacked $T/generated-sources/r
  if [ ! -f $T/aar/.jetified ]; then
    local pairs=()
    for a in arouter-api refresh-layout-kernel refresh-header-classics refresh-footer-classics; do
      local f; f=$(ls $T/aar/$a-*.aar)
      mv "$f" "$f.support"; pairs+=("$f.support" "$f")
    done
    local c; c=$(ls $T/tools/arouter/arouter-compiler-*.jar)
    mv "$c" "$c.support"; pairs+=("$c.support" "$c")
    java -cp "$T/tools/jetifier/*" build/Jetify.java "${pairs[@]}"
    rm -f $T/aar/*.support $T/tools/arouter/*.support
    touch $T/aar/.jetified
  fi
  local resdirs=(-S src/main/res) packages=$PROJECT_PACKAGES
  for f in $T/aar/*.aar; do
    local d=$T/aar-unpacked/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$f" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
    fi
    # Kotlin finds a library's top-level functions (e.g. rxbinding3's View.clicks()) through its META-INF/*.kotlin_module
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      resdirs+=(-S "$d/res")
      packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
  local assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" "${assets[@]}" \
    -I $FRAMEWORK_RES -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.ap_
  mkdir -p $T/classes/com/android/tools
  cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
}

kotlin() {
  java -Xss4m -Xmx2g -cp "$T/tools/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -Xjvm-default=all -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:ignore \
    -Xplugin=$(ls $T/tools/kotlin-plugin/kotlin-android-extensions-*.jar) \
    -P plugin:org.jetbrains.kotlin.android:package=$APP_PACKAGE \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -cp "$T/classes:$(cat $T/compile-classpath.txt)" -d $T/classes \
    src/main/java $T/generated-sources/r $( [ -d stubs/java ] && echo stubs/java )
}

arouter() {
  local classes
  classes=$( (grep -rl '^@Route(' src/main/java || true) | sed -E 's#src/main/java/##; s#\.(java|kt)$##; s#/#.#g')
  [ -n "$classes" ] || return 0
  mkdir -p $T/generated-sources/arouter
  javac -nowarn -source 8 -target 8 -encoding UTF-8 -AAROUTER_MODULE_NAME=app \
    -cp "$T/classes:$(cat $T/compile-classpath.txt)" -processorpath "$(ls $T/tools/arouter/*.jar | paste -sd:)" \
    -s $T/generated-sources/arouter -d $T/classes $classes
}

"$@"
