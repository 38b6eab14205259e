#!/bin/bash
# Run by Maven (generate-sources) after dependency:build-classpath listed every AAR in target/aars.txt.
# 1. unpack each AAR into target/aar/<name>/, its classes.jar (+ libs/*.jar) into target/classes
# 2. aapt: R.java for the app and for every AAR's package, and target/resources.ap_ for Robolectric
# 3. javac those R classes into target/classes
set -euo pipefail
T=target; GEN=$T/generated-sources/r
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/classes $T/aar $GEN; mkdir -p $T/classes $T/aar $GEN
res=(); pkgs=()
IFS=: read -ra aars < $T/aars.txt || true  # no trailing newline
for aar in "${aars[@]}"; do
  d=$T/aar/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d $T/classes || [ $? -eq 1 ]; }  # 1 = warning, e.g. empty jar
  done
  if [ -d "$d/res" ]; then
    # aapt1 fixes: aapt2-only shorthand <id name="x"/> -> <item type="id" name="x"/>;
    # android:lStar (API 31) is not in Debian's API-29 framework-res: declare a local attr whose
    # styleable field keeps the same name (ColorStateListItem_android_lStar) so androidx.core links
    { grep -rlZ -e '<id name=' -e 'android:lStar' "$d/res" || true; } | xargs -0r sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g'
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $GEN -F $T/resources.ap_
javac --release 17 -nowarn -d $T/classes $(find $GEN -name R.java)
