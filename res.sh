#!/bin/bash
# Build step run by Maven (generate-sources): unpacks each AAR's classes into target/classes, makes R and the
# resource APK with aapt, writes Robolectric's test_config.properties, builds the native stand-in
# (stubs/native) and makes the backend stand-in's certificate, trust store and hosts file (target/stub).
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/generated-test-resources/com/android/tools $T/native $T/stub
S=""; P="com.renrevex.lftvideoviewplayer:com.an.zxing"
for a in $T/aar/*.aar; do
    d=${a%.aar}; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a)); d=$d/
    [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' || [ $? = 11 ])
    if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
        S="$S -S $d/res"
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); P="$P:$p"
    fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
    --extra-packages $P 2>$T/aapt.log || { cat $T/aapt.log; exit 1; }
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.renrevex.dashuzhidao
P

# native stand-in of libDXHUtils.so
JH=$(dirname $(dirname $(readlink -f $(which javac))))
gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux -o $T/native/libDXHUtils.so stubs/native/DXHUtils.c

# the backend stand-in's certificate for the hosts the app names, and those hosts mapped to this machine
HOSTS="prod.example test.example files.example downloads.example api.example cdn.example resource.example"
if [ ! -f $T/stub/trust.jks ]; then
    SAN=$(for h in $HOSTS localhost; do printf 'dns:%s,' $h; done)ip:127.0.0.1
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
        -ext san=$SAN -keystore $T/stub/server.jks -storepass changeit -keypass changeit -noprompt
    keytool -exportcert -alias backend -keystore $T/stub/server.jks -storepass changeit -file $T/stub/server.cer
    keytool -importcert -alias backend -file $T/stub/server.cer -keystore $T/stub/trust.jks -storepass changeit -noprompt
fi
for h in $HOSTS; do echo "${STUB_ADDRESS:-127.0.0.1} $h"; done > $T/stub/hosts
