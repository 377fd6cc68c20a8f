#!/usr/bin/env bash
# Android glue for a plain Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar-files/{main,all}
#  2. put each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs), so kotlinc, javac and surefire see them
#  3. run aapt once over app res + every AAR res: writes the app's R.java and the resources
#     apk that Robolectric loads (android_resource_apk in com/android/tools/test_config.properties)
#  4. write an R class for every library package from its R.txt, with the app R's ids (lib-r.pl)
set -euo pipefail

BASEDIR=${1:?basedir}
T=${2:?build dir}
APP_PKG=${3:?app package}
FINAL_IDS=${4:-true}          # true: R fields are final constants (needed for `case R.id.x:`)
AAPT=${AAPT:-aapt}
ANDROID_ALL_JAR=${5:-}         # robolectric android-all jar: ids of framework resources newer than API 29
EXTRA_R=${6:-}                 # colon list of extra packages that get a full copy of the app R
FRAMEWORK_APK=${FRAMEWORK_APK:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
GEN=$T/generated-sources/r
APK=$T/resources.ap_
EXPLODED=$T/aar
mkdir -p "$EXPLODED" "$T/classes" "$T/test-classes" "$GEN"

# --- framework resources newer than Debian's framework-res.apk (API 29) ---------------------
# AndroidX/material res reference e.g. android:lStar (API 31) or @android:color/system_neutral1_600.
# Build a tiny stand-in "android" package (package id 0x01 via aapt -x) declaring every public
# resource of android-all's android.R$* that API 29 lacks, at its real id, and give it to aapt as a
# 2nd -I. Values are placeholders (attr format = permissive union); it is never packaged, the real
# values come from android-all at test time.
SUPP_APK=$T/framework-supp.apk
if [[ -n $ANDROID_ALL_JAR && ( ! -f $SUPP_APK || $ANDROID_ALL_JAR -nt $SUPP_APK ) ]]; then
  s=$T/framework-supp; rm -rf "$s"; mkdir -p "$s/res" "$s/cls"
  unzip -qo "$ANDROID_ALL_JAR" 'android/R$*.class' -d "$s/cls"
  classes=(); for c in "$s"/cls/android/R\$*.class; do classes+=("android.$(basename "$c" .class)"); done
  javap -constants -cp "$s/cls" "${classes[@]}" \
    | perl -ne 'if (/class android\.R\$(\w+)/) { $t = $1 } elsif (/public static final int (\w+) = (\d+);/) { print "$t $1 $2\n" }' \
    > "$s/r35.txt"
  "$AAPT" dump resources "$FRAMEWORK_APK" > "$s/fw29.txt" 2>/dev/null
  counts=$(perl "$(dirname "$0")/framework-supp.pl" "$s/fw29.txt" "$s/r35.txt" "$s/res")
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$s/AndroidManifest.xml"
  "$AAPT" package -f -x -M "$s/AndroidManifest.xml" -S "$s/res" -F "$SUPP_APK"
  echo "[android-res] framework-supp.apk (resources newer than API 29): $counts"
fi
supp_args=(); [[ -f $SUPP_APK ]] && supp_args=(-I "$SUPP_APK")

shopt -s nullglob
main_aars=("$T"/aar-files/main/*.aar)
all_aars=("$T"/aar-files/all/*.aar)
declare -A is_main=()
for a in "${main_aars[@]}"; do is_main[$(basename "$a")]=1; done

res_args=() asset_args=() lib_r=()
changed=0
for aar in "${all_aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  stamp=$dir/.exploded
  if [[ ! -f $stamp || $aar -nt $stamp ]]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [[ ${is_main[$name.aar]:-} ]]; then dest=$T/classes; else dest=$T/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qo "$jar" -d "$dest"
    done
    # aapt2-only syntax that Debian's aapt (v1) rejects: see aapt1-compat.pl
    [[ -d $dir/res ]] && perl "$(dirname "$0")/aapt1-compat.pl" "$dir/res"
    touch "$stamp"; changed=1
  fi
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    res_args+=(-S "$dir/res")
  fi
  [[ -d $dir/assets ]] && asset_args+=(-A "$dir/assets")
  # package of the library = R class package its bytecode refers to
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # an R class per library package, with the symbols of its R.txt (empty R.txt: no R class);
  # an AAR with res but no R.txt gets a full copy of the app R (aapt --extra-packages)
  if [[ -n $pkg && $pkg != "$APP_PKG" ]]; then
    if [[ -s $dir/R.txt ]]; then lib_r+=("$pkg=$dir/R.txt")
    elif [[ ! -f $dir/R.txt && -d $dir/res ]]; then EXTRA_R+="${EXTRA_R:+:}$pkg"; fi
  fi
done

# PDF.js (npm package pdfjs-dist, Apache-2.0) for the manual viewer assets/pdfjs/web/viewer.html:
# taken from the npm registry at build time (cached in ~/.cache/vbook), not kept in the tree
PDFJS_VERSION=2.16.105
npm_assets=$T/npm-assets
if [[ ! -f $npm_assets/pdfjs/build/pdf.worker.min.js ]]; then
  cache=${XDG_CACHE_HOME:-$HOME/.cache}/vbook; tgz=$cache/pdfjs-dist-$PDFJS_VERSION.tgz
  mkdir -p "$cache" "$npm_assets/pdfjs/build"
  [[ -f $tgz ]] || (cd "$cache" && npm pack --silent "pdfjs-dist@$PDFJS_VERSION" >/dev/null)
  tar xzf "$tgz" -C "$npm_assets/pdfjs/build" --strip-components=3 \
    package/legacy/build/pdf.min.js package/legacy/build/pdf.worker.min.js
  changed=1
fi
asset_args+=(-A "$npm_assets")

# skip aapt when nothing changed since the last apk (same inputs, same arguments)
sig="$APP_PKG $FINAL_IDS $ANDROID_ALL_JAR $EXTRA_R ${all_aars[*]}"
if [[ -f $APK && $changed == 0 && -f $T/android-res.sig && $(cat "$T/android-res.sig") == "$sig" ]] \
   && [[ -z $(find "$MANIFEST" "$APP_RES" "$APP_ASSETS" -newer "$APK" 2>/dev/null | head -1) ]]; then
  echo "[android-res] up to date: $APK"; exit 0
fi

id_args=(); [[ $FINAL_IDS == true ]] || id_args=(--non-constant-id)
app_assets=(); [[ -d $APP_ASSETS ]] && app_assets=(-A "$APP_ASSETS")
app_res=(); [[ -d $APP_RES ]] && app_res=(-S "$APP_RES")
extra_args=(); [[ -n $EXTRA_R ]] && extra_args=(--extra-packages "$EXTRA_R")

rm -rf "$GEN"; mkdir -p "$GEN"
# First -S wins on duplicates (app res overrides libraries); --auto-add-overlay lets the
# libraries add resources the app does not define.
echo "[android-res] aapt: app res + $(( ${#res_args[@]} / 2 )) library res dirs"
set +e
"$AAPT" package -f -m --auto-add-overlay "${id_args[@]}" \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_APK" "${supp_args[@]}" \
  "${app_res[@]}" "${res_args[@]}" \
  "${app_assets[@]}" "${asset_args[@]}" "${extra_args[@]}" \
  -J "$GEN" \
  -F "$APK" 2> "$T/aapt.log"
rc=$?
set -e
# the 2nd -I makes aapt print harmless "entry index ... beyond type entryCount" lines: hide them
grep -v -E '^ResourceType W .*(beyond type entryCount|entry count inconsistent|is larger than entry count)|^warning: Package not found for resource #0101' "$T/aapt.log" >&2 || true
if [[ $rc != 0 ]]; then rm -f "$APK"; echo "[android-res] aapt failed ($rc), full log: $T/aapt.log" >&2; exit $rc; fi
perl "$(dirname "$0")/lib-r.pl" "$GEN/${APP_PKG//.//}/R.java" "$GEN" "${lib_r[@]}"
echo "$sig" > "$T/android-res.sig"
echo "[android-res] R for $APP_PKG + $(printf '%s\n' "${lib_r[@]%%=*}" | sort -u | wc -l) library packages; apk $APK"
