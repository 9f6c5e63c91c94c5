#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) with cwd = project basedir.
# 1) unzips every AAR's classes.jar (+ libs/*.jar) into target/classes (javac/kotlinc/surefire see target/classes)
# 2) turns the hand-written R.java into a public.xml so aapt keeps its fixed ids
# 3) runs aapt v1: resource apk + R.java for the app package and every library package
# 4) writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
B=$(pwd); T=${BUILD_DIR:-$B/target}; AARS=$T/aars
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
HAND_R=$B/src/main/java/${APP_PKG//.//}/R.java

# 0) unpack AARs copied by dependency:copy-dependencies
rm -rf "$AARS"; mkdir -p "$AARS"
for a in "$T"/aar-files/*.aar; do
  d=$AARS/$(basename "$a" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "$a")
done

# 0b) aapt2-only syntax in AAR values -> aapt v1 syntax
for f in "$AARS"/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g' \
    "$f"
done

# 0c) aapt2-only <macro> (material >= 1.7): inline every @macro/name, drop the <macro> lines
for d in "$AARS"/*/res; do
  grep -qs '<macro name=' "$d"/values*/*.xml || continue
  SEDF=$T/macros-$(basename "$(dirname "$d")").sed
  for _ in 1 2; do   # twice: a macro may name another macro
    grep -h '<macro name=' "$d"/values*/*.xml | sed 's/&/\\&/g' | sed -n 's#^ *<macro name="\([^"]*\)">\([^<]*\)</macro> *$#s|@macro/\1\\([<"]\\)|\2\\1|g#p' > "$SEDF"
    find "$d" -name '*.xml' -exec sed -i -f "$SEDF" {} +
  done
  find "$d" -path '*/values*' -name '*.xml' -exec sed -i '/<macro name=/d' {} +
done

# 1) AAR classes
mkdir -p "$T/classes"
for j in "$AARS"/*/classes.jar "$AARS"/*/libs/*.jar; do
  [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

# 2) public.xml from the hand-written R (keeps its ids)
PUB=$T/public-res/values; rm -rf "$T/public-res"; mkdir -p "$PUB"
if [ -f "$HAND_R" ]; then
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    type=
    while IFS= read -r line; do
      if [[ $line =~ class[[:space:]]+([A-Za-z_]+)[[:space:]]*\{ ]]; then type=${BASH_REMATCH[1]}
      elif [[ $line =~ int[[:space:]]+([A-Za-z0-9_]+)[[:space:]]*=[[:space:]]*(0x[0-9a-fA-F]+|[0-9]+)[[:space:]]*\; ]]; then
        [ "$type" = styleable ] && continue
        # only resources that res/ holds (ids are all declared below)
        if [ "$type" != id ]; then
          case $type in
            layout|drawable|menu|anim|xml|raw|font|mipmap|animator|color)
              ls "$B"/src/main/res/$type*/"${BASH_REMATCH[1]}".* >/dev/null 2>&1 || continue ;;
            *) grep -rqs "name=\"${BASH_REMATCH[1]}\"" "$B"/src/main/res/values*/ || continue ;;
          esac
        fi
        printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "${BASH_REMATCH[1]}" "$((BASH_REMATCH[2]))"
      fi
    done < "$HAND_R"
    # numeric ids written in the code (e.g. dialog/): "type name value" lines
    [ -f "$B/tools/fixed-ids.txt" ] && while read -r t n v; do
      [ -n "$t" ] && [ "${t:0:1}" != "#" ] && printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$((v))"
    done < "$B/tools/fixed-ids.txt"
    echo '</resources>'
  } > "$PUB/public.xml"
fi
# Declare every id up front: aapt v1 does not count "@+id/x" as a definition for <public>,
# and fails on forward references "@id/x" that aapt2 accepts (material layouts have them).
{ echo '<resources>'
  { if [ -f "$PUB/public.xml" ]; then sed -n 's/.*type="id" name="\([^"]*\)".*/\1/p' "$PUB/public.xml"; fi
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$B/src/main/res" "$AARS"/*/res 2>/dev/null | sed 's#@+id/##'
  } | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$PUB/ids.xml"

# 3) aapt
LIBRES=(); PKGS=()
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && LIBRES+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
GEN=$T/generated-sources/r; OUT=$T/android

# 3a) framework resources newer than API 29 that AARs use (android:lStar in core >= 1.7, @android:color/system_*
# in material >= 1.6 ...): aapt v1 cannot read android-all, so build a stub "android" package (aapt -x, package
# id 0x01) holding just those names, with their real ids taken from android-all's android.R$<type> (javap),
# and pass it as a second -I. Only ids matter: at run time Robolectric uses the real SDK 35 framework.
FW_RES=$T/android/fw-res.txt; mkdir -p "$T/android"
[ -s "$FW_RES" ] || aapt dump resources "$FW" 2>/dev/null | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_.]*\).*/\1/p' | sort -u > "$FW_RES"
MISSING=$( { grep -rhoE '(android:[A-Za-z0-9_]+)' "$B/src/main/res" "$AARS"/*/res 2>/dev/null | grep -v '^android:[a-z]*/' | sed 's#android:#attr/#'
             grep -rhoE '[@?]android:[a-z]+/[A-Za-z0-9_.]+' "$B/src/main/res" "$AARS"/*/res 2>/dev/null | sed 's#^.android:##'
           } | sort -u | comm -23 - "$FW_RES")
STUB=(); STUBDIR=$T/android/fw-stub
if [ -n "$MISSING" ]; then
  : "${ANDROID_ALL:?set ANDROID_ALL to the android-all jar}"
  rm -rf "$STUBDIR"; mkdir -p "$STUBDIR/res/values" "$STUBDIR/r"; : > "$STUBDIR/stubbed.txt"
  { echo '<resources>'
    for tn in $MISSING; do
      t=${tn%%/*}; n=${tn#*/}
      [ -f "$STUBDIR/r/$t.txt" ] || javap -constants -cp "$ANDROID_ALL" "android.R\$$t" > "$STUBDIR/r/$t.txt" 2>/dev/null || true
      id=$(sed -n "s/.* int ${n//./_} = \([0-9]*\);/\1/p" "$STUBDIR/r/$t.txt")
      [ -n "$id" ] || continue   # not in the SDK 35 framework either (typo, comment): leave it
      case $t in
        attr)  printf '  <attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' "$n" ;;
        style) printf '  <style name="%s"/>\n' "$n" ;;
        color|drawable) printf '  <item type="%s" name="%s">#00000000</item>\n' "$t" "$n" ;;
        dimen) printf '  <dimen name="%s">0dp</dimen>\n' "$n" ;;
        integer) printf '  <integer name="%s">0</integer>\n' "$n" ;;
        bool) printf '  <bool name="%s">false</bool>\n' "$n" ;;
        *) printf '  <item type="%s" name="%s"/>\n' "$t" "$n" ;;
      esac
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$id"
      echo "$t/$n 0x$(printf %08x "$id")" >> "$STUBDIR/stubbed.txt"
    done
    echo '</resources>'; } > "$STUBDIR/res/values/values.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUBDIR/AndroidManifest.xml"
  aapt package -f -x -M "$STUBDIR/AndroidManifest.xml" -S "$STUBDIR/res" -F "$STUBDIR/stub.apk" > /dev/null
  STUB=(-I "$STUBDIR/stub.apk")
  echo "android-res: stubbed $(wc -l < "$STUBDIR/stubbed.txt") framework resources newer than API 29 (see $STUBDIR/stubbed.txt)"
fi

rm -rf "$GEN"; mkdir -p "$GEN" "$OUT"
ASSETS=$B/src/main/assets; mkdir -p "$ASSETS"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$T/public-res" -S "$B/src/main/res" "${LIBRES[@]}" \
  -I "$FW" "${STUB[@]}" -A "$ASSETS" -J "$GEN" --extra-packages "$EXTRA" -F "$OUT/resources.ap_" \
  2> "$OUT/aapt.log" || { cat "$OUT/aapt.log" >&2; exit 1; }
# the stub's ids lie past API 29's attr table: aapt warns for every use; hide only that noise
grep -v -e '^ResourceType W.*is beyond type entryCount' -e '^warning: Package not found for resource #0101' "$OUT/aapt.log" >&2 || true

# the app package's R is aapt's; check that it agrees with the hand-written ids
if [ -f "$HAND_R" ]; then
  cp "$GEN/${APP_PKG//.//}/R.java" "$OUT/R-app-generated.java"
  bad=0
  while read -r t n v; do
    g=$(awk -v t="$t" -v n="$n" '/public static final class / {f = ($0 ~ " class "t" ")} f && $0 ~ " "n"=" {sub(/.*=/,""); sub(/;.*/,""); print; exit}' "$OUT/R-app-generated.java")
    [ "$((g))" = "$((v))" ] || { echo "R mismatch: $t/$n hand=$v aapt=$g" >&2; bad=1; }
  done < <(sed -n 's/.*type="\([^"]*\)" name="\([^"]*\)" id="\([^"]*\)".*/\1 \2 \3/p' "$PUB/public.xml")
  [ $bad = 0 ] || exit 1
fi

# 3b) compile the R classes here, in a process of their own (103 packages of ~8,600 constants each
# would crowd javac's heap in the main compile); skipped while the R sources are unchanged
RSUM=$(find "$GEN" -name R.java -print0 | sort -z | xargs -0 cat | sha1sum | cut -c1-40)
if [ "$(cat "$T/r-classes.sha" 2>/dev/null)" != "$RSUM" ] || [ ! -f "$T/classes/${APP_PKG//.//}/R.class" ]; then
  find "$GEN" -name R.java > "$OUT/r-sources.txt"
  javac -J-Xmx3g -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$OUT/r-sources.txt"
  echo "$RSUM" > "$T/r-classes.sha"
fi

# 4) Robolectric binary-resources config
CFG=$T/test-classes/com/android/tools; mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOP
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOP
echo "android-res: $(ls "$AARS" | wc -l) AARs, extra R packages: $EXTRA"
