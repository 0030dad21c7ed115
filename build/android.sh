#!/usr/bin/env bash
# Build step: unpacks the AAR libraries (classes onto the class path, res/ for aapt), fixes what
# Debian's aapt (v1) can't read in their resources, and makes R.java and resources.ap_ with aapt.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=${2:-target}
mkdir -p $T/classes $T/generated-sources/r
rm -rf $T/aar-x && mkdir -p $T/aar-x
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
python3 build/fix_res.py src/main/res $T/aar-x $T/ids-res
extra=$(IFS=:; echo "${pkgs[*]}:com.ixvetra.wex.barclays:com.brabevel.core")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res -S $T/ids-res "${res[@]}" -I "$FRAMEWORK" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# A self-signed certificate for localhost: the dashboard stand-in serves https with it, and the
# test JVM trusts it (surefire's javax.net.ssl.trustStore), as a device trusts the real dashboard.
if [ ! -f $T/localhost-trust.p12 ]; then
  rm -f $T/localhost.p12 $T/localhost.cer
  keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -keystore $T/localhost.p12 -storetype PKCS12 -storepass changeit -noprompt
  keytool -exportcert -alias localhost -keystore $T/localhost.p12 -storepass changeit -file $T/localhost.cer
  keytool -importcert -alias localhost -file $T/localhost.cer -keystore $T/localhost-trust.p12 \
    -storetype PKCS12 -storepass changeit -noprompt
fi
