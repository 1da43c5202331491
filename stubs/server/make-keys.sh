#!/bin/sh
# Makes the stand-in backend's TLS material and the JVM hosts file in the directory given as $1:
#   server.p12      key pair and self-signed certificate of the stand-in server (password changeit)
#   truststore.p12  that certificate alone, for -Djavax.net.ssl.trustStore
#   hosts           maps the backend and web-page host names the app uses to 127.0.0.1, for -Djdk.net.hosts.file
# Runs once; an existing server.p12 is kept.
set -e
OUT=${1:?usage: make-keys.sh <target dir>}
HOSTS="api.example api-staging.example realname.example realname-staging.example api.service.example smdp.example helpcenter.example
    help.service.example chat.service.example help.provider.example helpcenter.roaming.example helpcenter.torleren.com localhost"
mkdir -p "$OUT"
if [ ! -f "$OUT/server.p12" ]; then
    SAN="ip:127.0.0.1"
    for h in $HOSTS; do SAN="$SAN,dns:$h"; done
    keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=stand-in backend" -ext "SAN=$SAN" -storetype PKCS12 \
        -keystore "$OUT/server.p12" -storepass changeit -keypass changeit
    keytool -exportcert -rfc -noprompt -alias standin -keystore "$OUT/server.p12" -storepass changeit \
        -file "$OUT/server.cer"
    rm -f "$OUT/truststore.p12"
    keytool -importcert -noprompt -alias standin -file "$OUT/server.cer" -storetype PKCS12 \
        -keystore "$OUT/truststore.p12" -storepass changeit
fi
: > "$OUT/hosts"
for h in $HOSTS; do echo "127.0.0.1 $h" >> "$OUT/hosts"; done
