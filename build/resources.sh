#!/bin/bash
# Makes R.java, the resource package (.ap_) and Robolectric's test_config.properties with Debian's aapt,
# from src/main/res and the res of every AAR that maven-dependency-plugin copied to target/aars; also puts each
# AAR's classes.jar on the class path (target/classes, or target/test-classes for androidx.test:monitor).
set -e
T=${1:-target}
ROOT=$(pwd)
mkdir -p "$T/aar" "$T/aar-res" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=(); PKGS=()
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$T/aar/$n"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" "$T/aar-res/$n"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    out="$T/classes"; case "$n" in monitor-*) out="$T/test-classes";; esac
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      for f in "$d"/res/*; do
        b=$(basename "$f"); [[ "$b" =~ -v(3[0-9]|[4-9][0-9]) ]] && continue
        mkdir -p "$T/aar-res/$n"; cp -r "$f" "$T/aar-res/$n/"
      done
      find "$T/aar-res/$n" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s*format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' -e 's#android:lStar="[^"]*"##g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} + 2>/dev/null || true
      find "$T/aar-res/$n" -name '*.xml' -exec sed -i -E -e 's#android:lStar="[^"]*"##g' {} + 2>/dev/null || true
      find "$T/aar-res/$n" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    fi
    touch "$d/.done"
  fi
  if [ -d "$T/aar-res/$n" ]; then
    RES_ARGS+=(-S "$T/aar-res/$n")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
AP="$T/wrcloud.ap_"
if [ ! -f "$AP" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$AP" 2>/dev/null | head -1)" ]; then
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -J "$T/generated-sources/r" -F "$AP"
fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/wrcloud.ap_
android_custom_package=com.yu.wrcloud
PROPS
